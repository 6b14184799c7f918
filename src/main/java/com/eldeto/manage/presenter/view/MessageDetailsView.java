/*
 * Receives either one system message's details or an error message.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.SystemMsgInfo;

public interface MessageDetailsView {
    void getError(String msg);

    void getSystemMsgInfo(SystemMsgInfo msgInfo);
}
