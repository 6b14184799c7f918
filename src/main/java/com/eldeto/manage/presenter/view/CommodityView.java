/*
 * Receives the goods list, the category list, and the result of deleting goods, with one shared
 * getError for every failure.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.GoodsBean;
import com.manage.lib.model.GoodsCategoryBean;
import com.manage.lib.model.NullEntity;

import java.util.List;

public interface CommodityView {
    void getError(String msg);

    void getGoodsList(List<GoodsBean> bean);

    void delGoods(NullEntity bean);

    void getGoodsCategoryCategories(List<GoodsCategoryBean> bean);
}
