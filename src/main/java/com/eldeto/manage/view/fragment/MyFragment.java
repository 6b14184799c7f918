/*
 * Profile screen driven by MyPresenter. initPresenter creates the presenter and registers the
 * fragment as its view, which must happen before any presenter call. Each onResume asks for user
 * info and the unread message count; the callbacks store the user and token, show the shop logo
 * and name, and toggle the red dot. The service entry fetches settings and dials the
 * customer_mobile value, the other entries open their activities, and presenter errors are shown
 * as toasts.
 */
package com.eldeto.manage.view.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.PhoneUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eldeto.manage.R;
import com.eldeto.manage.presenter.MyPresenter;
import com.eldeto.manage.presenter.view.MyView;
import com.eldeto.manage.utils.AppUserUtils;
import com.eldeto.manage.view.activity.setting.SettingActivity;
import com.eldeto.manage.view.activity.user.StoreAptitudeActivity;
import com.eldeto.manage.view.activity.user.StoreInfoActivity;
import com.eldeto.manage.view.activity.user.SuggestionActivity;
import com.eldeto.manage.view.activity.user.SysMessageActivity;
import com.manage.lib.base.BaseMVPFragment;
import com.manage.lib.model.MessageNumBean;
import com.manage.lib.model.SettingBean;
import com.manage.lib.model.UserInfoEntity;

import java.util.List;

public class MyFragment extends BaseMVPFragment<MyPresenter> implements MyView, View.OnClickListener {
    private View rad_view;
    private ImageView inform;

    @Override
    protected void initPresenter() {
        mPresenter = new MyPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void init() {
        rad_view=findViewBy(R.id.rad_view);
    }

    @Override
    protected void initEvent() {
        findViewBy(R.id.loginPage).setOnClickListener(this);
        findViewBy(R.id.inform).setOnClickListener(this);
        findViewBy(R.id.aptitude).setOnClickListener(this);
        findViewBy(R.id.opinion).setOnClickListener(this);
        findViewBy(R.id.setting).setOnClickListener(this);
        findViewBy(R.id.service).setOnClickListener(this);
    }

    @Override
    public void onGetInfo(UserInfoEntity info) {
        // The user is saved first because the shop name shown below is read back from the stored
        // user, not from info directly.
        AppUserUtils.saveUser(mContext, info);
        // The access token is also stored on its own, apart from the saved user object.
        AppUserUtils.saveToken(mContext, info.getAccess_token());
        // With an empty logo URL the image view is left unchanged.
        if (!TextUtils.isEmpty(info.getShop_logo())){
            ((SimpleDraweeView) findViewBy(R.id.user_head)).setImageURI(info.getShop_logo());
        }
        ((TextView) findViewBy(R.id.shop_name_tv)).setText(AppUserUtils.getUserInfo(mContext).getShop_name());
    }

    @Override
    public void onGetInfoError(String e) {
        showToast(e);
    }

    @Override
    protected int setView() {
        return R.layout.fragment_my;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginPage:
                //进入店铺资料
                startActivity(new Intent(mContext, StoreInfoActivity.class));
                break;
            case R.id.inform://消息
                startActivity(new Intent(mContext, SysMessageActivity.class));
                break;
            case R.id.aptitude://证照
                startActivity(new Intent(mContext, StoreAptitudeActivity.class));
                break;
            case R.id.opinion://意见与建议
                startActivity(new Intent(mContext, SuggestionActivity.class));
                break;
            case R.id.setting://设置
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.service:
                // No activity opens here. The result arrives in onGetSettings, which dials the
                // number.
                mPresenter.getSettings(false);
                break;
        }
    }

    @Override
    public void onGetSettings(List<SettingBean> data) {
        // Only the first setting whose key is customer_mobile is dialled, and nothing happens if
        // none matches. equals is called on the key, so each setting must have a non-null key.
        for (SettingBean datum : data) {
            if (datum.getKey().equals("customer_mobile")) {
                PhoneUtils.dial(datum.getVal());
                break;
            }
        }
    }
    @Override
    public void getUnreadSystemMsgNum(MessageNumBean bean) {
        // Any non-zero count, including a negative one, shows the dot. Zero hides it with GONE, so
        // it takes no space.
        if (bean.getNum()!=0){
            rad_view.setVisibility(View.VISIBLE);
        }else {
            rad_view.setVisibility(View.GONE);
        }
    }
    @Override
    public void onGetSettingsError(String e) {
        showToast(e);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Refreshing in onResume rather than init keeps the shop info and unread dot up to date
        // each time the fragment comes back, for example after returning from StoreInfoActivity or
        // SysMessageActivity.
        mPresenter.getInfo(false);
        mPresenter.getUnreadSystemMsgNum(false);
    }
}
