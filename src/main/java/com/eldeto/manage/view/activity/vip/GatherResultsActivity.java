/*
 * Shows a payment result: the amount arrives as the float extra "money" (0 when absent) and is
 * shown after a yen sign, next to a fixed success text for a balance payment, with the status bar
 * and toolbar both set to the page background colour.
 */
package com.eldeto.manage.view.activity.vip;

import android.widget.TextView;

import com.eldeto.manage.R;
import com.manage.lib.base.BaseActivity;

public class GatherResultsActivity extends BaseActivity {

    @Override
    protected String initTitle() {
        setStatusBarConfig(true, R.color.page_bg);
        return "收款结果";
    }
    private TextView mMoneyView;
    private TextView mPayDes;
    private float money;

    @Override
    protected void initView() {
        money = getIntent().getFloatExtra("money", 0.00f);
        mToolbarView.setBackground(R.color.page_bg);
        mMoneyView = findViewById(R.id.money);
        mPayDes = findViewById(R.id.pay_des);
        // The float is joined straight into the string, so 12.5 shows as "¥12.5" and 10 as "¥10.0"
        // rather than being formatted to two decimals.
        mMoneyView.setText("¥" + money);
        mPayDes.setText("余额支付  支付成功");
    }

    @Override
    protected void initEvent() {
        
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_gather_results;
    }

}
