/*
 * Shows one member's details, loaded by the id in the intent extra "id", and opens the record,
 * recharge and marketing screens with that same id. The info is fetched when the screen is built.
 * It is fetched again when the recharge screen returns result 99, and again when an event tagged
 * "VipPayOk" arrives. Each response goes to getMemberInfo, which rewrites every field that is
 * shown.
 */
package com.eldeto.manage.view.activity.vip;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.eldeto.manage.R;
import com.eldeto.manage.presenter.VipDetailsPresenter;
import com.eldeto.manage.presenter.view.VipDetailsView;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.model.VipDetailsBean;

import org.simple.eventbus.Subscriber;

public class VipDetailsActivity extends BaseMVPActivity<VipDetailsPresenter> implements View.OnClickListener,
        VipDetailsView {

    @Override
    protected String initTitle() {
        return "会员详情";
    }

    @Override
    protected void initPresenter() {
        mPresenter = new VipDetailsPresenter();
        mPresenter.setIView(this);
    }

    private TextView mName;
    private TextView mSex;
    private TextView mPhone;
    private TextView mBalance;
    private TextView mBirthday;
    private String id;
    private VipDetailsBean vipDetailsBean;

    @Override
    protected void initView() {
        mName = findViewById(R.id.vip_name);
        mSex = findViewById(R.id.vip_sex);
        mPhone = findViewById(R.id.vip_phone);
        mBirthday = findViewById(R.id.vip_birthday);
        mBalance = findViewById(R.id.vip_balance);

        id = getIntent().getStringExtra("id");
        mPresenter.getMemberInfo(true,id);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.record).setOnClickListener(this);
        findViewById(R.id.charge).setOnClickListener(this);
        findViewById(R.id.market).setOnClickListener(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_vip_details;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record:
                Intent intent = new Intent(mContext, VipRecordActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
                break;
            case R.id.charge:
                Intent intent1 = new Intent(mContext, VipChargeActivity.class);
                intent1.putExtra("id",id);
                // Only the recharge screen is started for a result, so it is the only one of the
                // three whose return can reload the details here.
                startActivityForResult(intent1,0);
                break;
            case R.id.market:
                Intent intent2 = new Intent(mContext, VipMarketActivity.class);
                intent2.putExtra("id",id);
                startActivity(intent2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == 99) {
            mPresenter.getMemberInfo(true,id);
        }
    }

    @Override
    public void getMemberInfo(VipDetailsBean info) {
        vipDetailsBean = info;
        mName.setText(info.getName());
        // Sex codes "0", "1" and "2" map to three labels; any other code leaves the field's
        // previous text unchanged.
        switch (info.getSex()) {
            case "0":
                mSex.setText("保密");
                break;
            case "1":
                mSex.setText("先生");
                break;
            case "2":
                mSex.setText("女士");
                break;
        }
        mPhone.setText(info.getMobile());
        mBirthday.setText(info.getBirthday());
        // The balance is joined after the currency sign as-is, with no number formatting.
        mBalance.setText("¥" + info.getMoney());
    }

    @Override
    public void getError(String msg) {
        showToast(msg);
    }

    /**
     * Runs when an event tagged "VipPayOk" is posted. The message text is ignored and only starts
     * a new fetch, which passes false where the other fetches pass true.
     */
    @Subscriber(tag = "VipPayOk")
    public void VipPayOk(String msg) {
        mPresenter.getMemberInfo(false,id);
    }
}
