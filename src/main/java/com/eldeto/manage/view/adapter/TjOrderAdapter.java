/*
 * Binds service order records into statistic rows through BaseQuickAdapter's per-item convert
 * callback. Each row shows the order number, creation time, service name after a fixed label, user
 * name and phone, and the amount prefixed with a currency sign.
 */
package com.eldeto.manage.view.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldeto.manage.R;
import com.manage.lib.model.ServiceOrderChildBean;

import java.util.List;

public class TjOrderAdapter extends BaseQuickAdapter<ServiceOrderChildBean, BaseViewHolder> {

    private Context mContext;

    private List<ServiceOrderChildBean> mListDate;
    public TjOrderAdapter(Context context, @Nullable List<ServiceOrderChildBean> list) {
        super(R.layout.item_statis_order, list);
        mContext = context;
        mListDate = list;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ServiceOrderChildBean item) {
        helper.setText(R.id.number, item.getOrder_no());

        helper.setText(R.id.time, item.getCreated_at());

        helper.setText(R.id.serve, "服务:"+item.getService_name());
        helper.setText(R.id.name, item.getUser_name());
        helper.setText(R.id.phone, item.getUser_mobile());
        // Concatenation shows a money value of 88 as ¥88 and a null one as ¥null.
        helper.setText(R.id.money, "¥" + item.getMoney());
    }

}
