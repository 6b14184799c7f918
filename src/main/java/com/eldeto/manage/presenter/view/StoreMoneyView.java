/*
 * Receives either wallet information or an error message.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.StoreMoneyBean;

public interface StoreMoneyView {
    void getError(String msg);

    void getWalletInfo(StoreMoneyBean bean);
}
