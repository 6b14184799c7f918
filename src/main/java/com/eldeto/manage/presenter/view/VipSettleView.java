/*
 * Receives member details, the result of buying goods, or an error message.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.NullEntity;
import com.manage.lib.model.VipDetailsBean;

public interface VipSettleView {
    void getError(String msg);

    void getMemberInfo(VipDetailsBean bean);

    void buyGoods(NullEntity bean);

}
