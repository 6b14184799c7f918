/*
 * Gathers deposit information, the deposit refund result, an order, a settings list and wallet
 * information. All five success callbacks share one getError, so an implementer cannot tell from
 * the message alone which request failed.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.MarginEntity;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.OrderEntity;
import com.manage.lib.model.SettingBean;
import com.manage.lib.model.StoreMoneyBean;

import java.util.List;

public interface MarginView {
    void getError(String msg);
    void onDepositInfo(MarginEntity bean);
    void onDepositRefund(NullEntity entity);
    void onGetOrder(OrderEntity bean);

    void onGetSettings(List<SettingBean> bean);

    void getWalletInfo(StoreMoneyBean bean);
}
