/*
 * Pays for a deposit order: deposit_id, payment_method and money are packed by
 * remoteInterfaceUtil.pay_activity and sent with mApi.pay_deposit_order.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.PayView;
import com.manage.lib.model.PayEntity;
import com.manage.lib.retrofit.HttpResult;

public class PayPresenter extends CustomPresenter<PayView> {

    public void pay_activity(boolean isShow,String deposit_id, String payment_method, String money) {

        mObservableExt.execute(mRxActivity,mApi.pay_deposit_order(remoteInterfaceUtil.pay_activity(deposit_id,payment_method,money)), isShow, new HttpResult<PayEntity>() {
            // The PayEntity reply goes to getPaySuccess; any failure goes to getError instead.
            @Override
            public void succeed(PayEntity payEntity) {
                mView.getPaySuccess(payEntity);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });

    }
}
