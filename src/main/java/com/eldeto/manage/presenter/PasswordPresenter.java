package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.PasswordView;
import com.manage.lib.model.SmsCodeEntity;
import com.manage.lib.model.UserInfoEntity;
import com.manage.lib.retrofit.HttpResult;

public class PasswordPresenter extends CustomPresenter<PasswordView> {

    /**
     * areaCode and mobile are packed by remoteInterfaceUtil.getSmsCode, and mobile is used only
     * there. Failures go to onGetSmsError, apart from the password-reset error path.
     */
    public void getSmsCode(boolean isShow, String areaCode, final String mobile) {

        mObservableExt.execute(mRxActivity,mApi.getSmsCode(remoteInterfaceUtil.getSmsCode(areaCode,mobile)),
                isShow, new HttpResult<SmsCodeEntity>() {
            @Override
            public void succeed(SmsCodeEntity smsCodeEntity) {
                mView.onGetSmsCode(smsCodeEntity);
            }

            @Override
            public void error(String message) {
                mView.onGetSmsError(message);
            }
        });
    }

    /**
     * The password is sent once, with the sms id and the code; nothing is compared here. The
     * UserInfoEntity reply goes to onForgetPassword.
     */
    public void forgetPassword(boolean isShow,String mobile,String password,String smsId,String code) {

        mObservableExt.execute(mRxActivity,mApi.forgetPassword(remoteInterfaceUtil.forgetPassword(mobile,password,smsId,
                code)), isShow, new HttpResult<UserInfoEntity>() {
            @Override
            public void succeed(UserInfoEntity userInfoEntity) {
                mView.onForgetPassword(userInfoEntity);
            }

            @Override
            public void error(String message) {
                mView.onForgetPasswordError(message);
            }
        });
    }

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
