/*
 * Receives member details, the result of a recharge, or an error message.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.NullEntity;
import com.manage.lib.model.VipDetailsBean;

public interface VipChargeView {
    void getError(String msg);

    void getMemberInfo(VipDetailsBean bean);

    void recharge(NullEntity bean);
}
