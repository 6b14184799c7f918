/*
 * Edits the shop principal's name and phone. getInfo fills both fields, and one text watcher on
 * both enables the submit button only while neither is empty. A click validates the input and
 * calls updateShopPrincipal, and the success callback shows a toast and closes the screen.
 */
package com.eldeto.manage.view.activity.user;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldeto.manage.R;
import com.eldeto.manage.presenter.StoreUserPresenter;
import com.eldeto.manage.presenter.view.StoreUserView;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.UserInfoEntity;
import com.manage.lib.utils.StringUtils;

public class StoreUserActivity extends BaseMVPActivity<StoreUserPresenter> implements TextWatcher, StoreUserView {
    private EditText mNameEdit, mPhoneEdit;
    private TextView mSubmitButton;
    /**
     * Kept from onGetInfo and only used to fill the two fields.
     */
    private UserInfoEntity userInfoEntity;

    @Override
    protected void initPresenter() {
        mPresenter = new StoreUserPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_store_user;
    }

    @Override
    protected void initView() {
        mNameEdit = findViewById(R.id.name);
        mPhoneEdit = findViewById(R.id.phone);
        mSubmitButton = findViewById(R.id.submit);
        mPresenter.getInfo(true);
    }

    @Override
    protected void initEvent() {
        // Both fields share one watcher, so an edit in either re-evaluates the button.
        mNameEdit.addTextChangedListener(this);
        mPhoneEdit.addTextChangedListener(this);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userName = mNameEdit.getText().toString();
                String phoneNumber = mPhoneEdit.getText().toString();
                // These checks repeat the watcher's emptiness test and add a length rule for the
                // phone.
                if (TextUtils.isEmpty(userName)) {
                    showToast("请输入负责人");
                    return;
                }
                if (TextUtils.isEmpty(phoneNumber)) {
                    showToast("请输入负责人联系电话");
                    return;
                }
                // At least 11 characters are required, and longer input is accepted; "1234567890"
                // (10 characters) is rejected.
                if (phoneNumber.length() < 11) {
                    showToast("请输入正确的联系电话");
                    return;
                }
                mPresenter.updateShopPrincipal(true, userName, phoneNumber);
            }
        });
    }

    @Override
    protected String initTitle() {
        return "店铺负责人";
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Reads both fields rather than charSequence, because the callback's text belongs only to
        // the field being edited.
        String strName = mNameEdit.getText().toString();
        String strPhone = mPhoneEdit.getText().toString();
        if (StringUtils.isEmpty(strName) || StringUtils.isEmpty(strPhone)) {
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
    public void updateShopPrincipal(NullEntity updateShopPrincipal) {
        showToast("设置成功");
        finish();
    }

    @Override
    public void onGetInfo(UserInfoEntity userInfoEntity) {
        this.userInfoEntity = userInfoEntity;
        // setText fires onTextChanged, so the button's state follows the loaded values.
        mNameEdit.setText(this.userInfoEntity.getPrincipal_name());
        mPhoneEdit.setText(this.userInfoEntity.getPrincipal_mobile());
    }

    @Override
    public void getError(String message) {
        showToast(message);
    }
}
