/*
 * Receives either the list of service tags as ServiceBean items or an error message.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.ServiceBean;

import java.util.List;

public interface StoreSelectTypeView {
    void getError(String msg);

    void getServiceTags(List<ServiceBean> bean);

}
