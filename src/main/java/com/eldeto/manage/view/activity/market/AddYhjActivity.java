/*
 * Screen for creating a coupon from three required inputs (value, limit, number), an optional rule
 * text and a start and end day picked in a day picker dialog. Every text change and every accepted
 * date runs detection, which greys out and disables submit until all required inputs are present.
 * Submit checks the same fields again, then hands the raw strings and the shown yyyy-MM-dd day
 * texts to the presenter's addCoupon. The presenter answers through addCoupon on success or
 * getError on failure. mStartDate and mEndDate hold the picked dates and are shared by both picker
 * callbacks and detection.
 */
package com.eldeto.manage.view.activity.market;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.eldeto.manage.R;
import com.eldeto.manage.presenter.AddYhqPresenter;
import com.eldeto.manage.presenter.view.AddYhqView;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.manager.DialogManager;
import com.manage.lib.model.NullEntity;
import com.manage.lib.utils.StringUtils;
import com.manage.lib.utils.TextSpanModifyUtils;
import com.manage.lib.utils.TimeUtils;
import com.manage.lib.view.time.listener.OnTimeSelectListener;

import java.util.Date;

public class AddYhjActivity extends BaseMVPActivity<AddYhqPresenter> implements View.OnClickListener, TextWatcher, AddYhqView {

    private EditText mYhjValue;
    private EditText mYhjLimit;
    private EditText mYhjNumber;
    private EditText mYhjRule;
    private TextView mStartTime;
    private TextView mEndTime;
    private TextView mSubmitButton;
    /**
     * Picked start date; null until a date later than the current moment is accepted, and read by
     * the end picker to reject earlier ends.
     */
    private Date mStartDate;
    /**
     * Picked end date; set back to null when a later start choice leaves it on or before the start
     * day.
     */
    private Date mEndDate;

