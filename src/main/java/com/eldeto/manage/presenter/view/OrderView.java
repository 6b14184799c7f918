/*
 * Receives the service order list or the result of deleting an order, with one shared getError.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.NullEntity;
import com.manage.lib.model.OrderItemBean;

import java.util.List;

public interface OrderView {
    void getError(String msg);

    void getServiceOrderList(List<OrderItemBean> bean);
    void delServiceOrder(NullEntity bean);
}
