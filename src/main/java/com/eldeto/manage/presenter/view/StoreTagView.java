/*
 * Updating a service tag and loading the tag list each have separate success and error callbacks.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.NullEntity;
import com.manage.lib.model.ServiceTagBean;

import java.util.List;

public interface StoreTagView {
    void onUpdateServiceTag(NullEntity bean);

    void onUpdateServiceTagError(String msg);

    void onGetServiceTags(List<ServiceTagBean> bean);

    void onGetServiceTagsError(String msg);
}
