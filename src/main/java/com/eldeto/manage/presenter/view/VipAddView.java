/*
 * Receives either the result of adding a member or an error message.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.NullEntity;

public interface VipAddView {
    void addMember(NullEntity bean);

    void getError(String msg);
}
