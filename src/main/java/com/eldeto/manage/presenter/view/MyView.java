/*
 * Receives user info and settings, each with its own error callback, plus the unread system
 * message count. That count has no dedicated error callback.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.MessageNumBean;
import com.manage.lib.model.SettingBean;
import com.manage.lib.model.UserInfoEntity;

import java.util.List;

public interface MyView {
    void onGetInfo(UserInfoEntity bean);

    void onGetInfoError(String msg);

    void onGetSettings(List<SettingBean> bean);

    void onGetSettingsError(String msg);

    void getUnreadSystemMsgNum(MessageNumBean bean);
}
