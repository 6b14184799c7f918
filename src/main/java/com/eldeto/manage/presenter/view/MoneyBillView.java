/*
 * Receives either a list of wallet record entries or an error message.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.MoneyBillBean;

import java.util.List;

public interface MoneyBillView {
    void getError(String msg);

    void getUserWalletRecordList(List<MoneyBillBean> bean);

}
