/*
 * Backs the order detail screen: it fetches one service order by order_id and can delete it, with
 * replies going to OrderDetailsView and failures to getError.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.OrderDetailsView;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.OrderDetailsBean;
import com.manage.lib.retrofit.HttpResult;

public class OrderDetailsPresenter extends CustomPresenter<OrderDetailsView>{

    public OrderDetailsPresenter() {
        super();
    }

    /**
     * The OrderDetailsBean is passed on whole; no field is read here.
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
     * Uses the same mApi.delServiceOrder call as OrderPresenter; the empty reply only tells the
     * view the delete went through.
     */
    public void delServiceOrder(boolean isShow,String order_id){

        mObservableExt.execute(mRxActivity,mApi.delServiceOrder(order_id), isShow, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.delServiceOrder(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });

    }
}
