/*
 * Change-password form. All three input fields report edits to this activity as their TextWatcher,
 * and submit is enabled only while none of them is empty. On submit, the new password is checked
 * against the confirmation locally, then handed to the presenter. The presenter reports back
 * through onEditPassword or onEditPasswordError.
 */
package com.eldeto.manage.view.activity.setting;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldeto.manage.R;
import com.eldeto.manage.presenter.SettingPasswordPresenter;
import com.eldeto.manage.presenter.view.SettingPasswordView;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.model.EditPasswordBean;
import com.manage.lib.utils.StringUtils;

/**
 * 功能：<p>修改密码页面</p>
 */
public class SettingPasswordActivity extends BaseMVPActivity<SettingPasswordPresenter> implements SettingPasswordView, TextWatcher {

    private EditText mPassword;
    private EditText mNewPassword;
    private EditText mAffirmPassword;
    private TextView mSubmitButton;

    @Override
    protected void initPresenter() {
        // The presenter gets this activity as its view so that its results arrive in
        // onEditPassword and onEditPasswordError.
        mPresenter = new SettingPasswordPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_setting_password;
    }

    @Override
    protected String initTitle() {
        return "修改密码";
    }

    @Override
    protected void initView() {
        mPassword = findViewById(R.id.password);
        mNewPassword = findViewById(R.id.new_password);
        mAffirmPassword = findViewById(R.id.affirm_password);
        mSubmitButton = findViewById(R.id.submit);
    }

    @Override
    protected void initEvent() {

        // One watcher serves all three fields, so each keystroke re-checks every field, not just
        // the one edited.
        mPassword.addTextChangedListener(this);
        mNewPassword.addTextChangedListener(this);
        mAffirmPassword.addTextChangedListener(this);

        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPassword = mPassword.getText().toString();
                String newPassword = mNewPassword.getText().toString();
                String affirmPassword = mAffirmPassword.getText().toString();

                // This is the only local check; the old password is passed on unchecked. For
                // example, "abc123" against "abc124" shows the toast and sends no request.
                if (!newPassword.equals(affirmPassword)) {
                    showToast("两次密码输入不一致");
                    return;
                }
                mPresenter.editPassword(true, oldPassword, newPassword);
            }
        });

    }

    @Override
    public void onEditPassword(EditPasswordBean user) {
        showToast("修改密码成功");
        // The screen closes only on success.
        finish();
    }

    @Override
    public void onEditPasswordError(String msg) {
        // The presenter's message is shown as given, and the fields keep their text so the user
        // can retry.
        showToast(msg);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        String oldPassword = mPassword.getText().toString();
        String newPassword = mNewPassword.getText().toString();
        String affirmPassword = mAffirmPassword.getText().toString();

        // The grey background and the disabled state go together. For example, with old and new
        // filled but confirm empty, the button stays grey and disabled.
        if (StringUtils.isEmpty(oldPassword) || StringUtils.isEmpty(newPassword) || StringUtils.isEmpty(affirmPassword)) {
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
}
