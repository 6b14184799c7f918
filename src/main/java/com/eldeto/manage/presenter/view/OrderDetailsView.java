/*
 * Receives service order details or the result of deleting the order, with one shared getError.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.NullEntity;
import com.manage.lib.model.OrderDetailsBean;

public interface OrderDetailsView {
    void getError(String msg);

    void getServiceOrderInfo(OrderDetailsBean bean);

    void delServiceOrder(NullEntity bean);
}
