/*
 * Receives the bank card list or the result of a withdrawal application, with one shared getError.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.MyYhkBean;
import com.manage.lib.model.NullEntity;

import java.util.List;

public interface MoneyWithdrawView {
    void getError(String msg);

    void getBankCardList(List<MyYhkBean> bean);

    void applyWithdraw(NullEntity bean);
}
