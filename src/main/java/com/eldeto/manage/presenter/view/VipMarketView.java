/*
 * Receives the goods list and the goods category list, with one shared getError.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.GoodsBean;
import com.manage.lib.model.GoodsCategoryBean;

import java.util.List;

public interface VipMarketView {
    void getError(String msg);

    void getGoodsList(List<GoodsBean> bean);

    void getGoodsCategoryCategories(List<GoodsCategoryBean> bean);
}
