/*
 * Backs the order list: getServiceOrderList pages through service orders with optional filters,
 * and delServiceOrder removes one order by id. Replies reach OrderView and failures its getError.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.OrderView;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.OrderItemBean;
import com.manage.lib.retrofit.HttpResult;

import java.util.List;

public class OrderPresenter extends CustomPresenter<OrderView>{

    public OrderPresenter() {
        super();
    }

    /**
     * All nine query values, from page and limit through the time range and the order, user and
     * service filters, go to mApi in the order declared here. Nothing is trimmed or defaulted, so
     * empty or null filters reach mApi exactly as given.
     */
    public void getServiceOrderList(boolean isShow,String page,String limit,String show_status,
                                                         String start_time,String end_time, String order_no,
                                                         String user_name, String user_mobile, String service_name){

        mObservableExt.execute(mRxActivity,mApi.getServiceOrderList(page,limit,show_status,start_time,end_time,order_no,user_name,user_mobile,service_name), isShow, new HttpResult<List<OrderItemBean>>() {
            @Override
            public void succeed(List<OrderItemBean> data) {
                mView.getServiceOrderList(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });

    }

    public void delServiceOrder(boolean isShow,String order_id){

        mObservableExt.execute(mRxActivity,mApi.delServiceOrder(order_id), isShow, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                // The list is not reloaded after a delete; the view gets only the empty reply.
                mView.delServiceOrder(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });

    }
}
