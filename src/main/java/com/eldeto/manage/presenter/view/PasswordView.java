/*
 * Drives a password reset: the SMS code request, the reset itself and the info load each have a
 * separate success and error callback.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.SmsCodeEntity;
import com.manage.lib.model.UserInfoEntity;

public interface PasswordView {
    void onGetSmsCode(SmsCodeEntity bean);

    void onGetSmsError(String msg);

    void onForgetPasswordError(String msg);

    void onForgetPassword(UserInfoEntity bean);

    void onGetInfo(UserInfoEntity bean);

    void onGetInfoError(String msg);
}
