/*
 * Manages the user's bank cards: it lists them and deletes one by id, sending each reply to
 * MyYhkView and each failure to getError.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.MyYhkView;
import com.manage.lib.model.MyYhkBean;
import com.manage.lib.model.NullEntity;
import com.manage.lib.retrofit.HttpResult;

import java.util.List;

public class MyYhkPresenter extends CustomPresenter<MyYhkView> {

    public void getBankCardList(boolean isShow) {
        mObservableExt.execute(mRxActivity,mApi.getBankCardList(), isShow, new HttpResult<List<MyYhkBean>>() {
            @Override
            public void succeed(List<MyYhkBean> data) {
                mView.getBankCardList(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });
    }

    /**
     * Deleting returns no data. The card list held by the view is not refreshed here, so a new
     * getBankCardList call is needed to show the removal.
     */
    public void delBankCard(boolean isShow, String id) {
        mObservableExt.execute(mRxActivity,mApi.delBankCard(id), isShow, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.delBankCard(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });
    }
}
