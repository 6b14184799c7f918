/*
 * Binds consumption records into statistic rows showing the order number, pay time, member name
 * and phone, the amount after a fixed label, and a payment label chosen from the pay type code.
 */
package com.eldeto.manage.view.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldeto.manage.R;
import com.manage.lib.model.ConsumptionChildBean;

import java.util.List;

public class TjConsumptionAdapter extends BaseQuickAdapter<ConsumptionChildBean, BaseViewHolder> {

    private Context mContext;

    private List<ConsumptionChildBean> mListDate;
    public TjConsumptionAdapter(Context context, @Nullable List<ConsumptionChildBean> list) {
        super(R.layout.item_statis_consumption, list);
        mContext = context;
        mListDate = list;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ConsumptionChildBean item) {

        helper.setText(R.id.number, item.getOrder_no());

        helper.setText(R.id.time, item.getPay_time());

        helper.setText(R.id.name, item.getMember_name());
        helper.setText(R.id.phone, item.getMember_mobile());
        // The amount is appended as is, so 12.5 shows after the label as ¥12.5.
        helper.setText(R.id.money, "消费金额:¥" + item.getMoney());
        // Codes 0 to 3 each set a fixed payment label, and code 0 gets the label prefix alone. Any
        // other code leaves the type text unchanged, and a null code makes the String switch throw
        // a NullPointerException.
        switch (item.getPay_type()) {
            case "0":
                helper.setText(R.id.type, "支付方式:");
                break;
            case "1":
                helper.setText(R.id.type, "支付方式：余额支付");
                break;
            case "2":
                helper.setText(R.id.type, "支付方式：支付宝支付");
                break;
            case "3":
                helper.setText(R.id.type, "支付方式：微信支付");
                break;
        }
    }

}
