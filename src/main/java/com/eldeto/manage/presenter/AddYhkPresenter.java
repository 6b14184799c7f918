/*
 * Adds a bank card, then forwards the empty success result to AddYhkView.addBankCard or the error
 * message to getError.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.AddYhkView;
import com.manage.lib.model.NullEntity;
import com.manage.lib.retrofit.HttpResult;

public class AddYhkPresenter extends CustomPresenter<AddYhkView> {

    /**
     * The four card fields are Strings passed by position, so their order must match
     * mApi.addBankCard.
     */
    public void addBankCard(boolean isShowLoadData, String name, String bank, String card_no, String card_name) {
        // isShowLoadData is only passed on to mObservableExt.execute; this presenter does nothing
        // else with it.
        mObservableExt.execute(mRxActivity, mApi.addBankCard(name, bank, card_no, card_name), isShowLoadData, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.addBankCard(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });
    }
}
