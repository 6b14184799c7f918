/*
 * Shows a grid of share targets in a dialog and reports the tapped position. initShare picks one
 * of four item sets by type: it reads the matching string array for the labels, pairs it with a
 * fixed array of icon ids and sets a new ShareAdapter on the grid. Tapping a cell passes its
 * position to the listener and then dismisses the dialog. A type other than 1 to 4 sets no
 * adapter.
 */
package com.manage.lib.dialog.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.manage.lib.R;
import com.manage.lib.base.BaseListViewAdapter;
import com.manage.lib.base.BaseView;
import com.manage.lib.base.CustomDialog;
import com.manage.lib.utils.StringUtils;
import com.manage.lib.view.VerticalIconTextView;

import java.util.List;

public class ShareDialogView extends BaseView {

    private ShareListener mShareListener;

    private GridView mShareTable;
    private CustomDialog mCustomDialog;

    public ShareDialogView(@NonNull Context context) {
        super(context);
    }

    public ShareDialogView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareDialogView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int initViewId() {
        return R.layout.view_share_dialog;
    }

    @Override
    protected void initView(View view) {
        mShareTable = view.findViewById(R.id.share_table);
    }

    @Override
    protected void initEvent(View view) {
        // The position indexes both the labels and the icons, so callers map it using the type
        // they passed. With no listener, a tap neither reports nor dismisses.
        mShareTable.setOnItemClickListener((parent, view1, position, id) -> {
            if(mShareListener != null){
                mShareListener.onItem(position);
                mCustomDialog.dismiss();
            }
        });

    }




    /**
     * All four types begin with the same five icons in the same order, so positions 0 to 4 mean
     * the same icons in every type. Only the trailing entries differ: type 1 and type 3 add one
     * each, type 2 adds none, and type 4 adds two.
     */
    public void initShare(CustomDialog customDialog, int type , ShareListener listener){
        mShareListener = listener;
        mCustomDialog = customDialog;
        if(type == 1){
            String[] share1 = getResources().getStringArray(R.array.share_1);
            // Labels and icons are matched by index, so the string array must list its entries in
            // the same order as this six-icon array.
            Integer[] integers1 = new Integer[]{
                    R.mipmap.ic_share_wx,
                    R.mipmap.ic_share_py,
                    R.mipmap.ic_share_qq,
                    R.mipmap.ic_share_wp,
                    R.mipmap.ic_share_url,
                    R.mipmap.ic_share_code };
            mShareTable.setAdapter(new ShareAdapter(mContext, StringUtils.arrayToList(share1), integers1));

        }else if(type == 2){
            String[] share2 = getResources().getStringArray(R.array.share_2);
            // Type 2 uses the same five icons as type 1, without type 1's last one.
            Integer[] integers2 = new Integer[]{
                    R.mipmap.ic_share_wx,
                    R.mipmap.ic_share_py,
                    R.mipmap.ic_share_qq,
                    R.mipmap.ic_share_wp,
                    R.mipmap.ic_share_url,};
            mShareTable.setAdapter(new ShareAdapter(mContext, StringUtils.arrayToList(share2), integers2));
        }else if(type == 3){
            String[] share3 = getResources().getStringArray(R.array.share_3);
            // Type 3 replaces type 1's last icon with a different one.
            Integer[] integers3 = new Integer[]{
                    R.mipmap.ic_share_wx,
                    R.mipmap.ic_share_py,
                    R.mipmap.ic_share_qq,
                    R.mipmap.ic_share_wp,
                    R.mipmap.ic_share_url,
                    R.mipmap.ic_share_jb};
            mShareTable.setAdapter(new ShareAdapter(mContext, StringUtils.arrayToList(share3), integers3));
        }else if(type == 4){
            String[] share4 = getResources().getStringArray(R.array.share_4);
            // Type 4 has seven icons: the shared five plus two more, in this order.
            Integer[] integers4 = new Integer[]{
                    R.mipmap.ic_share_wx,
                    R.mipmap.ic_share_py,
                    R.mipmap.ic_share_qq,
                    R.mipmap.ic_share_wp,
                    R.mipmap.ic_share_url,
                    R.mipmap.ic_share_down,
                    R.mipmap.ic_share_jb};
            mShareTable.setAdapter(new ShareAdapter(mContext, StringUtils.arrayToList(share4), integers4));
        }

    }


    public class ShareAdapter extends BaseListViewAdapter<String>{

        /**
         * Icon ids by position, parallel to mListData.
         */
        private  Integer[] mIcon ;

        public ShareAdapter(Context c, List<String> mListData, Integer[] mIcon) {
            super(c, mListData);
            this.mIcon = mIcon;
        }

        @Override
        public View setView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A cell is inflated only when no recycled view is offered, and its child view is kept
            // in the tag for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_share,viewGroup,false);
                holder = new ViewHolder();
                holder.verticalIconTextView = convertView.findViewById(R.id.menu_item);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Index i picks both the icon and the label, so i = 2 pairs the third icon with the
            // third label.
            holder.verticalIconTextView.setInfo(mIcon[i],mListData.get(i));
            return convertView;
        }

        class ViewHolder {
          VerticalIconTextView verticalIconTextView;

        }
    }

    /**
     * onItem runs before the dialog is dismissed.
     */
    public interface ShareListener {
        void onItem(int position);
    }
}
