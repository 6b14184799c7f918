/*
 * Binds member recharge records into statistic rows through BaseQuickAdapter's per-item convert
 * callback, showing the order number, time, member name and phone, and two labeled amounts.
 */
package com.eldeto.manage.view.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldeto.manage.R;
import com.manage.lib.model.MemberRechargeChildBean;

import java.util.List;

public class TjVipAdapter extends BaseQuickAdapter<MemberRechargeChildBean, BaseViewHolder> {

    private Context mContext;

    private List<MemberRechargeChildBean> mListDate;
    public TjVipAdapter(Context context, @Nullable List<MemberRechargeChildBean> list) {
        super(R.layout.item_statis_vip, list);
        mContext = context;
        mListDate = list;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MemberRechargeChildBean item) {

        helper.setText(R.id.number, item.getOrder_no());

        helper.setText(R.id.time, item.getCreated_at());
        helper.setText(R.id.name, item.getMember_name());
        helper.setText(R.id.phone, item.getMember_mobile());
        // The first labeled amount comes from getMoney and the one in the give view from
        // getReal_money. Both are appended as is, so 100 shows as ¥100 after its label.
        helper.setText(R.id.money, "充值金额:¥" + item.getMoney());
        helper.setText(R.id.give, "赠送金额:¥" + item.getReal_money());

    }

}
