/*
 * Takes an order id and an amount from the launching intent and lets the user choose payment type
 * 2 or 3, which the field comment names as Alipay and WeChat. A tap on pay asks PayPresenter to
 * create the payment. The presenter answers through getPaySuccess, which hands the returned
 * PayEntity to PayUtils for the chosen type. On success the screen broadcasts a pay_success event
 * and closes. On failure it only shows a toast, so the user can try again.
 */
package com.eldeto.manage.view.activity.money;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldeto.manage.R;
import com.eldeto.manage.pay.PayCallBack;
import com.eldeto.manage.pay.PayUtils;
import com.eldeto.manage.presenter.PayPresenter;
import com.eldeto.manage.presenter.view.PayView;
import com.google.gson.Gson;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.model.PayEntity;

import org.simple.eventbus.EventBus;

public class PayActivity extends BaseMVPActivity<PayPresenter> implements View.OnClickListener, PayView {
    private ImageView mCheckBoxWx;
    private ImageView mCheckBoxZfb;
    private TextView mPay;
    private TextView mPayMoney;
    /**
     * 支付方式
     * 2支付宝
     * 3微信
     * 默认微信
     */
    private int mPayType = 3;
    private String money = "";
    private String order_id = "";
    @Override
    protected void initView() {
        // Either extra may be missing, in which case getStringExtra returns null and overwrites
        // the empty-string default. A missing money leaves the amount label as the layout sets it.
        money = getIntent().getStringExtra("money");
        order_id = getIntent().getStringExtra("order_id");
        mPayMoney = findViewById(R.id.pay_money);
        mCheckBoxWx = findViewById(R.id.cb_wx);
        mCheckBoxZfb = findViewById(R.id.cb_zfb);
        mPay = findViewById(R.id.pay);
        if (!TextUtils.isEmpty(money)){
            mPayMoney.setText("¥"+money);
        }
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.type_wx).setOnClickListener(this);
        findViewById(R.id.type_zfb).setOnClickListener(this);
        findViewById(R.id.pay).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each type tap updates mPayType and swaps both check icons so only one looks selected.
        // The pay tap sends the current type as the string "2" or "3", together with order_id and
        // money.
        switch (v.getId()) {
            case R.id.type_wx://微信
                mPayType = 3;
                mCheckBoxZfb.setImageResource(R.mipmap.ic_pay_type_un);
                mCheckBoxWx.setImageResource(R.mipmap.ic_pay_type_ck);
                break;
            case R.id.type_zfb://支付宝
                mPayType = 2;
                mCheckBoxWx.setImageResource(R.mipmap.ic_pay_type_un);
                mCheckBoxZfb.setImageResource(R.mipmap.ic_pay_type_ck);
                break;
            case R.id.pay:/// 确认支付
                mPresenter.pay_activity(true,order_id,mPayType+"",money);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new PayPresenter();
        mPresenter.setIView(this);
    }

    @Override
    public void getError(String message) {
        showToast(message);
    }

    @Override
    protected String initTitle() {
        return "支付";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_pay;
    }

    @Override
    public void getPaySuccess(PayEntity o) {
        // Type 2 hands getAli_info to PayUtils as it is. Type 3 first turns getWx_info into JSON
        // with Gson.
        if (mPayType == 2){//支付宝
            PayUtils.doAliPay(this, o.getAli_info(), new PayCallBack() {
                @Override
                public void call(String payResult) {
                    showToast("支付成功");
                    // Posts an empty string under the pay_success tag on EventBus, so subscribers
                    // to that tag can react as this screen closes.
                    EventBus.getDefault().post("","pay_success");
                    finish();
                }

                @Override
                public void fail() {
                    showToast("支付失败");
                }
            });
        }else if (mPayType == 3){//微信
            PayUtils.doWXPay(this, new Gson().toJson(o.getWx_info()), new PayCallBack() {
                @Override
                public void call(String payResult) {
                    showToast("支付成功");
                    EventBus.getDefault().post("","pay_success");
                    finish();
                }
                @Override
                public void fail() {
                    showToast("支付失败");
                }
            });
        }
    }


}
