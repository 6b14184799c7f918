/*
 * Receives either the member list or an error message.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.MemberListBean;

import java.util.List;

public interface VipView {
    void getError(String msg);

    void getMemberList(List<MemberListBean> bean);
}
