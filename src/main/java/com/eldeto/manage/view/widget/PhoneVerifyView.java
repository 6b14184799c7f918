/*
 * Registration step that takes a phone number, a verification code and a password and hands them
 * to the hosting screen over the EventBus. The get-code click posts the phone under
 * getVerCodeInRegisterActivity. The next click validates all three inputs and the agreement
 * toggle, then posts them as one string under registerInRegisterActivity. The password starts
 * masked and a checkbox switches it between masked and plain text. mIsRegisterCk holds the
 * agreement state that the register_ck image shows.
 */
package com.eldeto.manage.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldeto.manage.R;
import com.eldeto.manage.utils.SettingConfigUtils;
import com.manage.lib.base.BaseView;

import org.simple.eventbus.EventBus;

public class PhoneVerifyView extends BaseView implements View.OnClickListener {
    public PhoneVerifyView(@NonNull Context context) {
        super(context);
    }

    public PhoneVerifyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneVerifyView(@NonNull Context context, @Nullable AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private TextView get_verification_code_tv, next_tv;

    private ImageView mRegisterCk;

    private EditText input_ver_vode_et, input_pass_et, input_phone_et;

    private CheckBox cb_password_visible;

    /**
     * Agreement state. It starts false and flips on each register_ck click, so next is refused
     * until the user has tapped an odd number of times.
     */
    private boolean mIsRegisterCk;

    @Override
    protected void initView(View mView) {
        mRegisterCk = mView.findViewById(R.id.register_ck);
        get_verification_code_tv = mView.findViewById(R.id.get_verification_code_tv);
        input_ver_vode_et = mView.findViewById(R.id.input_ver_vode_et);
        input_pass_et = mView.findViewById(R.id.input_pass_et);
        input_phone_et = mView.findViewById(R.id.input_phone_et);
        next_tv = mView.findViewById(R.id.next_tv);
        cb_password_visible = mView.findViewById(R.id.cb_password_visible);
    }


    @Override
    protected void initEvent(View mView) {
        mView.findViewById(R.id.clear_input_phone_iv).setOnClickListener(this);
        get_verification_code_tv.setOnClickListener(this);
        next_tv.setOnClickListener(this);
        mView.findViewById(R.id.agreement).setOnClickListener(this);
        mRegisterCk.setOnClickListener(this);

        final EditText edittext = mView.findViewById(R.id.input_pass_et);
        // The password field starts masked and stays so until the visibility checkbox is checked.
        edittext.setTransformationMethod(PasswordTransformationMethod.getInstance());

        //密码可见按钮点击事件，比较切换方法 setTransformationMethod
        cb_password_visible.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // When checked, the password shows as plain text; when unchecked, it is masked again.
            // The cursor then moves to the length of the trimmed text. For example, abc followed
            // by two spaces has length 5 but trims to 3, so the cursor lands before the spaces.
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ((EditText) mView.findViewById((R.id.input_pass_et))).setTransformationMethod(
                            HideReturnsTransformationMethod.getInstance());
                } else {
                    ((EditText) mView.findViewById((R.id.input_pass_et))).setTransformationMethod(
                            PasswordTransformationMethod.getInstance());
                }
                ((EditText) mView.findViewById((R.id.input_pass_et))).setSelection(((EditText) mView.findViewById((R.id.input_pass_et))).getText()
                        .toString().trim().length());
            }
        });
    }

    @Override
    public void onClick(View mView) {
        switch (mView.getId()) {
            case R.id.get_verification_code_tv:
                String phone = input_phone_et.getText().toString().toString();
                // Only the length is checked, so a 10-character entry is refused and any
                // 11-character entry passes to the post.
                if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                    showToast("请输入正确的11位手机号");
                    return;
                }

                EventBus.getDefault().post(phone, "getVerCodeInRegisterActivity");
                break;
            case R.id.next_tv:
                String pn = input_phone_et.getText().toString().toString();
                String icode = input_ver_vode_et.getText().toString().toString();
                String mima = input_pass_et.getText().toString().toString();

                // Checks run in order: phone, code, password, agreement. The first failure shows
                // its toast and returns. The password needs at least 6 characters, so 5 fails and
                // 6 passes.
                if (TextUtils.isEmpty(pn) || pn.length() != 11) {
                    showToast("请输入11位手机号");
                    return;
                }
                if (TextUtils.isEmpty(icode)) {
                    showToast("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(mima) || mima.length() < 6) {
                    showToast("请输入6-24位数字字母组合密码");
                    return;
                }

                if (!mIsRegisterCk) {
                    showToast("请先阅读并同意《用户服务协议》");
                    return;
                }

                // The values are joined with hyphens as phone-code-password, so a receiver gets
                // them in that order.
                EventBus.getDefault().post(pn + "-" + icode + "-" + mima, "registerInRegisterActivity");
                break;
            case R.id.register_ck:
                // The flag and the image change together, so the icon matches the state that the
                // next check reads.
                mIsRegisterCk = !mIsRegisterCk;
                mRegisterCk.setImageResource(mIsRegisterCk ? R.mipmap.ic_register_ck
                        : R.mipmap.ic_register_un);
                break;
            case R.id.agreement:
                SettingConfigUtils.agreement(mContext, 1);
                break;
            case R.id.clear_input_phone_iv:
                // Clears only the phone field; the code and password stay.
                input_phone_et.setText("");
                break;
        }
    }

    @Override
    protected int initViewId() {
        return R.layout.view_phone_verify;
    }
}
