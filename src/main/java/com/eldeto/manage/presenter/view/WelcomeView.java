/*
 * Login, info load and version update each have paired success and error callbacks. The IM sign
 * callback delivers the signature and account together and has no error counterpart.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.UserInfoEntity;
import com.manage.lib.model.VersionEntity;

public interface WelcomeView {
    void onLogin(UserInfoEntity bean);

    void onLoginError(String msg);

    void onGetInfo(UserInfoEntity bean);

    void onGetInfoError(String msg);

    void onGetImSign(String imSign, String imAccount);

    void onGetVersionUpdateSucceed(VersionEntity bean);

    void onGetVersionUpdateError(String msg);
}
