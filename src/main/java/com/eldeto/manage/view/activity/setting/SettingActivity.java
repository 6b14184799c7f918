/*
 * Settings screen: it shows the bound phone number, opens the change-phone and change-password
 * screens, opens two agreement pages through SettingConfigUtils, and logs out after a confirmation
 * dialog. The number is re-read from stored user info in onResume, so it appears again each time
 * the screen comes back into view.
 */
package com.eldeto.manage.view.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.eldeto.manage.R;
import com.eldeto.manage.utils.AppUserUtils;
import com.eldeto.manage.utils.SettingConfigUtils;
import com.eldeto.manage.view.activity.user.LogInActivity;
import com.manage.lib.base.BaseActivity;
import com.manage.lib.dialog.config.DialogConfirmConfig;
import com.manage.lib.dialog.view.DialogConfirmView;
import com.manage.lib.manager.DialogManager;
import com.manage.lib.model.UserInfoEntity;

/**
 * 功能：<p>设置页面</p>
 */
public class SettingActivity extends BaseActivity {

    /**
     * Set in initView and read by updateUI, so initView must have run before the first onResume.
     */
    private TextView phone_tv;

    @Override
    protected int initViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected String initTitle() {
        return "设置";
    }

    @Override
    protected void initView() {
        phone_tv = findViewById(R.id.phone_tv);
    }

    private void updateUI() {
        // Reads the stored user on every call instead of caching it, so edits saved by other
        // screens are picked up.
        UserInfoEntity userInfo = AppUserUtils.getUserInfo(this);
        phone_tv.setText(userInfo.getMobile());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in initView means the new number appears on return from
        // SettingPhoneActivity, which saves the changed mobile and then finishes.
        updateUI();
    }

    @Override
    protected void initEvent() {

        findViewById(R.id.phone).setOnClickListener(view -> {
            startActivity(new Intent(mContext, SettingPhoneActivity.class));
        });

        findViewById(R.id.password).setOnClickListener(view -> {
            startActivity(new Intent(mContext, SettingPasswordActivity.class));
        });

        findViewById(R.id.agreement).setOnClickListener(view -> {
            // This row and the privacy row call the same helper and differ only in the int passed,
            // 1 here and 2 below.
            SettingConfigUtils.agreement(mContext, 1);

        });
        findViewById(R.id.privacy_clause).setOnClickListener(view -> {
            SettingConfigUtils.agreement(mContext, 2);

        });

        findViewById(R.id.out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().showDialogConfirmDialog(mContext, new DialogConfirmConfig("退出登录"), new DialogConfirmView.DialogConfirmListener() {
                    @Override
                    public void onDialogConfirmCancel() {

                    }

                    @Override
                    public void onDialogConfirmConfirm() {
                        // Logout runs first so that the isLogIn check on the next line sees the
                        // cleared state and hides the logout button.
                        AppUserUtils.logout(mContext);
                        findViewById(R.id.out).setVisibility(AppUserUtils.isLogIn(mContext) ? View.VISIBLE : View.GONE);
                        dismissDialog();
                        // ActivityUtils finishes the activities above LogInActivity in the stack;
                        // with false, LogInActivity itself is kept if it is present, and the next
                        // line starts it.
                        ActivityUtils.finishToActivity(LogInActivity.class, false);
                        ActivityUtils.startActivity(LogInActivity.class);
                    }
                });
            }
        });

    }
}
