/*
 * A form for adding a member with name, sex, phone and birthday. The submit button is enabled only
 * while both name and phone are non-empty. Sex is chosen by tapping one of two rows, which set
 * mSex to 1 or 2 and swap the check icons and text colours; the birthday comes from a day-picker
 * dialog and is written into a TextView as yyyy-MM-dd. On submit the fields are checked in a fixed
 * order, and if they all pass the presenter's addMember is called. The presenter answers through
 * addMember, which sets result 99 and closes the screen, or through getError.
 */
package com.eldeto.manage.view.activity.vip;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;

import com.eldeto.manage.R;
import com.eldeto.manage.presenter.VipAddPresenter;
import com.eldeto.manage.presenter.view.VipAddView;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.manager.DialogManager;
import com.manage.lib.model.NullEntity;
import com.manage.lib.utils.StringUtils;
import com.manage.lib.utils.TextSpanModifyUtils;
import com.manage.lib.utils.TimeUtils;
import com.manage.lib.view.time.listener.OnTimeSelectListener;

import java.util.Date;

public class VipAddActivity extends BaseMVPActivity<VipAddPresenter>
        implements TextWatcher, View.OnClickListener, VipAddView {

    @Override
    protected String initTitle() {
        return "添加会员";
    }

    @Override
    protected void initPresenter() {
        mPresenter = new VipAddPresenter();
        mPresenter.setIView(this);
    }

    private EditText mNameInput;
    private EditText mPhoneInput;
    private TextView mSubmitButton;
    private TextView mVipBirthday;
    private ImageView mCkMr;
    private ImageView mCkMs;
    private TextView mTextMr;
    private TextView mTextMs;
    /**
     * -1 means no sex has been chosen yet, and submit is blocked in that state; initMr sets it to
     * 1 and initMs to 2, and it is sent to the presenter as a string.
     */
    private int mSex = -1;
    @Override
    protected void initView() {
        mNameInput = findViewById(R.id.vip_name);
        mPhoneInput = findViewById(R.id.vip_phone);
        mSubmitButton = findViewById(R.id.submit);
        mVipBirthday = findViewById(R.id.vip_birthday);
        mCkMr = findViewById(R.id.ck_mr);
        mCkMs = findViewById(R.id.ck_ms);
        mTextMr = findViewById(R.id.text_mr);
        mTextMs = findViewById(R.id.text_ms);
        // Only these two titles get the red asterisk; sex and birthday are also required on submit
        // but are not marked this way.
        initRed(R.id.title_name);
        initRed(R.id.title_phone);
    }

    @Override
    protected void initEvent() {
        // Both inputs share this activity as their TextWatcher, so an edit in either one
        // re-evaluates the submit button.
        mNameInput.addTextChangedListener(this);
        mPhoneInput.addTextChangedListener(this);
        mVipBirthday.setOnClickListener(this);
        mSubmitButton.setOnClickListener(this);
        findViewById(R.id.ms_item).setOnClickListener(this);
        findViewById(R.id.mr_item).setOnClickListener(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_vip_add;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mr_item:
                initMr();break;
            case R.id.ms_item:
                initMs();break;
            case R.id.vip_birthday:
                //隐藏键盘
                View view = getWindow().peekDecorView();
                if (view != null) {
                    InputMethodManager inputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                DialogManager.getInstance().showTimeSelectDay(mContext, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // A chosen date of 5 March 1990, for example, becomes "1990-03-05", and
                        // this text is what submit later reads and sends.
                        mVipBirthday.setText(TimeUtils.formTime("yyyy-MM-dd", date.getTime()));
                        mVipBirthday.setTextColor(ContextCompat.getColor(mContext, R.color.main_text_color));

                    }
                });
                break;
            case R.id.submit:
                String vipName = mNameInput.getText().toString();
                String vipPhone = mPhoneInput.getText().toString();
                // The birthday is taken from the text the TextView shows, not from a stored Date,
                // so the string written by the picker callback is what is sent.
                String vipBirthday = mVipBirthday.getText().toString();
                // The checks run in the order name, sex, phone, phone length, birthday. The first
                // one that fails shows its toast and returns before any request is made.
                if (TextUtils.isEmpty(vipName)) {
                    showToast("请输入姓名");
                    return;
                }
                if (mSex == -1) {
                    showToast("请设置性别");
                    return;
                }
                if (TextUtils.isEmpty(vipPhone)) {
                    showToast("请输入手机号");
                    return;
                }
                // Only the length is checked here: exactly 11 characters passes, so 10 or 12
                // characters fail, and the content is not checked further.
                if (vipPhone.length() != 11) {
                    showToast("请输入正确的手机号");
                    return;
                }
                if (TextUtils.isEmpty(vipBirthday)) {
                    showToast("请选择会员生日");
                    return;
                }
                // The sex is sent as "1" or "2", and the birthday as the yyyy-MM-dd text.
                mPresenter.addMember(true, vipName, mSex + "", vipPhone, vipBirthday);
                break;
        }
    }

    /**
     * Selects sex 1: the mr row gets the checked icon and the main text colour, and the ms row is
     * reset to the unchecked icon and gray text.
     */
    private void initMr() {
        mSex = 1;
        mCkMs.setImageResource(R.mipmap.ic_pay_type_un);
        mCkMr.setImageResource(R.mipmap.ic_pay_type_ck);
        mTextMr.setTextColor(ContextCompat.getColor(mContext,R.color.main_text_color));
        mTextMs.setTextColor(ContextCompat.getColor(mContext,R.color.deep_gray));
    }
    private void initMs() {
        mSex = 2;
        mCkMr.setImageResource(R.mipmap.ic_pay_type_un);
        mCkMs.setImageResource(R.mipmap.ic_pay_type_ck);
        mTextMr.setTextColor(ContextCompat.getColor(mContext,R.color.deep_gray));
        mTextMs.setTextColor(ContextCompat.getColor(mContext,R.color.main_text_color));
    }

    /**
     * Appends "*" to a title and colours only that last character red. For example, a title of two
     * characters becomes three, with the span covering positions 2 to 3.
     */
    public void initRed(@IdRes int id) {
        TextView title = findViewById(id);
        String value = title.getText().toString();
        value = value + "*";
        TextSpanModifyUtils.modifyTextColor(title, value, R.color.main_red, value.length() - 1, value.length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Both fields are read again here instead of using s, because s holds only the field that
     * changed and the rule needs both.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String name = mNameInput.getText().toString();
        String phone = mPhoneInput.getText().toString();
        // Only emptiness controls the button here; the sex, the phone length and the birthday are
        // checked on submit.
        if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(phone)) {
            mSubmitButton.setBackgroundResource(R.drawable.base_round_4_0078ff);
            mSubmitButton.setEnabled(true);
        } else {
            mSubmitButton.setBackgroundResource(R.drawable.base_round_4_b4b8c1);
            mSubmitButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void addMember(NullEntity info) {
        showToast("添加成功");
        // VipActivity reloads its list when it gets result 99 back for request code 0.
        setResult(99);
        finish();
    }

    @Override
    public void getError(String msg) {
        // A failure only shows the message, so the form keeps its contents and can be sent again.
        showToast(msg);
    }
}
