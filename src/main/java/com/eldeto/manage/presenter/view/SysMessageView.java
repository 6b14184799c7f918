/*
 * Receives either the list of system messages or an error message.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.SysMessageItem;

import java.util.List;

public interface SysMessageView {
    void getSystemMsgList(List<SysMessageItem> bean);
    void getError(String msg);
}
