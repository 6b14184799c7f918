/*
 * Receives the order details looked up by order number, the result of charging the order, or an
 * error message.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.NullEntity;
import com.manage.lib.model.OrderDetailsBean;

public interface ScanResultView {
    void getError(String msg);

    void getServiceOrderInfoOrderNo(OrderDetailsBean detailsBean);

    void chargeServiceOrders(NullEntity nullEntity);
}
