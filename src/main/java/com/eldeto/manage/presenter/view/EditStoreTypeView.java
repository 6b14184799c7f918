/*
 * Receives a service introduction as an EditStoreTypeBean, the result of updating it, or an error
 * message.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.EditStoreTypeBean;
import com.manage.lib.model.NullEntity;

public interface EditStoreTypeView {
    void getServiceIntro(EditStoreTypeBean bean);

    void updateServiceIntro(NullEntity entity);
    void getError(String msg);
}
