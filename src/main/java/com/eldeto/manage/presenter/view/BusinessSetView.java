/*
 * Receives loaded user information, the result of a service setting update, or an error message.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.NullEntity;
import com.manage.lib.model.UserInfoEntity;

public interface BusinessSetView {
    void getInfo(UserInfoEntity bean);

    void getError(String msg);

    void setService(NullEntity bean);
}
