/*
 * Binds system message items into rows through BaseQuickAdapter, which calls convert once per item
 * with the row's view holder.
 */
package com.eldeto.manage.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldeto.manage.R;
import com.manage.lib.model.SysMessageItem;

import java.util.List;

public class SysMessageAdapter extends BaseQuickAdapter<SysMessageItem, BaseViewHolder> {

    private Context mContext;

    private List<SysMessageItem> mListDate;
    public SysMessageAdapter(Context context, @Nullable List<SysMessageItem> list) {
        super(R.layout.item_sys_message, list);
        mContext = context;
        mListDate = list;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SysMessageItem item) {
        View mRed = helper.getView(R.id.red);

        helper.setText(R.id.time,item.getCreated_at());
        helper.setText(R.id.message_title,item.getTitle());
        helper.setText(R.id.message_content,item.getContent());

        // The red marker shows only when unread_num is exactly the text 1. TextUtils.equals
        // tolerates null, so a missing value or a value such as 2 hides the marker, and the else
        // branch resets recycled rows.
        if (TextUtils.equals("1",item.getUnread_num())){
            mRed.setVisibility(View.VISIBLE);
        }else {
            mRed.setVisibility(View.GONE);
        }

    }

}
