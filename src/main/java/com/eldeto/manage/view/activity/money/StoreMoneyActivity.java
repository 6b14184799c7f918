/*
 * Shows the store wallet. StoreMoneyPresenter loads the wallet info on start and returns it
 * through getWalletInfo, which keeps the bean and fills the balance, withdrawn-total and
 * not-in-account labels. The toolbar button opens the bill list, one row opens the bank-card list,
 * and the withdraw button passes the current balance to the withdraw screen. A result code of 99
 * from the withdraw screen reloads the wallet.
 */
package com.eldeto.manage.view.activity.money;

import android.content.Intent;
import android.icu.text.DecimalFormat;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.eldeto.manage.R;
import com.eldeto.manage.presenter.StoreMoneyPresenter;
import com.eldeto.manage.presenter.view.StoreMoneyView;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.model.StoreMoneyBean;
import com.manage.lib.utils.DensityUtil;

public class StoreMoneyActivity extends BaseMVPActivity<StoreMoneyPresenter> implements StoreMoneyView {
    /**
     * Stays null until the first successful load, and the withdraw button does nothing while it is
     * null.
     */
    private StoreMoneyBean storeMoneyBean = null;//返回的数据
    private TextView withdraw_deposit;
    private TextView not_in;
    private TextView ye_value;
    @Override
    protected void initPresenter() {
        mPresenter = new StoreMoneyPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        ye_value = findViewById(R.id.ye_value);
        withdraw_deposit = findViewById(R.id.withdraw_deposit);
        not_in = findViewById(R.id.not_in);
        RelativeLayout rl_top_page = findViewById(R.id.rl_top_page);
        ViewGroup.LayoutParams params = rl_top_page.getLayoutParams();
        // Header height follows the screen width through a fixed ratio. A 1080px wide screen gives
        // 1080 / 1.7864583 ≈ 604.5, which the cast cuts to 604px.
        params.height = (int) ((double) DensityUtil.getScreenWidth(mContext) * 1.0 / 1.7864583333333333);
        rl_top_page.setLayoutParams(params);
        mPresenter.getWalletInfo(true);
    }

    @Override
    protected void initEvent() {
        TextView mRightButton = (TextView) LayoutInflater
                .from(mContext)
                .inflate(R.layout.title_text_button, mToolbarView, false);
        mRightButton.setText("查看明细");
        mToolbarView.addRightPage(mRightButton, v -> startActivity(new Intent(mContext, MoneyBillActivity.class)));
        findViewById(R.id.item_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No type extra is passed, so the card list opens without its confirm button.
                startActivity(new Intent(mContext,MyYhkActivity.class));
            }
        });
        findViewById(R.id.withdraw).setOnClickListener(v -> {
            if (storeMoneyBean == null) {
                return;
            }
            Intent intent = new Intent(mContext, MoneyWithdrawActivity.class);
            // Sends the balance from the last load; it is not fetched again before opening the
            // withdraw screen.
            intent.putExtra("mAllSurplus", storeMoneyBean.getMoney());
            startActivityForResult(intent,0);

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode ==0 && resultCode == 99){
            mPresenter.getWalletInfo(true);
        }
    }

    @Override
    protected String initTitle() {
        return "店铺账户";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_store_money;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void getWalletInfo(StoreMoneyBean storeMoneyBean) {
        this.storeMoneyBean = storeMoneyBean;
        if (this.storeMoneyBean != null){
            // Only the balance is formatted to two decimals. The other two values are set as the
            // presenter returns them.
            ye_value.setText(""+formatDouble(this.storeMoneyBean.getMoney()));
            withdraw_deposit.setText(this.storeMoneyBean.getTotal_withdraw_money());
            not_in.setText(this.storeMoneyBean.getNot_in_account());
        }

    }

    @Override
    public void getError(String message) {
        showToast(message);
    }

    /**
     * android.icu DecimalFormat needs API 24, hence this annotation here and on getWalletInfo. The
     * "0.00" pattern always prints two decimals, so 12.5 becomes 12.50 and 3 becomes 3.00.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private static String formatDouble(double s) {
        DecimalFormat fm = new DecimalFormat("0.00");
        return fm.format(s);
    }
}
