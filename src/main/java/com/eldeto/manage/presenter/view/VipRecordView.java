/*
 * Receives either the member wallet record list or an error message.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.VipRecordBean;

import java.util.List;

public interface VipRecordView {
    void getError(String msg);

    void getWalletRecordList(List<VipRecordBean> bean);
}
