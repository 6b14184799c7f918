/*
 * Receives either the details of one goods item or an error message.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.GoodsInfoBean;

public interface CommodityDetailsView {
    void getGoodsInfo(GoodsInfoBean bean);

    void getError(String msg);
}
