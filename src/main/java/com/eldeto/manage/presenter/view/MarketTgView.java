/*
 * Receives the group-goods list or a status change result, or an error message.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.MarketTgBean;
import com.manage.lib.model.NullEntity;

import java.util.List;

public interface MarketTgView {
    void getError(String msg);

    void getGroupGoodsList(List<MarketTgBean> bean);

    /**
     * Passes the status string together with the result, so the implementer knows which status was
     * applied.
     */
    void updateGroupGoodsStatus(NullEntity bean, String status);
}
