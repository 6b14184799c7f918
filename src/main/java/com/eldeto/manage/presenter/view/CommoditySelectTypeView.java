/*
 * Receives the list of goods categories or the result of deleting one; failures of either arrive
 * through getError.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.GoodsCategoryBean;
import com.manage.lib.model.NullEntity;

import java.util.List;

public interface CommoditySelectTypeView {
    void getError(String msg);

    void getGoodsCategoryCategories(List<GoodsCategoryBean> bean);

    void delGoodsCategory(NullEntity bean);
}
