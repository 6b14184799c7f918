/*
 * Receives either group-purchase details or an error message.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.GroupPurchaseDetailsBean;

public interface GroupBuyinDetailsView {
    void getError(String msg);

    void getGroupGoodsInfo(GroupPurchaseDetailsBean entity);
}
