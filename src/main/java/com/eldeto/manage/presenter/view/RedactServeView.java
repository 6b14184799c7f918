/*
 * Receives service details, the update result, batch uploaded images and the list of service subs.
 * Every failure arrives through getError.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.NullEntity;
import com.manage.lib.model.ServeDetailsBean;
import com.manage.lib.model.ServiceSubsBean;
import com.manage.lib.model.UploadImgBean;

import java.util.List;

public interface RedactServeView {
    void getError(String msg);

    void getServiceInfo(ServeDetailsBean bean);

    void updateService(NullEntity entity);

    void onUploadImgBatch(List<UploadImgBean> bean);

    void getServiceSubs(List<ServiceSubsBean> bean);
}
