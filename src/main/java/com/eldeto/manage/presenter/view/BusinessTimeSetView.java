/*
 * Has the same three callbacks as BusinessSetView: user info, a setting update result, and an
 * error message.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.NullEntity;
import com.manage.lib.model.UserInfoEntity;

public interface BusinessTimeSetView {
    void getInfo(UserInfoEntity bean);

    void getError(String msg);

    void setService(NullEntity bean);
}
