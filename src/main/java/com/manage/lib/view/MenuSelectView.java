/*
 * Turns a list of labels into tappable menu rows inside a LinearListView and reports the tapped
 * row's index through MenuSelectListener, closing the host window around the callback. setMenuList
 * serves a CustomDialog; it can color one marked row and can render row 0 as an inert heading.
 * setIconMenuList serves a PopupWindow and pairs each label with an icon. An empty list falls
 * through to the LinearListView default placeholder, because both onSetNullData bodies are empty.
 */
package com.manage.lib.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.manage.lib.R;
import com.manage.lib.base.BaseView;
import com.manage.lib.base.CustomDialog;
import com.manage.lib.utils.DensityUtil;

import java.util.List;

public class MenuSelectView extends BaseView {

    private LinearListView mMenuList;
    /**
     * Stored by setMenuList so the row click handlers can dismiss it; setIconMenuList never
     * touches it.
     */
    private CustomDialog mCustomDialog;

    public MenuSelectView(@NonNull Context context) {
        super(context);
    }

    public MenuSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initViewId() {
        return R.layout.view_menu_select;
    }

    @Override
    protected void initView(View rootView) {
        mMenuList = rootView.findViewById(R.id.menu_list);
    }

    @Override
    protected void initEvent(View rootView) {

    }

    public interface MenuSelectListener {
        void onSelect(int position);
    }

    public void setMenuList(final CustomDialog customDialog, final List<String> list, final int tag, final int tagColor, final MenuSelectListener listener) {
        setMenuList(customDialog, list, tag, tagColor, false, listener);
    }

    /**
     * Positions count the title row too: with isTitle and the list [Title, A, B], tapping B
     * reports 2. tag is matched against the same positions, so -1 highlights no row. tagColor goes
     * through ContextCompat.getColor, so it must be a color resource id, not a color value.
     */
    public void setMenuList(final CustomDialog customDialog, final List<String> list, final int tag, final int tagColor, final boolean isTitle, final MenuSelectListener listener) {
        // Keeps the dialog for the click handlers, then sets all four margins of the list through
        // dp2px of 12. The cast needs menu_list's layout params to be FrameLayout.LayoutParams, or
        // it throws ClassCastException.
        mCustomDialog = customDialog;
        ((FrameLayout.LayoutParams) mMenuList.getLayoutParams()).setMargins(
                DensityUtil.dp2px(mContext, 12),
                DensityUtil.dp2px(mContext, 12),
                DensityUtil.dp2px(mContext, 12),
                DensityUtil.dp2px(mContext, 12)
        );
        mMenuList.setItem(list, R.layout.item_text_menu, new LinearListView.ItemInit<String>() {
            @Override
            public void onSetItemData(final int position, String item, View itemView) {
                TextView itemName = itemView.findViewById(R.id.item_name);
                itemName.setText(item);
                // The heading row gets no click listener, so it can't be selected and never
                // dismisses the dialog.
                if (isTitle && position == 0) {
                    itemName.setTextColor(ContextCompat.getColor(mContext, R.color.deep_gray));
                    itemName.setTypeface(null, Typeface.NORMAL);
                    itemName.setTextSize(DensityUtil.px2sp(mContext, DensityUtil.dp2px(mContext, 16)));
                } else {
                    itemName.setTextColor(ContextCompat.getColor(mContext, tag == position ? tagColor : R.color.main_text));
                    itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With a null listener, the tap does nothing and the dialog stays
                            // open. Otherwise the callback runs before dismiss.
                            if (listener != null) {
                                listener.onSelect(position);
                                mCustomDialog.dismiss();
                            }
                        }
                    });
                }
            }

            @Override
            public void onSetNullData(View view) {

            }
        });
    }

    /**
     * ic is indexed by row position, so it needs at least as many entries as list, or binding
     * throws ArrayIndexOutOfBoundsException.
     */
    public void setIconMenuList(final PopupWindow popupWindow, final Integer[] ic, final List<String> list, final MenuSelectListener listener) {
        mMenuList.setItem(list, R.layout.item_icon_menu, new LinearListView.ItemInit<String>() {
            @Override
            public void onSetItemData(final int position, String item, View itemView) {
                ImageView itemIc = itemView.findViewById(R.id.item_ic);
                TextView itemName = itemView.findViewById(R.id.item_name);
                itemIc.setImageResource(ic[position]);
                itemName.setText(item);
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Here the popup closes before the callback runs, the opposite order
                            // to setMenuList.
                            popupWindow.dismiss();
                            listener.onSelect(position);
                        }
                    }
                });
            }

            @Override
            public void onSetNullData(View view) {

            }
        });
    }

}
