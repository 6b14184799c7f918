/*
 * Recharges a member's balance. The member id comes from the intent extra "id" and is used to
 * fetch the member's name, phone and current balance for display. The user enters a recharge
 * amount and an optional bonus amount, and both fields feed onTextChanged. That method enables
 * submit only while the recharge amount is non-empty and shows the sum of the two amounts as they
 * are typed. Submit sends the id and both amounts as the raw strings that were typed; success sets
 * result 99 and closes the screen.
 */
package com.eldeto.manage.view.activity.vip;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.eldeto.manage.R;
import com.eldeto.manage.presenter.VipChargePresenter;
import com.eldeto.manage.presenter.view.VipChargeView;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.VipDetailsBean;
import com.manage.lib.utils.StringUtils;
import com.manage.lib.utils.TextSpanModifyUtils;

public class VipChargeActivity extends BaseMVPActivity<VipChargePresenter>
    implements TextWatcher, VipChargeView {

    @Override
    protected String initTitle() {
        return "会员充值";
    }

    @Override
    protected void initPresenter() {
        mPresenter = new VipChargePresenter();
        mPresenter.setIView(this);
    }

    private EditText mCzMoney;
    private EditText mZsMoney;
    private TextView mSubmitButton;
    private TextView mTotal;
    private TextView user_name;
    private TextView user_phone;
    private TextView user_balance;
    private VipDetailsBean vipDetailsBean;
    private String id;

    @Override
    protected void initView() {
        id = getIntent().getStringExtra("id");
        mTotal = findViewById(R.id.total);
        mCzMoney = findViewById(R.id.cz_money);
        mZsMoney = findViewById(R.id.zs_money);
        user_name = findViewById(R.id.user_name);
        user_phone = findViewById(R.id.user_phone);
        user_balance = findViewById(R.id.user_balance);
        mSubmitButton = findViewById(R.id.submit);
        initRed(R.id.title_money);
        // The recharge request later uses this id too, whether or not the member info arrives.
        mPresenter.getMemberInfo(true,id);
    }

    @Override
    protected void initEvent() {
        mCzMoney.addTextChangedListener(this);
        mZsMoney.addTextChangedListener(this);
        mSubmitButton.setOnClickListener(v->{
            String vipCzMoney = mCzMoney.getText().toString();
            String vipZsMoney = mZsMoney.getText().toString();
            Double rechargeMoney = StringUtils.isEmpty(vipCzMoney.replace(".", "")) ? 0 : Double.valueOf(vipCzMoney);
            Double givenMoney = StringUtils.isEmpty(vipZsMoney.replace(".", "")) ? 0 : Double.valueOf(vipZsMoney);
            // An empty bonus is sent as "0". For example, a recharge of "100" with no bonus sends
            // "100" and "0".
            if (TextUtils.isEmpty(vipZsMoney)) {
                vipZsMoney = "0";
            }
            // This uses the same rule as the button's enabled state in onTextChanged, so an empty
            // recharge amount never reaches the presenter.
            if (TextUtils.isEmpty(vipCzMoney)) {
                showToast("请输入充值金额");
                return;
            }
            // The amounts go to the presenter as typed, for example "100.5", not as the doubles
            // parsed just above.
            mPresenter.recharge(true,id,vipCzMoney,vipZsMoney);
        });
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_vip_charge;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String vipCzMoney = mCzMoney.getText().toString();
        String vipZsMoney = mZsMoney.getText().toString();
        // Only the recharge amount controls the button, so the bonus amount is optional.
        if (StringUtils.isEmpty(vipCzMoney)) {
            mSubmitButton.setBackgroundResource(R.drawable.base_round_4_b4b8c1);
            mSubmitButton.setEnabled(false);
        } else {
            mSubmitButton.setBackgroundResource(R.drawable.base_round_4_0078ff);
            mSubmitButton.setEnabled(true);
        }
        // Empty fields, and a lone "." (numberDecimal lets it be typed), count as 0. For example,
        // 100 and 20 give a total of 120.0, and String.valueOf on a double always keeps a decimal.
        Double rechargeMoney = StringUtils.isEmpty(vipCzMoney.replace(".", "")) ? 0 : Double.valueOf(vipCzMoney);
        Double givenMoney = StringUtils.isEmpty(vipZsMoney.replace(".", "")) ? 0 : Double.valueOf(vipZsMoney);
        double total = (rechargeMoney == null ? 0 : rechargeMoney) + (givenMoney == null ? 0 : givenMoney);
        mTotal.setText(String.valueOf(total));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void initRed(@IdRes int id) {
        TextView title = findViewById(id);
        String value = title.getText().toString();
        value = value + "*";
        TextSpanModifyUtils.modifyTextColor(title, value, R.color.main_red, value.length() - 1, value.length());
    }

    @Override
    public void getMemberInfo(VipDetailsBean info) {
        vipDetailsBean = info;
        user_name.setText(info.getName());
        user_phone.setText(info.getMobile());
        // The balance value is joined as-is after the label and currency sign, with no number
        // formatting.
        user_balance.setText("当前余额 ¥" + info.getMoney());
    }

    @Override
    public void recharge(NullEntity info) {
        showToast("充值成功");
        // VipDetailsActivity fetches the member info again when its recharge request returns 99,
        // so the balance it shows is updated.
        setResult(99);
        finish();
    }

    @Override
    public void getError(String msg) {
        showToast(msg);
    }
}
