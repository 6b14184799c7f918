/*
 * Entry menu for marketing. initView wires the two rows to this activity's onClick, which opens
 * the coupon list screen or the group-buy list screen. initEvent is left empty because the
 * listeners are already set in initView.
 */
package com.eldeto.manage.view.activity.market;

import android.content.Intent;
import android.view.View;

import com.eldeto.manage.R;
import com.manage.lib.base.BaseActivity;

public class MarketActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initView() {
        findViewById(R.id.yhj_item).setOnClickListener(this);
        findViewById(R.id.tg_item).setOnClickListener(this);
    }

    @Override
    protected String initTitle() {
        return "营销管理";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_market;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public void onClick(View v) {
        // Clicks on any other id fall through and do nothing.
        switch (v.getId()) {
            case R.id.yhj_item:
                startActivity(new Intent(mContext, MarketYhjActivity.class));
                break;
            case R.id.tg_item:
                startActivity(new Intent(mContext, MarketTgActivity.class));
                break;
        }
    }
}
