/*
 * Two-pane selector: a left menu of text rows with one highlighted row, a RecyclerView on the
 * right whose adapter comes from the caller, and an add button that forwards clicks to an
 * AddListener. initLeftMenu binds the rows and records each row view in mTagChild. A click on a
 * row stores its position in mCurrentIndex and restyles every recorded row. Nothing in this class
 * links the left selection to the right list.
 */
package com.eldeto.manage.view.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldeto.manage.R;
import com.manage.lib.base.BaseView;
import com.manage.lib.view.LinearListView;

import java.util.ArrayList;
import java.util.List;

public class LeftSelectTagView extends BaseView {
    public LeftSelectTagView(@NonNull Context context) {
        super(context);
    }

    public LeftSelectTagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftSelectTagView(@NonNull Context context, @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ImageView mAdd;

    private LinearListView mLeftTag;

    private RecyclerView mItemList;

    /**
     * Row views in the order they were bound. A row's position in this list is compared with
     * mCurrentIndex, so each row must be appended once and in item order for the right row to
     * highlight.
     */
    List<View> mTagChild;

    private AddListener mAddListener;

    // 当前下标
    int mCurrentIndex = 0;

    @Override
    protected void initView(View mView) {
        mAdd = mView.findViewById(R.id.add);
        mLeftTag = mView.findViewById(R.id.left_tag);
        mItemList = mView.findViewById(R.id.item_list);

        // The right list scrolls vertically and shows nothing until setAdapter supplies an
        // adapter.
        LinearLayoutManager linearLayout = new LinearLayoutManager(mContext);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        mItemList.setLayoutManager(linearLayout);

        mTagChild = new ArrayList<>();
    }

    @Override
    protected void initEvent(View mView) {
        mAdd.setOnClickListener(view -> {
            // Clicks that arrive before setAddListener is called are ignored.
            if (mAddListener != null) {
                mAddListener.onAdd();
            }
        });
    }

    public void initLeftMenu(List<String> mList) {
        mLeftTag.setItem(mList, R.layout.item_left_meun, new LinearListView.ItemInit<String>() {
            @Override
            public void onSetItemData(int i, String s, View mView) {
                TextView mText = mView.findViewById(R.id.text);
                View view = mView.findViewById(R.id.index_view);
                // mCurrentIndex starts at 0, so on the first binding row 0 gets bold text, the
                // yellow color, a white background and the visible indicator. Every other row gets
                // the plain style.
                if (mCurrentIndex == i) {
                    mText.setTypeface(mText.getTypeface(), Typeface.BOLD);
                    mText.setTextColor(getColor(R.color.main_yellow_color));
                    mView.setBackgroundResource(R.color.white);
                    view.setVisibility(View.VISIBLE);
                } else {
                    // NORMAL is applied with a null typeface, so the default family is used in
                    // place of the row's current bold one.
                    mText.setTypeface(null, Typeface.NORMAL);
                    mText.setTextColor(getColor(R.color.main_text_color));
                    mView.setBackgroundResource(R.color.transparent);
                    view.setVisibility(View.GONE);
                }
                mText.setText(s);
                mTagChild.add(mView);

                // The listener captures this row's position i, and a click restyles every recorded
                // row. For example, clicking row 2 of 4 selects index 2 and resets rows 0, 1 and
                // 3, so styles are rewritten rather than toggled.
                mView.setOnClickListener(view1 -> {
                    mCurrentIndex = i;
                    for (int index = 0; index < mTagChild.size(); index++) {
                        View mChild = mTagChild.get(index);
                        TextView mTextView = mChild.findViewById(R.id.text);
                        View mLine = mChild.findViewById(R.id.index_view);
                        if (mCurrentIndex == index) {
                            mTextView.setTypeface(mTextView.getTypeface(), Typeface.BOLD);
                            mTextView.setTextColor(getColor(R.color.main_yellow_color));
                            mChild.setBackgroundResource(R.color.white);
                            mLine.setVisibility(View.VISIBLE);
                        } else {
                            mTextView.setTypeface(null, Typeface.NORMAL);
                            mTextView.setTextColor(getColor(R.color.main_text_color));
                            mChild.setBackgroundResource(R.color.transparent);
                            mLine.setVisibility(View.GONE);
                        }
                    }
                    Log.e("下标", "" + mCurrentIndex);
                });
            }

            @Override
            public void onSetNullData(View mView) {

            }
        });

    }

    /**
     * The adapter is set as given; the layout manager was already set in initView.
     */
    public void setAdapter(RecyclerView.Adapter mAdapter) {
        mItemList.setAdapter(mAdapter);
    }

    public void setAddListener(AddListener mAddListener) {
        this.mAddListener = mAddListener;
    }

    @Override
    protected int initViewId() {
        return R.layout.view_left_select_tag;
    }

    public interface AddListener {
        void onAdd();
    }

    /**
     * Hides the add button with GONE, so it also takes no space in the layout.
     */
    public void setHideAdd() {
        this.mAdd.setVisibility(View.GONE);
    }
}
