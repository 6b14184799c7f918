/*
 * Sends a password change: the old and new passwords go through remoteInterfaceUtil.editPassword,
 * and the request runs via mObservableExt.execute. The view then receives either onEditPassword
 * with the result or onEditPasswordError with the message.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.SettingPasswordView;
import com.manage.lib.model.EditPasswordBean;
import com.manage.lib.retrofit.HttpResult;

public class SettingPasswordPresenter extends CustomPresenter<SettingPasswordView> {
    public void editPassword(boolean isShow,String oldPassword,String newPassword) {
        mObservableExt.execute(mRxActivity, mApi.editPassword(remoteInterfaceUtil.editPassword(oldPassword,newPassword)), isShow, new HttpResult<EditPasswordBean>() {
            @Override
            public void succeed(EditPasswordBean result) {
                mView.onEditPassword(result);
            }

            @Override
            public void error(String msg) {
                mView.onEditPasswordError(msg);
            }
        });
    }
}
