/*
 * Feeds the account page with three independent requests: user info, system settings and the
 * unread system message count. None depends on another, so they may be issued in any order. Info
 * errors go to onGetInfoError, while settings errors and unread-count errors both go to
 * onGetSettingsError.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.MyView;
import com.manage.lib.model.MessageNumBean;
import com.manage.lib.model.SettingBean;
import com.manage.lib.model.UserInfoEntity;
import com.manage.lib.retrofit.HttpResult;

import java.util.List;

public class MyPresenter extends CustomPresenter<MyView> {

    public void getInfo(boolean isShow) {
        mObservableExt.execute(mRxActivity, mApi.getInfo(remoteInterfaceUtil.getInfo()), isShow, new HttpResult<UserInfoEntity>() {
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

    public void getSettings(boolean isShow) {
        // Built from remoteInterfaceUtil.getSettings(), as in MarginPresenter, but failures go to
        // onGetSettingsError instead of getError.
        mObservableExt.execute(mRxActivity, mApi.getSettings(remoteInterfaceUtil.getSettings()), isShow, new HttpResult<List<SettingBean>>() {
            @Override
            public void succeed(List<SettingBean> settingBeen) {
                mView.onGetSettings(settingBeen);
            }

            @Override
            public void error(String message) {
                mView.onGetSettingsError(message);
            }
        });
    }


    public void getUnreadSystemMsgNum(boolean isShow) {
        mObservableExt.execute(mRxActivity,mApi.getUnreadSystemMsgNum(), isShow, new HttpResult<MessageNumBean>() {
            @Override
            public void succeed(MessageNumBean data) {
                mView.getUnreadSystemMsgNum(data);
            }

            // A failed unread-count request reports through onGetSettingsError, the same callback
            // as a failed settings request, so that handler receives messages from either.
            @Override
            public void error(String message) {
                mView.onGetSettingsError(message);
            }
        });
    }
}
