/*
 * Receives results for creating, updating and loading a group-goods item, plus batch image
 * uploads; every failure arrives through the single getError callback.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.GroupPurchaseDetailsBean;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.UploadImgBean;

import java.util.List;

public interface AddTgView {
    void getError(String msg);

    void addGroupGoods(NullEntity entity);

    void updateGroupGoods(NullEntity entity);

    void onUploadImgBatch(List<UploadImgBean> bean);

    void getGroupGoodsInfo(GroupPurchaseDetailsBean entity);
}
