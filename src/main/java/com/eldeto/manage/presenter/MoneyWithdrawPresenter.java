/*
 * Backs the withdrawal screen: getBankCardList loads the cards to choose from and applyWithdraw
 * submits an amount against one card id. Each reply goes to its own MoneyWithdrawView method, and
 * both failures go to getError.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.MoneyWithdrawView;
import com.manage.lib.model.MyYhkBean;
import com.manage.lib.model.NullEntity;
import com.manage.lib.retrofit.HttpResult;

import java.util.List;

public class MoneyWithdrawPresenter extends CustomPresenter<MoneyWithdrawView>{

    /**
     * amount and bankCardId are sent as Strings exactly as given; amount is neither parsed nor limited
     * here.
     */
    public void applyWithdraw(boolean isShow, String amount, String bankCardId) {

        // Success carries only a NullEntity, so the view learns that the request went through, not
        // a new balance.
        mObservableExt.execute(mRxActivity,mApi.applyWithdraw(amount,bankCardId), isShow, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity entity) {
                mView.applyWithdraw(entity);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });
    }

    public void getBankCardList(boolean isShow) {

        // Uses the same mApi.getBankCardList call as MyYhkPresenter, with the list handed on
        // unchanged.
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
}
