/*
 * Login and the follow-up info load each have their own success and error callbacks, so their
 * failures can be told apart.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.UserInfoEntity;

public interface LoginView {
    void onLogin(UserInfoEntity bean);

    void onLoginError(String msg);

    void onGetInfo(UserInfoEntity bean);

    void onGetInfoError(String msg);
}
