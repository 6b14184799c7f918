/*
 * Receives the shop image update result, batch uploaded images and user info, with one shared
 * getError.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.NullEntity;
import com.manage.lib.model.UploadImgBean;
import com.manage.lib.model.UserInfoEntity;

import java.util.List;

public interface StoreImageView {
    void getError(String msg);

    void onUpdateShopImg(NullEntity entity);
    void onUploadImgBatch(List<UploadImgBean> bean);
    void onGetInfo(UserInfoEntity bean);
}
