/*
 * Base for the screen presenters. setIView stores the typed view that request callbacks write to,
 * so it must run before any request, and it installs an error hook on mObservableExt that handles
 * codes 401 and 403.
 */
package com.eldeto.manage.presenter;

import android.content.Intent;

import com.eldeto.manage.utils.AppUserUtils;
import com.eldeto.manage.view.activity.user.LogInActivity;
import com.manage.lib.base.BasePresenter;
import com.manage.lib.manager.HintManager;

public class CustomPresenter<T> extends BasePresenter {

    public T mView;

    public void setIView(T iView) {
        mView = iView;
        mObservableExt.setCustomError((code, message) -> {

            // session invalid or logged in elsewhere: log out and return to login
            if (401 == code || 403 == code) {
                AppUserUtils.logout(getContext());
                HintManager.getInstance().showToast(getContext(), "此账号已在其他设备登录，请重新登录");
                Intent intent = new Intent(getContext(), LogInActivity.class);
                // CLEAR_TASK with NEW_TASK removes the existing activities, so going back from
                // login does not reach a screen of the old session.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getContext().startActivity(intent);
            }

        });
    }
}
