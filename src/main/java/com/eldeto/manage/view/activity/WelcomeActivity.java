/*
 * Splash screen that asks for runtime permissions, gets one-time consent through a dialog, and
 * then sends the user to login or home. Setup builds the consent dialog and ends with a permission
 * request that passes this activity as the callback. completeResult shows the dialog until consent
 * has been saved, and otherwise goes straight to startApp. After a fixed delay, startApp opens
 * login when no stored session exists, or asks the presenter for fresh user info, which onGetInfo
 * routes by its check status. Every error path leads to login, and both destinations finish this
 * screen.
 */
package com.eldeto.manage.view.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.eldeto.manage.R;
import com.eldeto.manage.dialog.DialogProtocol;
import com.eldeto.manage.presenter.WelcomePresenter;
import com.eldeto.manage.presenter.view.WelcomeView;
import com.eldeto.manage.utils.AppUserUtils;
import com.eldeto.manage.view.activity.home.HomeActivity;
import com.eldeto.manage.view.activity.user.LogInActivity;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.manager.PermissionManager;
import com.manage.lib.model.UserInfoEntity;
import com.manage.lib.model.VersionEntity;

public class WelcomeActivity extends BaseMVPActivity<WelcomePresenter> implements WelcomeView, PermissionManager.PermissionInterface {
    private int IM_LOG_STATUS = 0;
    DialogProtocol dialogProtocol;

    /**
     * All of these are requested at once in initView, with this activity passed as the
     * PermissionManager callback.
     */
    private String[] permissionList = new String[]{
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_PHONE_STATE,
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected String initTitle() {
        setImmersiveConfig(false);
        return null;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new WelcomePresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected void initView() {
        dialogProtocol = new DialogProtocol(this);
        // Cancel closes the splash without starting anything, while accepting records consent
        // before startup begins.
        dialogProtocol.setOnDialogClickListener(new DialogProtocol.OnDialogClickListener() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onSure() {
                // The flag is saved before startApp, so on later launches completeResult skips the
                // dialog and goes straight to startup.
                AppUserUtils.saveShowDialog(mContext, true);
                startApp();
            }
        });
        PermissionManager.getInstance().permission(mContext, permissionList, this);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected int initViewId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void completeResult() {
        if (!AppUserUtils.getShowDialog(mContext)) {
            dialogProtocol.show();
        } else {
            startApp();
        }
    }

    private void startApp() {
        // User and token are read here on the calling thread and captured by the worker, so
        // routing uses the session as it was before the delay.
        UserInfoEntity userInfoEntity = AppUserUtils.getUserInfo(mContext);
        String token = AppUserUtils.getToken(mContext);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A fixed 3000 ms pause on the worker thread is the splash duration, and
                    // routing happens only after it.
                    Thread.sleep(3000);
                    // A session needs both a stored user and a non-empty token, so missing either
                    // one sends the user to login.
                    if (userInfoEntity == null || TextUtils.isEmpty(token)) {
                        openLogin();
                    } else {
                        // The answer comes back through onGetInfo or onGetInfoError, which pick
                        // the next screen.
                        mPresenter.getInfo(false);

                    }
                } catch (InterruptedException e) {
                    // If the sleep is interrupted, neither screen is opened and the splash stays
                    // up.
                    e.printStackTrace();
                }
            }
        }).start();
    }


    @Override
    public void onLogin(UserInfoEntity userInfoEntity) {
        // The new token is saved first, and then the same info fetch as startApp decides where to
        // go.
        AppUserUtils.saveToken(mContext, userInfoEntity.getAccess_token());
        mPresenter.getInfo(false);
    }

    @Override
    public void onLoginError(String e) {
        openLogin();
    }

    @Override
    public void onGetInfo(UserInfoEntity userInfoEntity) {
        AppUserUtils.saveUser(mContext, userInfoEntity);
        // The entity's token replaces the stored one, so the session always reflects the latest
        // fetch.
        AppUserUtils.saveToken(mContext, userInfoEntity.getAccess_token());
        // Only status 1 opens home, while -1, 0 and 2 go to login. Any other value, such as 3,
        // matches no case, so nothing opens and the splash stays.
        switch (userInfoEntity.getCheck_status()) {
            case -1:
            case 0:
            case 2:
                openLogin();
                break;
            case 1:
                openHome();

                break;
        }
    }

    @Override
    public void onGetInfoError(String e) {
        openLogin();
    }

    @Override
    public void onGetVersionUpdateSucceed(VersionEntity versionEntity) {

    }

    @Override
    public void onGetVersionUpdateError(String error) {
    }


    @Override
    public void onGetImSign(String userSig, String accType) {

    }

    public void openHome() {
        // Finishing after the start keeps the splash out of the back stack.
        startActivity(new Intent(mContext, HomeActivity.class));
        finish();
    }

    public void openLogin() {
        startActivity(new Intent(mContext, LogInActivity.class));
        finish();
    }
}
