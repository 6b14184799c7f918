/*
 * Lets the user withdraw up to the balance passed in the "mAllSurplus" extra to a chosen bank
 * card. Tapping the card area asks the presenter for the card list, which is then shown in a
 * picker dialog with one card pre-checked. The picked card's id is stored and its name, masked
 * number, type and bank icon are shown. Submitting checks the card, the amount and the balance in
 * turn before calling the presenter, and success finishes the screen with result code 99. The
 * picker can also open AddYhkActivity to add a card.
 */
package com.eldeto.manage.view.activity.money;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.eldeto.manage.R;
import com.eldeto.manage.presenter.MoneyWithdrawPresenter;
import com.eldeto.manage.presenter.view.MoneyWithdrawView;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.dialog.view.SelectYhkView;
import com.manage.lib.manager.DialogManager;
import com.manage.lib.model.MyYhkBean;
import com.manage.lib.model.NullEntity;
import com.manage.lib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MoneyWithdrawActivity extends BaseMVPActivity<MoneyWithdrawPresenter> implements View.OnClickListener, TextWatcher, MoneyWithdrawView {
    private TextView mDwUnit;
    private ImageView mIconView;
    private TextView mNameView;
    private TextView mAllValue;
    private TextView mSelectYhk;
    private TextView mNumberView;
    private TextView two_name;
    private EditText mValueInput;
    /**
     * Withdrawable balance from the intent. It defaults to 0 when the extra is missing, and then
     * any positive amount is rejected.
     */
    private double mAllSurplus;
    /**
     * Id of the chosen card. It stays null until a card is picked in the dialog, and submit
     * refuses to proceed without it.
     */
    private String myYhkBeanid;

    @Override
    protected void initPresenter() {
        mPresenter = new MoneyWithdrawPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected String initTitle() {
        return "提现";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_money_withdraw;
    }

    @Override
    protected void initView() {
        mAllSurplus = getIntent().getDoubleExtra("mAllSurplus", 0);
        mDwUnit = findViewById(R.id.dw);
        mIconView = findViewById(R.id.yhk_icon);
        mNameView = findViewById(R.id.yhk_name);
        mAllValue = findViewById(R.id.all_value);
        mSelectYhk = findViewById(R.id.select_yhk);
        mNumberView = findViewById(R.id.yhk_number);
        mValueInput = findViewById(R.id.value_input);
        two_name = findViewById(R.id.two_name);
        mAllValue.setText("可提现金额 ¥ " + mAllSurplus);
    }

    @Override
    protected void initEvent() {
        mSelectYhk.setOnClickListener(this);
        findViewById(R.id.yhk_page).setOnClickListener(this);
        findViewById(R.id.all_button).setOnClickListener(this);
        findViewById(R.id.next_button).setOnClickListener(this);
        mValueInput.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        if (StringUtils.isEmpty(mValueInput.getText().toString())) {
            // The currency unit label is grey while the amount is empty and uses the normal text
            // colour once anything is typed.
            mDwUnit.setTextColor(ContextCompat.getColor(mContext, R.color.deep_gray));
        } else {
            mDwUnit.setTextColor(ContextCompat.getColor(mContext, R.color.main_text_color));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.all_button:
                // Fills the balance as Java prints a double, so 1500 becomes "1500.0".
                mValueInput.setText(String.valueOf(mAllSurplus));
                break;
            case R.id.select_yhk://选择银行卡
            // Both the prompt text and the card area open the picker, and each tap fetches the
            // card list again.
            case R.id.yhk_page:
                mPresenter.getBankCardList(true);
                break;
            case R.id.next_button:
                String value = mValueInput.getText().toString();
                // Checks run in this order: card chosen, amount entered (a lone "." is none), amount
                // not above the balance. An amount equal to the balance is accepted.
                if (TextUtils.isEmpty(myYhkBeanid)) {
                    showToast("请选择银行卡");
                } else if (TextUtils.isEmpty(value.replace(".", ""))) {
                    showToast("请输入金额");
                } else if (Double.valueOf(value) > mAllSurplus) {
                    showToast("输入金额大于可提现金额");
                } else {
                    mPresenter.applyWithdraw(true, value, myYhkBeanid);
                }
                break;
        }
    }

    @Override
    public void applyWithdraw(NullEntity nullEntity) {
        showToast("申请提交成功");
        setResult(99);
        finish();
    }

    @Override
    public void getBankCardList(List<MyYhkBean> result) {
        // The list is refilled in place each time because the dialog receives this same list
        // object.
        myYhkBeans.clear();
        myYhkBeans.addAll(result);
        if (myYhkBeans.size() > 0) {
            // With no card chosen yet, the first card is pre-checked. Otherwise the card whose id
            // matches the chosen one is checked; if it is gone, none is.
            if (TextUtils.isEmpty(myYhkBeanid)) {
                myYhkBeans.get(0).setCheck(true);
            } else {
                for (int i = 0; i < myYhkBeans.size(); i++) {
                    if (TextUtils.equals(myYhkBeanid,myYhkBeans.get(i).getId())) {
                        myYhkBeans.get(i).setCheck(true);
                    }
                }
            }
        }
        DialogManager.getInstance().showYhkMenuDialog(mContext, new SelectYhkView.YhkListener() {
            @Override
            public void onComplete(MyYhkBean myYhkBean) {
                // Nothing checked (no cards, or the chosen one was unbound): the choice stays as it was.
                if (myYhkBean == null) return;
                myYhkBeanid=myYhkBean.getId();
                // Only the last four digits of the card number are shown. For example,
                // "6222021234567890" is displayed as "Bank(7890)" and "•••• •••• •••• 7890", so
                // card_no must have at least four characters.
                mNameView.setText(myYhkBean.getBank_name() + "(" + myYhkBean.getCard_no().substring(myYhkBean.getCard_no().length() - 4) + ")");
                mNumberView.setText("•••• •••• •••• " + myYhkBean.getCard_no().substring(myYhkBean.getCard_no().length() - 4));
                two_name.setText(myYhkBean.getCard_type());
                // Bank-name substrings are tested in this order, and the first match wins. A name
                // containing "中国" gets the first icon even if it also contains "工商". Unmatched
                // names get the default icon.
                if (myYhkBean.getBank_name().indexOf("中国") != -1) {
                    mIconView.setImageResource(R.mipmap.ic_tx_zh);
                } else if (myYhkBean.getBank_name().indexOf("工商") != -1) {
                    mIconView.setImageResource(R.mipmap.ic_tx_gh);
                } else if (myYhkBean.getBank_name().indexOf("建设") != -1) {
                    mIconView.setImageResource(R.mipmap.ic_tx_jh);
                } else if (myYhkBean.getBank_name().indexOf("农业") != -1) {
                    mIconView.setImageResource(R.mipmap.ic_tx_nh);
                } else {
                    mIconView.setImageResource(R.mipmap.ic_tx_mr);
                }
                // After a pick, the prompt is hidden and the card details take its place.
                mSelectYhk.setVisibility(View.GONE);
            }

            @Override
            public void onAddYhk() {
                // The add-card screen is not started for a result, so a new card appears only when
                // the picker is opened again.
                startActivity(new Intent(mContext, AddYhkActivity.class));
            }
        }, myYhkBeans);
    }

    /**
     * Card list shared between getBankCardList and the picker dialog; it is only ever filled from
     * presenter results.
     */
    List<MyYhkBean> myYhkBeans = new ArrayList<>();

    @Override
    public void getError(String msg) {
        showToast(msg);
    }
}
