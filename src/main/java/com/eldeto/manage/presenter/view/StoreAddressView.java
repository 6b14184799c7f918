/*
 * Receives the address update result, the user info, or an error message.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.NullEntity;
import com.manage.lib.model.UserInfoEntity;

public interface StoreAddressView {
    void getError(String msg);

    void onUpdateShopAddress(NullEntity entity);

    void onGetInfo(UserInfoEntity bean);

}
