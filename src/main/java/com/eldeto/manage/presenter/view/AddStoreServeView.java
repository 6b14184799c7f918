/*
 * Declares what an implementer receives after adding a service: an error message, the add result,
 * or batch-uploaded images.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.NullEntity;
import com.manage.lib.model.UploadImgBean;

import java.util.List;

public interface AddStoreServeView {
    void getError(String msg);

    void addService(NullEntity entity);

    void onUploadImgBatch(List<UploadImgBean> bean);

}
