/*
 * Receives the service list, service categories, and the results of a status update or a delete.
 * One getError covers every failure.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.NullEntity;
import com.manage.lib.model.ServiceBean;
import com.manage.lib.model.StoreServeBean;

import java.util.List;

public interface StoreView {
    void getError(String msg);

    void getServiceList(List<StoreServeBean> bean);

    void updateServiceStatus(NullEntity bean);

    void delService(NullEntity bean);

    void getPetServiceCategories(List<ServiceBean> bean);

}
