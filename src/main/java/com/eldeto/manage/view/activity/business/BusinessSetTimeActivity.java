/*
 * Screen for editing the shop's daily opening and closing times. On setup it loads the shop info,
 * and getInfo fills the label and submitted string for each end, or shows a prompt when that end
 * is missing. Tapping either label opens an hour picker, whose choice is formatted as HH:mm into
 * the matching string and label. Submit needs both strings and resends the cached phone and
 * door-service flag with them. On success it returns result code 99 and finishes, so the caller
 * reloads.
 */
package com.eldeto.manage.view.activity.business;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eldeto.manage.R;
import com.eldeto.manage.presenter.BusinessSetTimePresenter;
import com.eldeto.manage.presenter.view.BusinessTimeSetView;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.manager.DialogManager;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.UserInfoEntity;
import com.manage.lib.utils.TimeUtils;
import com.manage.lib.view.time.listener.OnTimeSelectListener;

import java.util.Date;

public class BusinessSetTimeActivity extends BaseMVPActivity<BusinessSetTimePresenter> implements View.OnClickListener, BusinessTimeSetView {
    private TextView mSubmitButton, mTimeStart, mTimeEnd;
    /**
     * startTime and endTime are the values submitted. They are filled from the loaded info or from
     * the picker.
     */
    String endTime, startTime;

    private Date mEndTime;
    private Date mStartTime;
    private UserInfoEntity userInfoEntity;

    @Override
    protected String initTitle() {
        return "营业时间";
    }

    @Override
    protected void initPresenter() {
        mPresenter = new BusinessSetTimePresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {

        mTimeStart = findViewById(R.id.time_start);
        mTimeEnd = findViewById(R.id.time_end);
        mSubmitButton = findViewById(R.id.submit);
        // The result lands in getInfo, which supplies both the default times and the entity that
        // submit resends from.
        mPresenter.getInfo(true);
    }


    @Override
    protected void initEvent() {
        mTimeStart.setOnClickListener(this);
        mTimeEnd.setOnClickListener(this);
        mSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These checks test the strings, not the labels, so the prompt text shown on a
                // label is never submitted.
                if (TextUtils.isEmpty(startTime)) {
                    showToast("请选择开始时间");
                    return;
                }
                if (TextUtils.isEmpty(endTime)) {
                    showToast("请选择结束时间");
                    return;
                }
                // Phone and the door-service flag come from the loaded entity, so they are resent
                // unchanged; without loaded info there is nothing to resend and the tap does nothing.
                if (userInfoEntity == null) {
                    return;
                }
                // The times go as loaded or picked, for example "09:00" and "21:00". Start is not
                // compared with end, so "22:00"-"06:00" is sent as it is.
                mPresenter.setService(true, startTime,endTime,userInfoEntity.getShop_mobile(),userInfoEntity.getIs_door_service()+"");
            }
        });
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_business_set_time;
    }


    /**
     * Only the button background changes, grey while either Date is null and blue otherwise, and
     * the button stays clickable.
     */
    public void examine() {
        if (mStartTime == null || mEndTime == null) {
            mSubmitButton.setBackgroundResource(R.drawable.base_round_4_b4b8c1);
        } else {
            mSubmitButton.setBackgroundResource(R.drawable.base_round_4_0078ff);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.time_start:
                // Each picker callback writes only its own end, so changing the start keeps the
                // current end.
                DialogManager.getInstance().showTimeSelectHour(mContext, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // "HH:mm" is a 24-hour format, so a 2 pm pick becomes "14:00" in both the
                        // field and the label.
                        startTime = TimeUtils.formTime("HH:mm", date.getTime());
                        mTimeStart.setText(TimeUtils.formTime("HH:mm", date.getTime()));
                    }
                });
                break;
            case R.id.time_end:
                DialogManager.getInstance().showTimeSelectHour(mContext, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        endTime = TimeUtils.formTime("HH:mm", date.getTime());
                        mTimeEnd.setText(TimeUtils.formTime("HH:mm", date.getTime()));
                    }

                });
                break;

        }
    }

    @Override
    public void getInfo(UserInfoEntity userInfoEntity) {
        this.userInfoEntity = userInfoEntity;
        // An end is taken only when it is non-empty. Otherwise the label shows a prompt and the
        // string keeps its earlier value (null on first load), so submit asks for a pick.
        if (userInfoEntity != null && !TextUtils.isEmpty(userInfoEntity.getOpen_start_time())) {
            mTimeStart.setText(userInfoEntity.getOpen_start_time());
            startTime = userInfoEntity.getOpen_start_time();
        } else {
            mTimeStart.setText("点击选择每天开店时间");
        }

        if (userInfoEntity != null && !TextUtils.isEmpty(userInfoEntity.getOpen_end_time())) {
            mTimeEnd.setText(userInfoEntity.getOpen_end_time());
            endTime = userInfoEntity.getOpen_end_time();
        } else {
            mTimeEnd.setText("点击选择每天闭店时间");
        }
    }

    @Override
    public void setService(NullEntity nullEntity) {
        showToast("提交成功");
        // Code 99 is the value BusinessSetActivity checks before it fetches and shows the new
        // hours.
        setResult(99);
        finish();
    }

    @Override
    public void getError(String error) {
        showToast(error);
    }
}
