/*
 * Loads paged money records, the wallet record list and the deposit record list, both typed as
 * lists of MoneyBillBean. Failures from either go to getError.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.MoneyBillView;
import com.manage.lib.model.MoneyBillBean;
import com.manage.lib.retrofit.HttpResult;

import java.util.List;

public class MoneyBillPresenter extends CustomPresenter<MoneyBillView>{

    public void getUserWalletRecordList(boolean isShow,String page,String pageSize){

        mObservableExt.execute(mRxActivity,mApi.getUserWalletRecordList(page,pageSize), isShow, new HttpResult<List<MoneyBillBean>>() {
            @Override
            public void succeed(List<MoneyBillBean> data) {
                mView.getUserWalletRecordList(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });

    }
    /**
     * Deposit records are handed to the same view callback, getUserWalletRecordList, as wallet
     * records. The view cannot tell the two apart from the callback alone, so it has to track
     * which request it made.
     */
    public void getUserDepositRecordList(boolean isShow,String page,String pageSize){

        mObservableExt.execute(mRxActivity,mApi.getUserDepositRecordList(page,pageSize), isShow, new HttpResult<List<MoneyBillBean>>() {
            @Override
            public void succeed(List<MoneyBillBean> data) {
                mView.getUserWalletRecordList(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });

    }

}
