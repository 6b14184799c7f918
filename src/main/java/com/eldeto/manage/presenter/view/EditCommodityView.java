/*
 * Receives goods details, the add, update and delete results, and a single image upload, which
 * arrives as a URL string rather than a bean.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.GoodsInfoBean;
import com.manage.lib.model.NullEntity;

public interface EditCommodityView {
    void getError(String msg);

    void onUploadImg(String imgUrl);

    void updateGoods(NullEntity entity);

    void addGoods(NullEntity entity);

    void getGoodsInfo(GoodsInfoBean bean);

    void delGoods(NullEntity bean);
}
