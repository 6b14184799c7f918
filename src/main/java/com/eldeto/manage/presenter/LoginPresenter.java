/*
 * Runs two account requests, login with phone and password and getInfo for the current user, each
 * with a request body built by remoteInterfaceUtil. Each hands a UserInfoEntity or an error
 * message to its own LoginView callbacks, so a login failure and an info failure arrive at
 * different methods.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.LoginView;
import com.manage.lib.model.UserInfoEntity;
import com.manage.lib.retrofit.HttpResult;

public class LoginPresenter extends CustomPresenter<LoginView> {

    public void login(boolean isShow,String phone,String password) {

        mObservableExt.execute(mRxActivity,mApi.login(remoteInterfaceUtil.login(phone,password)), isShow, new HttpResult<UserInfoEntity>() {
            @Override
            public void succeed(UserInfoEntity userInfoEntity) {
                mView.onLogin(userInfoEntity);
            }

            @Override
            public void error(String message) {
                mView.onLoginError(message);
            }
        });
    }

    /**
     * Takes no user argument; the body comes only from remoteInterfaceUtil.getInfo().
     */
    public void getInfo(boolean isShow) {
        mObservableExt.execute(mRxActivity,mApi.getInfo(remoteInterfaceUtil.getInfo()), isShow, new HttpResult<UserInfoEntity>() {
            @Override
            public void succeed(UserInfoEntity userInfoEntity) {
                mView.onGetInfo(userInfoEntity);
            }

            @Override
            public void error(String message) {
                mView.onGetInfoError(message);
            }
        });
    }
}