    /**
     * The presenter must get this view before any request, since its results come back through
     * addCoupon and getError.
     */
    @Override
    protected void initPresenter() {
        mPresenter = new AddYhqPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected String initTitle() {
        return "优惠券";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_add_yhj;
    }

    @Override
    protected void initView() {
        // Each of these five labels of required inputs gets a red last character.
        initRed(R.id.title_yh);
        initRed(R.id.title_xd);
        initRed(R.id.title_sl);
        initRed(R.id.title_start);
        initRed(R.id.time_end);

        mYhjValue = findViewById(R.id.yhj_value);
        mYhjLimit = findViewById(R.id.yhj_limit);
        mYhjNumber = findViewById(R.id.yhj_number);
        mYhjRule = findViewById(R.id.yhj_rule);
        mStartTime = findViewById(R.id.start_time);
        mEndTime = findViewById(R.id.end_time);
        mSubmitButton = findViewById(R.id.submit);
    }

    @Override
    protected void initEvent() {
        mStartTime.setOnClickListener(this);
        mEndTime.setOnClickListener(this);
        mSubmitButton.setOnClickListener(this);
        mYhjValue.addTextChangedListener(this);
        mYhjLimit.addTextChangedListener(this);
        mYhjNumber.addTextChangedListener(this);
        mYhjRule.addTextChangedListener(this);
    }

    /**
     * Colors only the final character of the label's existing text red; unlike the details
     * screen's version, nothing is appended, so the layout text must already end with its marker.
     */
    public void initRed(int id) {
        TextView view = findViewById(id);
        String str = view.getText().toString();
        TextSpanModifyUtils.modifyTextColor(view, str, R.color.main_red, str.length() - 1, str.length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_time:
                //隐藏软键盘
                View decorView = getWindow().peekDecorView();
                // peekDecorView can return null before the window has a decor view, so the
                // keyboard is only hidden when one exists.
                if (decorView != null) {
                    InputMethodManager inputmethodmanager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmethodmanager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
                }
                //开始时间
                DialogManager.getInstance().showTimeSelectDay(mContext, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // A start at or before the current moment is rejected, and the earlier
                        // start and end stay as they were.
                        if (date.getTime() <= System.currentTimeMillis()) {
                            showToast("请选择正确的开始时间");
                            return;
                        }
                        AddYhjActivity.this.mStartDate = date;
                        mStartTime.setText(TimeUtils.formTime("yyyy-MM-dd", mStartDate.getTime()));
                        // An end day no longer after the new start day has to be picked again.
                        if (mEndDate != null && TimeUtils.formTime("yyyy-MM-dd", mEndDate.getTime()).compareTo(mStartTime.getText().toString()) <= 0) {
                            mEndDate = null;
                            mEndTime.setText("");
                        }
                        detection();
                    }
                });
                break;
            case R.id.end_time:
                //隐藏软键盘
                View decorView2 = getWindow().peekDecorView();
                if (decorView2 != null) {
                    InputMethodManager inputmethodmanager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputmethodmanager.hideSoftInputFromWindow(decorView2.getWindowToken(), 0);
                }
                //结束时间
                DialogManager.getInstance().showTimeSelectDay(mContext, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The end is checked against mStartDate, so a start has to be chosen
                        // first.
                        if (mStartDate == null) {
                            showToast("请选择开始时间");
                            return;
                        }
                        // Two checks follow: the end instant must come after the start instant,
                        // and it must not share the start's calendar day, so an end later on the
                        // same day is still rejected and an accepted end always falls on a later
                        // day.
                        if (date.getTime() <= mStartDate.getTime()) {
                            showToast("请选择正确的结束时间");
                            return;
                        }
                        if (TextUtils.equals(TimeUtils.formTime("yyyy-MM-dd", date.getTime()), TimeUtils.formTime("yyyy-MM-dd", mStartDate.getTime()))) {
                            showToast("请选择正确的结束时间");
                            return;
                        }
                        AddYhjActivity.this.mEndDate = date;
                        mEndTime.setText(TimeUtils.formTime("yyyy-MM-dd", mEndDate.getTime()));
                        detection();
                    }
                });
                break;
            case R.id.submit: {
                // These checks repeat detection's as a guard; the rule text is the only input
                // allowed to be empty. Times are sent as the shown day strings, not as the Date
                // objects.
                String premium_money = mYhjValue.getText().toString();
                String limit_money = mYhjLimit.getText().toString();
                String number = mYhjNumber.getText().toString();
                String rule = mYhjRule.getText().toString();
                String yhj_start = mStartTime.getText().toString();
                String yhj_end = mEndTime.getText().toString();
                if (TextUtils.isEmpty(premium_money)) {
                    showToast("请输入优惠金额");
                    return;
                }
                if (TextUtils.isEmpty(limit_money)) {
                    showToast("请输入限定金额");
                    return;
                }
                if (TextUtils.isEmpty(number)) {
                    showToast("请输入发行数量");
                    return;
                }
                if (TextUtils.isEmpty(yhj_start)) {
                    showToast("请选择开始时间");
                    return;
                }
                if (TextUtils.isEmpty(yhj_end)) {
                    showToast("请选择结束时间");
                    return;
                }
                mPresenter.addCoupon(true, premium_money, limit_money, number, rule, yhj_start, yhj_end);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every keystroke in any of the four watched inputs, the rule field included,
        // although detection does not look at the rule.
        detection();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Submit gets the blue background and is enabled only when value, limit and number are
     * non-empty and both dates are set; in every other case it gets the grey background and is
     * disabled.
     */
    public void detection() {
        String premium_money = mYhjValue.getText().toString();
        String limit_money = mYhjLimit.getText().toString();
        String number = mYhjNumber.getText().toString();
        if (StringUtils.isEmpty(premium_money) || StringUtils.isEmpty(limit_money) || StringUtils.isEmpty(number) || mStartDate == null || mEndDate == null) {
            mSubmitButton.setBackgroundResource(R.drawable.base_round_4_b4b8c1);
            mSubmitButton.setEnabled(false);
        } else {
            mSubmitButton.setBackgroundResource(R.drawable.base_round_4_0078ff);
            mSubmitButton.setEnabled(true);
        }
    }

    @Override
    public void addCoupon(NullEntity entity) {
        showToast("添加成功");
        // Result code 99 tells the screen that opened this one that a coupon was added, before
        // this screen closes.
        setResult(99);
        finish();
    }

    @Override
    public void getError(String err) {
        // A failure only shows the message; the inputs stay filled, so the user can submit again.
        showToast(err);
    }
}
