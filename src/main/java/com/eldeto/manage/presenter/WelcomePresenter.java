/*
 * Runs three requests: the app version check, login by phone and password, and fetching the user's
 * info. Each one builds its API argument through the matching remoteInterfaceUtil method and sends
 * it through mObservableExt, with showLoading as the progress flag. Each request has its own error
 * callback on WelcomeView, so a version-check failure, a login failure and an info failure can be
 * told apart.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.WelcomeView;
import com.manage.lib.model.UserInfoEntity;
import com.manage.lib.model.VersionEntity;
import com.manage.lib.retrofit.HttpResult;

public class WelcomePresenter extends CustomPresenter<WelcomeView> {
    public void versionUpdate(boolean showLoading) {//获取版本信息
        // The version request takes no input from the caller, and a successful result arrives at
        // onGetVersionUpdateSucceed.
        mObservableExt.execute(mRxActivity, mApi.appUpdate(remoteInterfaceUtil.versionUpdate()),
                showLoading, new HttpResult<VersionEntity>() {
                    @Override
                    public void succeed(VersionEntity result) {
                        mView.onGetVersionUpdateSucceed(result);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetVersionUpdateError(msg);
                    }
                });
    }

    public void login(boolean showLoading, String phone, String password) {//登录
        // Phone and password go to remoteInterfaceUtil.login without change in this method, and no
        // empty check is made here.
        mObservableExt.execute(mRxActivity, mApi.login(remoteInterfaceUtil.login(phone, password)),
                showLoading, new HttpResult<UserInfoEntity>() {
                    @Override
                    public void succeed(UserInfoEntity result) {
                        mView.onLogin(result);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onLoginError(msg);
                    }
                });
    }

    public void getInfo(boolean showLoading) {//获取用户信息
        mObservableExt.execute(mRxActivity, mApi.getInfo(remoteInterfaceUtil.getInfo()),
                showLoading, new HttpResult<UserInfoEntity>() {
                    @Override
                    public void succeed(UserInfoEntity result) {
                        mView.onGetInfo(result);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onGetInfoError(msg);
                    }
                });
    }
}
