/*
 * Drives phone-and-password sign-in. onClick checks the two fields and asks LoginPresenter to log
 * in; onLogin stores the returned token and requests the user's info; onGetInfo stores the user
 * and routes by its check status to the registration flow or the home screen. The other buttons
 * clear the phone field or open the password-recovery, registration or agreement screens.
 * Presenter failures come back through the two error callbacks and are shown as toasts.
 */
package com.eldeto.manage.view.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.eldeto.manage.R;
import com.eldeto.manage.presenter.LoginPresenter;
import com.eldeto.manage.presenter.view.LoginView;
import com.eldeto.manage.utils.AppUserUtils;
import com.eldeto.manage.utils.SettingConfigUtils;
import com.eldeto.manage.view.activity.home.HomeActivity;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.model.UserInfoEntity;

/**
 * @desc 登录
 */
public class LogInActivity extends BaseMVPActivity<LoginPresenter> implements View.OnClickListener, LoginView {
    private EditText et_phone_number;//手机号
    private EditText et_password;//密码
    private CheckBox cb_password_visible;//是否显示密码

    @Override
    protected String initTitle() {
        return null;
    }

    @Override
    protected void initPresenter() {
        // The presenter gets this activity as its view, so its results arrive through onLogin,
        // onGetInfo and their error callbacks.
        mPresenter = new LoginPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.login_layout;
    }

    @Override
    protected void initView() {
        et_phone_number = findViewById(R.id.et_phone_number);
        et_password = findViewById(R.id.et_password);
        cb_password_visible = findViewById(R.id.cb_password_visible);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.clear_phone_iv).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);
        findViewById(R.id.tv_sign_out).setOnClickListener(this);
        findViewById(R.id.user_agreement_tv).setOnClickListener(this);

        //初始化时不允许查看密码
        et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());

        //切换查看/隐藏密码状态时保持输入光标在末尾
        //这里给CheckBox加了一个CheckedChangeListener事件
        cb_password_visible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //如果被选中，显示密码
                et_password.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                // Swapping the transformation method moves the cursor, so it is put back at the
                // end of the typed text.
                et_password.setSelection(et_password.getText().toString().trim().length());
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_phone_iv://清除手机号
                et_phone_number.setText("");
                break;
            case R.id.btn_login://登录
                String phone = et_phone_number.getText().toString().toString();//手机号
                String password = et_password.getText().toString().toString();//密码

                // The phone must be exactly 11 characters and its content is not checked, so
                // "12345678901" passes while a 10-character entry is rejected with a toast.
                if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                    showToast("请输入11位手机号");
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    showToast("请输入登录密码");
                    return;
                }

                mPresenter.login(true, phone, password);
                break;
            case R.id.tv_forget_password://忘记密码
                startActivity(new Intent(mContext, PasswordActivity.class));
                break;
            case R.id.tv_sign_out://注册
                Intent intent = new Intent(mContext, RegisterActivity.class);
                // Position 0 is the value sent for a fresh registration from this button;
                // onGetInfo sends 1 or 2 through the same extra for accounts that already exist.
                intent.putExtra("showPosition", 0);
                startActivity(intent);
                break;
            case R.id.user_agreement_tv://用户协议
                SettingConfigUtils.agreement(mContext, 1);
                break;
        }
    }

    @Override
    public void onLogin(UserInfoEntity userInfoEntity) {
        // Only the token is kept at this point; the full user is saved once the info request
        // answers in onGetInfo.
        AppUserUtils.saveToken(mContext, userInfoEntity.getAccess_token());
        mPresenter.getInfo(true);
    }

    @Override
    public void onLoginError(String msg) {
        showToast(msg);
    }


    @Override
    public void onGetInfo(UserInfoEntity userInfoEntity) {
        AppUserUtils.saveUser(mContext, userInfoEntity);
        // The token is written again from the info response, overwriting the one stored in
        // onLogin.
        AppUserUtils.saveToken(mContext, userInfoEntity.getAccess_token());
        final int check_status = userInfoEntity.getCheck_status();
        Intent registerIntent = new Intent(mContext, RegisterActivity.class);

        // Status -1 opens registration at position 1 with a prompt, 0 and 2 open it at position 2,
        // and 1 opens HomeActivity; any other value does nothing and leaves the user on this
        // screen.
        switch (check_status) {
            case -1:
                showToast("请先完善信息");
                registerIntent.putExtra("showPosition", 1);
                startActivity(registerIntent);
                break;
            case 0:
                registerIntent.putExtra("showPosition", 2);
                startActivity(registerIntent);
                break;
            case 1:
                showToast("登录成功");
                //认证成功
                startActivity(new Intent(mContext, HomeActivity.class));
                // Only this branch finishes the activity; the registration branches keep it on the
                // back stack, so returning from them lands here again.
                finish();
                break;
            case 2:
                registerIntent.putExtra("showPosition", 2);
                startActivity(registerIntent);
                break;

        }
    }

    @Override
    public void onGetInfoError(String msg) {
        showToast(msg);
    }
}
