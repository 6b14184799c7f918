/*
 * Receives the SMS code or its error, and the mobile change result or its error.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.ChangeMobileBean;
import com.manage.lib.model.SmsCodeEntity;

public interface SettingPhoneView {
    void onGetSmsCode(SmsCodeEntity bean);

    void onGetSmsError(String msg);

    void onChangeMobile(ChangeMobileBean bean);

    void onChangeMobileError(String msg);
}
