/*
 * Receives either a PayEntity on success or an error message.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.PayEntity;

public interface PayView {
    void getError(String msg);

    void getPaySuccess(PayEntity bean);
}
