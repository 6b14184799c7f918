/*
 * Changing the bound mobile takes two requests. First the typed number goes to the presenter with
 * country code "86". That returns an SmsCodeEntity, and its sms_id is later sent with the number
 * and the typed code in changeMobile. mIsGetCode and the Count timer share state: while the
 * 60-second countdown runs, the text watcher leaves the code button alone, and the timer's
 * onFinish re-enables it and clears the flag. On success, the new number is written into the
 * stored user before the screen closes.
 */
package com.eldeto.manage.view.activity.setting;

import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.eldeto.manage.R;
import com.eldeto.manage.presenter.SettingPhonePresenter;
import com.eldeto.manage.presenter.view.SettingPhoneView;
import com.eldeto.manage.utils.AppUserUtils;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.model.ChangeMobileBean;
import com.manage.lib.model.SmsCodeEntity;
import com.manage.lib.model.UserInfoEntity;
import com.manage.lib.utils.StringUtils;

/**
 * 功能：<p>修改电话页面</p>
 */
public class SettingPhoneActivity extends BaseMVPActivity<SettingPhonePresenter> implements View.OnClickListener, SettingPhoneView, TextWatcher {

    private TextView mGetCode;
    private EditText mPhoneInput;
    private EditText mCodeInput;
    private TextView mUserPhone;
    private TextView mSubmitButton;
    /**
     * Set true by a successful code request and false when the countdown ends; while true,
     * onTextChanged does not touch the code button.
     */
    private boolean mIsGetCode;
    private Count mCount;

    /**
     * Starts as a fresh entity so that getSms_id on submit has a non-null object even if no code
     * was requested. It is replaced by onGetSmsCode.
     */
    private SmsCodeEntity mSmsCodeEntity = new SmsCodeEntity();

    @Override
    protected void initPresenter() {
        mPresenter = new SettingPhonePresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_setting_phone;
    }

    @Override
    protected String initTitle() {
        return "修改手机号";
    }

    @Override
    protected void initView() {
        UserInfoEntity userInfo = AppUserUtils.getUserInfo(this);
        mPhoneInput = findViewById(R.id.phone);
        mCodeInput = findViewById(R.id.code);
        mGetCode = findViewById(R.id.code_button);
        mUserPhone = findViewById(R.id.user_phone);
        mSubmitButton = findViewById(R.id.affirm);

        // The label is filled once here and is not updated while the screen stays open.
        mUserPhone.setText("当前绑定手机号为：" + userInfo.getMobile());
        // A 60-second countdown that ticks every 1000 ms; it is created here but only started by
        // onGetSmsCode.
        mCount = new Count(60 * 1000, 1000);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.delete_phone).setOnClickListener(this);
        mGetCode.setOnClickListener(this);
        mSubmitButton.setOnClickListener(this);
        mPhoneInput.addTextChangedListener(this);
        mCodeInput.addTextChangedListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.code_button:
                // No length check here. The button is enabled only for an 11-character entry while
                // no countdown runs, and after onFinish until the next edit.
                mPresenter.getSmsCode(true, "86", mPhoneInput.getText().toString());
                break;

            case R.id.affirm:
                String userPhone = mPhoneInput.getText().toString();
                String code = mCodeInput.getText().toString();
                // Only the length is checked, not the content. For example, a 10-character entry
                // shows the toast and sends nothing.
                if (TextUtils.isEmpty(userPhone) || userPhone.length() != 11) {
                    showToast("请输入11位手机号");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }
                // Sends the sms_id from the most recent successful code request.
                mPresenter.changeMobile(true, "86", userPhone, mSmsCodeEntity.getSms_id(), code);
                break;

            case R.id.delete_phone:
                if (!StringUtils.isEmpty(mPhoneInput.getText().toString())) {
                    // Clearing the field fires onTextChanged, which then disables both buttons
                    // because the phone is empty.
                    mPhoneInput.setText(null);
                }
                break;
        }
    }

    @Override
    public void onGetSmsCode(SmsCodeEntity smsCodeEntity) {
        // The entity is kept so that its sms_id can be used when submitting.
        mSmsCodeEntity = smsCodeEntity;
        mIsGetCode = true;
        mGetCode.setBackgroundResource(R.drawable.base_round_4_b4b8c1);
        mGetCode.setEnabled(false);
        // The button stays disabled from here until Count.onFinish re-enables it.
        mCount.start();
    }

    @Override
    public void onGetSmsError(String msg) {
        showToast(msg);
    }

    @Override
    public void onChangeMobile(ChangeMobileBean user) {
        showToast("手机号修改成功");
        UserInfoEntity userInfo = AppUserUtils.getUserInfo(this);
        // The number written to the stored user is read from the input field when the callback
        // arrives.
        userInfo.setMobile(mPhoneInput.getText().toString());
        AppUserUtils.saveUser(this, userInfo);

        finish();
    }

    @Override
    public void onChangeMobileError(String msg) {
        showToast(msg);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String userPhone = mPhoneInput.getText().toString();
        String code = mCodeInput.getText().toString();

        // While a countdown runs, the code button keeps the disabled state set in onGetSmsCode.
        if (!mIsGetCode) {
            if (StringUtils.isEmpty(userPhone) || userPhone.length() != 11) {
                mGetCode.setBackgroundResource(R.drawable.base_round_4_b4b8c1);
                mGetCode.setEnabled(false);
            } else {
                mGetCode.setBackgroundResource(R.drawable.base_round_4_0078ff);
                mGetCode.setEnabled(true);
            }
        }

        // Submit needs only both fields non-empty; the 11-character rule is enforced in onClick
        // instead.
        if (StringUtils.isEmpty(userPhone) || StringUtils.isEmpty(code)) {
            mSubmitButton.setBackgroundResource(R.drawable.base_round_4_b4b8c1);
            mSubmitButton.setEnabled(false);
        } else {
            mSubmitButton.setBackgroundResource(R.drawable.base_round_4_0078ff);
            mSubmitButton.setEnabled(true);
        }

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from updating views after the activity is
        // destroyed.
        mCount.cancel();
    }

    public class Count extends CountDownTimer {
        /**
         * @param millisInFuture    总计时长 毫秒
         * @param countDownInterval 间隔时间 毫秒
         */
        public Count(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * 间隔时间调用这个方法
         *
         * @param millisUntilFinished 离结束时间 毫秒
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction; for example, 45,500 ms left shows 45s.
            mGetCode.setText("重新获取(" + (millisUntilFinished / 1000) + "s)");
        }

        /**
         * 结束时调用
         */
        @Override
        public void onFinish() {
            // Re-enables the button whatever the current phone length is; the length rule applies
            // again on the next edit.
            mGetCode.setEnabled(true);
            mGetCode.setText("重新获取");
            mGetCode.setBackgroundResource(R.drawable.base_round_4_0078ff);
            // The text colour is set to white only here.
            mGetCode.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            mIsGetCode = false;
        }
    }
}
