/*
 * Shows money records through BaseQuickAdapter: each VipRecordBean becomes one item_vip_record row
 * with its description, update time and a signed amount.
 */
package com.eldeto.manage.view.adapter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldeto.manage.R;
import com.manage.lib.model.VipRecordBean;

import java.util.List;

public class VipRecordAdapter extends BaseQuickAdapter<VipRecordBean, BaseViewHolder> {
    private Context mContext;
    private List<VipRecordBean> mListDate;

    public VipRecordAdapter(Context mContext,@Nullable List<VipRecordBean> data) {
        super(R.layout.item_vip_record, data);
        this.mContext=mContext;
        this.mListDate=data;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, VipRecordBean item) {
        holder.setText(R.id.record,item.getDesc());
        holder.setText(R.id.time,item.getUpdated_at());
        // TextUtils.equals accepts null, so only type "1" gets a plus sign. Any other value, null
        // included, is shown with a minus: money "30" with type "2" reads "-30".
        if (TextUtils.equals("1",item.getType())){
            holder.setText(R.id.price,"+"+item.getMoney());
        }else {
            holder.setText(R.id.price,"-"+item.getMoney());
        }
    }
}
