/*
 * Handles a scanned service order by fetching its details by order number and by completing it.
 * Both calls go through mObservableExt.execute with mRxActivity and the caller's flag. Success
 * goes to the view method of the same name, and any failure from either call goes to
 * mView.getError.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.ScanResultView;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.OrderDetailsBean;
import com.manage.lib.retrofit.HttpResult;

public class ScanResultPresenter extends CustomPresenter<ScanResultView> {
    /**
     * 完成服务订单
     * @param isShow 是否显示加载圈
     * @param orderNo 订单号
     */
    public void chargeServiceOrders(boolean isShow,String orderNo) {
        // orderNo reaches mApi exactly as given. The reply is typed NullEntity, so success carries
        // no order data and the view learns of it only through chargeServiceOrders.
        mObservableExt.execute(mRxActivity, mApi.chargeServiceOrders(orderNo), isShow, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity result) {
                mView.chargeServiceOrders(result);
            }

            @Override
            public void error(String msg) {
                mView.getError(msg);
            }
        });
    }

    /**
     * 获取服务订单详情
     * @param isShow 是否显示加载圈
     * @param orderNo 订单号
     */
    public void getServiceOrderInfoOrderNo(boolean isShow, String orderNo) {
        mObservableExt.execute(mRxActivity, mApi.getServiceOrderInfoOrderNo(orderNo), isShow, new HttpResult<OrderDetailsBean>() {
            @Override
            public void succeed(OrderDetailsBean result) {
                mView.getServiceOrderInfoOrderNo(result);
            }

            @Override
            public void error(String msg) {
                mView.getError(msg);
            }
        });
    }
}
