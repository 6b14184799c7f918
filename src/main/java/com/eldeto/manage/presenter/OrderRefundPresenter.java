/*
 * Handles a refund on one service order: getServiceOrderInfo loads the order and
 * checkServiceOrderRefund sends a decision with its status and reason. Both report to
 * OrderRefundView and both failures go to getError. Nothing here makes one call wait for the
 * other.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.OrderRefundView;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.OrderDetailsBean;
import com.manage.lib.retrofit.HttpResult;

public class OrderRefundPresenter extends CustomPresenter<OrderRefundView>{

    public OrderRefundPresenter() {
        super();
    }

    /**
     * Same request and bean as OrderDetailsPresenter.getServiceOrderInfo, delivered to this
     * screen's own view.
     */
    public void getServiceOrderInfo(boolean isShow,String order_id){

        mObservableExt.execute(mRxActivity,mApi.getServiceOrderInfo(order_id), isShow, new HttpResult<OrderDetailsBean>() {
            @Override
            public void succeed(OrderDetailsBean data) {
                mView.getServiceOrderInfo(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });

    }

    /**
     * order_id, check_status and check_reason go out in this order as plain Strings. Success
     * carries no data, so the view learns only that the request went through.
     */
    public void checkServiceOrderRefund(boolean isShow,String order_id,String check_status,String check_reason){

        mObservableExt.execute(mRxActivity,mApi.checkServiceOrderRefund(order_id,check_status,check_reason), isShow,
                new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.checkServiceOrderRefund(data);
            }

            // A failed check reports through the same getError as a failed load, so the message
            // alone does not say which step failed.
            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });

    }

}
