/*
 * Receives service order details or the result of a refund check, with one shared getError.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.NullEntity;
import com.manage.lib.model.OrderDetailsBean;

public interface OrderRefundView {
    void getError(String msg);

    void getServiceOrderInfo(OrderDetailsBean bean);

    void checkServiceOrderRefund(NullEntity entity);
}
