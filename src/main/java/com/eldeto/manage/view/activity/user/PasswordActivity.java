/*
 * Resets a forgotten password by SMS. Requesting a code checks the phone and calls
 * PasswordPresenter.getSmsCode; on success the returned SmsCodeEntity is stored and a 60-second
 * countdown locks the request button. Confirming checks the phone, code and new password and sends
 * them with the stored sms id to forgetPassword; on success the returned token is stored and the
 * screen closes. The Count timer is created in initView, drives the request button while it runs,
 * and is cancelled in onDestroy.
 */
package com.eldeto.manage.view.activity.user;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.eldeto.manage.R;
import com.eldeto.manage.presenter.PasswordPresenter;
import com.eldeto.manage.presenter.view.PasswordView;
import com.eldeto.manage.utils.AppUserUtils;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.model.SmsCodeEntity;
import com.manage.lib.model.UserInfoEntity;

/**
 * @desc 找回密码
 */
public class PasswordActivity extends BaseMVPActivity<PasswordPresenter> implements View.OnClickListener, PasswordView {
    private EditText input_phone_et;//输入手机号
    private EditText input_ver_code_et;//输入验证码
    private TextView get_ver_code_tv;//获取验证码
    private EditText input_new_pwd_et;//输入新密码
    private CheckBox cb_password_visible;//是否显示密码

    /**
     * Starts as a new entity, so the confirm path can call getSms_id without a null check even if
     * no code was requested; onGetSmsCode replaces it with the presenter's result.
     */
    private SmsCodeEntity mSmsCodeEntity = new SmsCodeEntity();

    @Override
    protected String initTitle() {
        return "忘记密码";
    }

    @Override
    protected void initPresenter() {
        mPresenter = new PasswordPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_password;
    }

    @Override
    protected void initView() {
        input_phone_et = findViewById(R.id.input_phone_et);
        input_ver_code_et = findViewById(R.id.input_ver_code_et);
        get_ver_code_tv = findViewById(R.id.get_ver_code_tv);
        input_new_pwd_et = findViewById(R.id.input_new_pwd_et);
        cb_password_visible = findViewById(R.id.cb_password_visible);
        // A 60,000 ms countdown that ticks every 1,000 ms; it must exist before onGetSmsCode
        // starts it or onDestroy cancels it.
        mCount = new Count(60 * 1000, 1000);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.clear_phone_iv).setOnClickListener(this);
        findViewById(R.id.get_ver_code_tv).setOnClickListener(this);
        findViewById(R.id.ok_go_tv).setOnClickListener(this);

        //初始化时不允许查看密码
        input_new_pwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());

        //切换查看/隐藏密码状态时保持输入光标在末尾
        //这里给CheckBox加了一个CheckedChangeListener事件
        cb_password_visible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //如果被选中，显示密码
                input_new_pwd_et.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                input_new_pwd_et.setSelection(input_new_pwd_et.getText().toString().trim().length());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_phone_iv://清除手机号
                input_phone_et.setText("");
                break;
            case R.id.get_ver_code_tv://获取验证码
                String phone = input_phone_et.getText().toString().toString();//手机号

                if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                    showToast("请输入正确的11位手机号");
                    return;
                }
                // The country code is fixed to "86"; the phone rule is the same as on the login
                // screen: exactly 11 characters.
                mPresenter.getSmsCode(true, "86", phone);
                break;
            case R.id.ok_go_tv://确认
                String phone0 = input_phone_et.getText().toString().toString();//手机号
                String ver_code = input_ver_code_et.getText().toString().toString();//验证码
                String conf_pwd = input_new_pwd_et.getText().toString().toString();//新密码

                if (TextUtils.isEmpty(phone0) || phone0.length() != 11) {
                    showToast("请输入11位手机号");
                    return;
                }
                if (TextUtils.isEmpty(ver_code)) {
                    showToast("请输入验证码");
                    return;
                }
                // Only a minimum of 6 characters is enforced here, so "abc12" is rejected and
                // "abc123" passes.
                if (TextUtils.isEmpty(conf_pwd) || conf_pwd.length() < 6) {
                    showToast("请输入6-24位数字字母组合密码");
                    return;
                }

                // The sms id comes from the last successful code request, so the typed code is
                // sent paired with that request's id.
                mPresenter.forgetPassword(true, phone0, conf_pwd, mSmsCodeEntity.getSms_id(), ver_code);
                break;
        }
    }

    @Override
    public void onGetSmsCode(SmsCodeEntity smsCodeEntity) {
        mSmsCodeEntity = smsCodeEntity;
        // The button stays disabled and greyed for the countdown; Count.onFinish restores it.
        get_ver_code_tv.setEnabled(false);
        get_ver_code_tv.setBackgroundResource(R.drawable.base_round_4_b4b8c1);
        mCount.start();
    }

    @Override
    public void onGetSmsError(String msg) {
        showToast(msg);
    }

    @Override
    public void onForgetPassword(UserInfoEntity userInfoEntity) {
        showToast("修改密码成功");
        // The new token is stored before finishing, and the screen closes back to whatever opened
        // it, such as the login screen.
        AppUserUtils.saveToken(mContext, userInfoEntity.getAccess_token());
        finish();
    }

    @Override
    public void onForgetPasswordError(String msg) {
        showToast(msg);
    }

    @Override
    public void onGetInfo(UserInfoEntity userInfoEntity) {

    }

    @Override
    public void onGetInfoError(String msg) {
        showToast(msg);
    }

    private Count mCount;

    /**
     * CountDownTimer that shows the remaining seconds on the request button and re-enables it at
     * the end. As a non-static inner class it reaches the activity's views directly.
     */
    public class Count extends CountDownTimer {
        public Count(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        //计时过程
        @Override
        public void onTick(long l) {
            // Integer division drops the fraction, so a tick at 59,600 ms shows 59s.
            get_ver_code_tv.setText("重新获取(" + l / 1000 + "s)");
        }

        //计时完毕的方法
        @Override
        public void onFinish() {
            get_ver_code_tv.setEnabled(true);
            get_ver_code_tv.setText("重新获取");
            get_ver_code_tv.setBackgroundResource(R.drawable.base_round_6_ffd900);
            // Background and text color go back to the enabled look, undoing the grey set in
            // onGetSmsCode.
            get_ver_code_tv.setTextColor(ContextCompat.getColorStateList(mContext, R.color.selector_text_0c1f34_to_transparent));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so its callbacks no longer touch the views of this destroyed activity.
        mCount.cancel();
    }
}
