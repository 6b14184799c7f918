/*
 * Receives three statistics results as single beans, not lists: member recharges, service orders
 * and goods orders. All share getError.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.ConsumptionBean;
import com.manage.lib.model.MemberRechargeBean;
import com.manage.lib.model.ServiceOrderItemBean;

public interface StatisticsView {
    void getError(String msg);

    void getMemberRechargeList(MemberRechargeBean bean);

    void getserviceOrderList(ServiceOrderItemBean bean);

    void getGoodsOrderList(ConsumptionBean bean);
}
