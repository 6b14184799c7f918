/*
 * Receives the bank card list or the result of deleting a card, with one shared getError.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.MyYhkBean;
import com.manage.lib.model.NullEntity;

import java.util.List;

public interface MyYhkView {
    void getError(String msg);

    void getBankCardList(List<MyYhkBean> bean);

    void delBankCard(NullEntity bean);
}
