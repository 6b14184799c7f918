/*
 * Binds MoneyBillBean entries to bill rows that show description, creation time and amount. The
 * adapter-wide type, fixed in the constructor, decides whether rows may carry a withdrawal status
 * badge. The badge's text and style come from each bill's own type.
 */
package com.eldeto.manage.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldeto.manage.R;
import com.manage.lib.model.MoneyBillBean;

import java.util.List;

public class MoneyBillAdapter extends BaseQuickAdapter<MoneyBillBean, BaseViewHolder> {
    private Context mContext;

    private List<MoneyBillBean> mListDate;

    /**
     * Set once by the constructor. A value of 0 enables the status badge for every row, and any
     * other value hides it.
     */
    private int type;

    public MoneyBillAdapter(Context context, @Nullable List<MoneyBillBean> data, int type) {
        super(R.layout.item_bill_view, data);
        mContext = context;
        this.type = type;
        mListDate = data;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MoneyBillBean moneyBillBean) {
        holder.setText(R.id.bill_name, moneyBillBean.getDesc());
        holder.setText(R.id.bill_des, moneyBillBean.getCreated_at());
        holder.setText(R.id.bill_number, moneyBillBean.getMoney());
        TextView state = holder.getView(R.id.bill_state);
        // 只有 type 为 0 时才显示提现状态
        if (type == 0) {
            // TextUtils.equals is null-safe, so a missing bill type matches no branch and the
            // badge is hidden. For example, "3" shows the grey failure badge, while "1" and "2"
            // show the blue ones.
            if (TextUtils.equals("1", moneyBillBean.getType())) {
                state.setText("提现成功");
                state.setBackgroundResource(R.drawable.base_frame_1_0078ff_round_2_white);
                state.setTextColor(Color.parseColor("#0078FF"));
                state.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals("2", moneyBillBean.getType())) {
                state.setText("提现中");
                state.setBackgroundResource(R.drawable.base_frame_1_0078ff_round_2_white);
                state.setTextColor(Color.parseColor("#0078FF"));
                state.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals("3", moneyBillBean.getType())) {
                state.setText("提现失败");
                state.setBackgroundResource(R.drawable.base_frame_1_999999_round_2_white);
                state.setTextColor(Color.parseColor("#999999"));
                state.setVisibility(View.VISIBLE);
            } else {
                // Every branch sets visibility because rows are recycled; without it, a row could
                // keep a badge left over from an earlier bill.
                state.setVisibility(View.GONE);
            }
        } else {
            state.setVisibility(View.GONE);
        }
    }

}
