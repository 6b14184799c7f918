package com.eldeto.manage.view.activity.business;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.eldeto.manage.R;
import com.eldeto.manage.presenter.BusinessSetPresenter;
import com.eldeto.manage.presenter.view.BusinessSetView;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.UserInfoEntity;
import com.manage.lib.view.HorizontalMenuItemView;

/**
 * Shows business hours, shop phone and the door-service toggle. Hours and phone are edited in
 * child screens, which report success with result code 99.
 */
public class BusinessSetActivity extends BaseMVPActivity<BusinessSetPresenter> implements View.OnClickListener, BusinessSetView {

    private HorizontalMenuItemView mItemTime, mItemPhone;
    private ImageView cb_check;
    private UserInfoEntity userInfoEntity;

    @Override
    protected String initTitle() {
        return "营业设置";
    }

    @Override
    protected void initPresenter() {
        mPresenter = new BusinessSetPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        mItemTime = findViewById(R.id.item_time);
        mItemPhone = findViewById(R.id.item_phone);
        cb_check = findViewById(R.id.cb_check);
        mPresenter.getInfo(true);

    }


    @Override
    protected void initEvent() {
        mItemTime.setOnClickListener(this);
        mItemPhone.setOnClickListener(this);
        cb_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without loaded info there are no hours and phone to resend, so the tap does nothing.
                if (userInfoEntity == null) {
                    return;
                }
                // All four fields are sent together. Hours and phone are resent unchanged from the
                // cached entity, and the flipped flag goes as a string such as "1". Any value other
                // than 1 counts as off and becomes 1; the cached flag flips only once the server
                // has taken it.
                mPresenter.setService(true, userInfoEntity.getOpen_start_time(), userInfoEntity.getOpen_end_time(), userInfoEntity.getShop_mobile(), (userInfoEntity.getIs_door_service() == 1 ? 0 : 1) + "");

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both child screens use request code 0 and set 99 after a successful submit. Backing out
        // of a child screen leaves the data as it is.
        if (requestCode == 0 && resultCode == 99) {
            mPresenter.getInfo(true);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_time:
                startActivityForResult(new Intent(mContext, BusinessSetTimeActivity.class), 0);
                break;
            case R.id.item_phone:
                startActivityForResult(new Intent(mContext, BusinessSetPhoneActivity.class), 0);
                break;
        }
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_business_set;
    }


    @Override
    public void getInfo(UserInfoEntity userInfoEntity) {
        this.userInfoEntity = userInfoEntity;
        // A null entity shows placeholder texts and leaves the toggle icon unchanged.
        if (userInfoEntity != null) {
            mItemTime.setSmallTitle(userInfoEntity.getOpen_start_time() + "-" + userInfoEntity.getOpen_end_time());
            mItemPhone.setSmallTitle(userInfoEntity.getShop_mobile());
            if (userInfoEntity.getIs_door_service() == 1) {
                cb_check.setImageResource(R.mipmap.open_icon);
            } else {
                cb_check.setImageResource(R.mipmap.close_icon);
            }
        } else {
            mItemTime.setSmallTitle("请选择营业时间");
            mItemPhone.setSmallTitle("请输入商家联系电话");
        }

    }

    @Override
    public void getError(String error) {
        showToast(error);
    }

    @Override
    public void setService(NullEntity nullEntity) {

        // The server took the flipped flag, so the cached one flips too and holds the new state for
        // both the toast and the icon.
        userInfoEntity.setIs_door_service(userInfoEntity.getIs_door_service() == 1 ? 0 : 1);
        if (userInfoEntity.getIs_door_service()==1){
            showToast("开启上门服务");
        }else {
            showToast("关闭上门服务");
        }
        if (userInfoEntity.getIs_door_service() == 1) {
            cb_check.setImageResource(R.mipmap.open_icon);
        } else {
            cb_check.setImageResource(R.mipmap.close_icon);
        }

    }
}
