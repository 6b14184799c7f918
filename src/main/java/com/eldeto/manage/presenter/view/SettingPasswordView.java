/*
 * Receives either the password edit result or its error message.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.EditPasswordBean;

public interface SettingPasswordView {
    void onEditPassword(EditPasswordBean bean);

    void onEditPasswordError(String msg);
}
