/*
 * Shows the shop deposit amount and one button whose label decides what a tap does: start paying
 * the deposit or apply for a refund. The deposit info is loaded when the view is created and
 * loaded again whenever a "pay_success" event arrives. Payment asks the presenter for an order and
 * then opens PayActivity. A refund first confirms in a dialog, then picks a card in MyYhkActivity,
 * and then calls the presenter with the shown amount and the chosen card id. A successful refund
 * posts "pay_success" itself, so the same reload path updates the screen.
 */
package com.eldeto.manage.view.activity.money;

import android.content.Intent;
import android.icu.text.DecimalFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.eldeto.manage.R;
import com.eldeto.manage.dialog.CommonDialog;
import com.eldeto.manage.presenter.MarginPresenter;
import com.eldeto.manage.presenter.view.MarginView;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.model.MarginEntity;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.OrderEntity;
import com.manage.lib.model.SettingBean;
import com.manage.lib.model.StoreMoneyBean;
import com.manage.lib.view.ButtonBgUi;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class MarginActivity extends BaseMVPActivity<MarginPresenter> implements MarginView {
    private TextView ye_value;
    private ButtonBgUi withdraw;
    private TextView tv_tip;
    private StoreMoneyBean storeMoneyBean;

    @Override
    protected void initPresenter() {
        mPresenter = new MarginPresenter();
        mPresenter.setIView(this);
    }

    /**
     * 接收支付成功
     */
    @Subscriber(tag = "pay_success")
    public void pay_success(
            String data) {
        mPresenter.deposit_info(true);
    }

    @Override
    protected String initTitle() {
        return "店铺保证金";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_margin;
    }

    @Override
    protected void initView() {
        ye_value = findViewById(R.id.ye_value);
        withdraw = findViewById(R.id.withdraw);
        tv_tip = findViewById(R.id.tv_tip);
        mPresenter.deposit_info(true);

    }

    @Override
    protected void initEvent() {
        TextView rightButton = (TextView) LayoutInflater.from(mContext).inflate(R.layout.title_text_button, mToolbarView, false);
        rightButton.setText("查看明细");
        mToolbarView.addRightPage(rightButton, view -> {
            // Type 1 makes MoneyBillActivity list deposit records instead of wallet records.
            startActivity(new Intent(mContext, MoneyBillActivity.class).putExtra("type",1));
        });
        withdraw.setOnClickListener(view -> {
            // The button's text works as its state. It is set in getWalletInfo and onDepositInfo,
            // so these literals must match the ones set there exactly.
            if (withdraw.getText().toString().equals("申请退还")) {
                new CommonDialog(this,  "是否申请退还保证金,并选择退还的银行卡", new CommonDialog.OnConfirmClickListener() {
                    @Override
                    public void OnConClick() {
                        // Request code 520 and type 1 are matched in onActivityResult, where
                        // result code 2 means a card was picked.
                        startActivityForResult(new Intent(MarginActivity.this, MyYhkActivity.class).putExtra("type", 1), 520);
                    }
                }).show();
            } else if (withdraw.getText().toString().equals("去缴纳")) {
                mPresenter.submit_deposit_order(false);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 520 && resultCode == 2) {
            //退还保证金
            String id = data.getStringExtra("id");
            // The refund amount is the text shown in ye_value, which is already formatted by
            // formatDouble, for example "500.00".
            mPresenter.deposit_refund(false, ye_value.getText().toString(), id);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void getWalletInfo(StoreMoneyBean storeMoneyBean) {
        this.storeMoneyBean = storeMoneyBean;
        if (this.storeMoneyBean != null) {
            // A deposit above zero offers a refund; zero or less offers payment. A value that
            // parses to NaN satisfies neither test and leaves the label unchanged.
            if (Double.parseDouble(this.storeMoneyBean.getDeposit()) > 0) {
                withdraw.setText("申请退还");
            } else if (Double.parseDouble(this.storeMoneyBean.getDeposit()) <= 0) {
                withdraw.setText("去缴纳");
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onGetSettings(List<SettingBean> settingBeans) {
        // Only the first setting with key "shop_deposit" is used. If there is none, the shown
        // amount stays as it was.
        for (SettingBean settingBean : settingBeans) {
            if (settingBean.getKey().equals("shop_deposit")) {
                ye_value.setText(formatDouble(Double.parseDouble(settingBean.getVal())) + "");
                break;
            }
        }
    }

    @Override
    public void onGetOrder(OrderEntity orderEntity) {
        // Money and order number are passed as strings to the payment screen.
        startActivity(new Intent(MarginActivity.this, PayActivity.class).putExtra("money", orderEntity.getMoney() + "")
                .putExtra("order_id", orderEntity.getOrder_no() + ""));
    }

    @Override
    public void getError(String msg) {
        showToast(msg);
    }

    @Override
    public void onDepositRefund(NullEntity nullEntity) {
        showToast("提交成功，请等待");
        // Posting the "pay_success" tag makes a subscriber such as pay_success above reload the
        // deposit info after a refund request.
        EventBus.getDefault().post("", "pay_success");
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onDepositInfo(MarginEntity entity) {
        ye_value.setText(formatDouble(Double.parseDouble(entity.getDeposit())) + "");
        withdraw.setVisibility(View.VISIBLE);
        tv_tip.setVisibility(View.GONE);
        // Status 1 offers a refund and 0 offers payment. Status 2 hides the button and shows the
        // tip instead. INVISIBLE keeps the button's space in the layout. Any other status leaves
        // the button visible with its previous label.
        if (entity.getStatus() == 1) {
            withdraw.setText("申请退还");
        } else if (entity.getStatus() == 0) {
            withdraw.setText("去缴纳");
        } else if (entity.getStatus() == 2) {
            withdraw.setVisibility(View.INVISIBLE);
            tv_tip.setVisibility(View.VISIBLE);
        }
    }


    /**
     * android.icu.text.DecimalFormat exists only from API 24 on, hence the annotation on this
     * method and on its callers.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private static String formatDouble(double d) {
        // Always gives two decimals, for example 1234.5 becomes "1234.50" and 500 becomes
        // "500.00".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(d);
    }
}
