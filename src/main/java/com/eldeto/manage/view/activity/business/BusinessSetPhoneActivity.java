/*
 * Screen for editing the shop's contact phone. On setup it asks the presenter for the shop info,
 * and getInfo caches that entity and prefills the field. A text watcher enables and colours the
 * submit button only while the field has text. Submit needs exactly 11 characters and resends
 * hours and the door-service flag from the cached entity alongside the new phone. On success it
 * returns result code 99, which the business settings screen answers by reloading its info.
 */
package com.eldeto.manage.view.activity.business;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldeto.manage.R;
import com.eldeto.manage.presenter.BusinessSetTimePresenter;
import com.eldeto.manage.presenter.view.BusinessTimeSetView;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.UserInfoEntity;
import com.manage.lib.utils.StringUtils;

public class BusinessSetPhoneActivity extends BaseMVPActivity<BusinessSetTimePresenter> implements TextWatcher, BusinessTimeSetView {
    private TextView mSubmitButton;
    private EditText mInputPhone;
    private UserInfoEntity userInfoEntity;

    @Override
    protected String initTitle() {
        return "商家联系电话";
    }

    @Override
    protected void initPresenter() {
        mPresenter = new BusinessSetTimePresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        mInputPhone = findViewById(R.id.phone_input);
        mSubmitButton = findViewById(R.id.submit);
        // The loaded entity arrives in getInfo, and submit depends on it being there.
        mPresenter.getInfo(true);

    }

    @Override
    protected void initEvent() {
        mInputPhone.addTextChangedListener(this);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = mInputPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入电话号码");
                    return;
                }
                // The length counts characters, so a 10-digit entry such as 1380013800 is rejected
                // with a toast and nothing is sent.
                if (phone.length() != 11) {
                    showToast("请输入正确的电话号码");
                    return;
                }
                // Hours and the door-service flag come from the loaded entity, so they are resent
                // unchanged; without loaded info there is nothing to resend and the tap does nothing.
                if (userInfoEntity == null) {
                    return;
                }
                mPresenter.setService(true, userInfoEntity.getOpen_start_time(),userInfoEntity.getOpen_end_time(),phone,userInfoEntity.getIs_door_service()+"");
            }
        });
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_business_set_phone;
    }

    @Override
    public void getInfo(UserInfoEntity userInfoEntity) {
        this.userInfoEntity = userInfoEntity;
        // A null entity or an empty stored phone leaves the field as it is. Prefilling through
        // setText also fires the text watcher, which enables the button.
        if (userInfoEntity != null && !TextUtils.isEmpty(userInfoEntity.getShop_mobile())) {
            mInputPhone.setText(userInfoEntity.getShop_mobile());
        }
    }

    @Override
    public void setService(NullEntity nullEntity) {
        showToast("提交成功");
        // Code 99 is the value the caller checks before it refreshes its displayed info.
        setResult(99);
        finish();
    }

    @Override
    public void getError(String error) {
        showToast(error);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The field is read directly instead of s, so the button state always matches the whole
        // current text.
        if (StringUtils.isEmpty(mInputPhone.getText().toString())) {
            mSubmitButton.setBackgroundResource(R.drawable.base_round_4_b4b8c1);
            mSubmitButton.setEnabled(false);
        } else {
            mSubmitButton.setBackgroundResource(R.drawable.base_round_4_0078ff);
            mSubmitButton.setEnabled(true);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
