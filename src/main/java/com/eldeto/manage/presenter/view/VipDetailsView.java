/*
 * Receives either member details or an error message.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.VipDetailsBean;

public interface VipDetailsView {
    void getError(String msg);

    void getMemberInfo(VipDetailsBean bean);
}
