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
     * The nine filters are forwarded in the order the API method takes them. All are Strings, so a
     * swapped pair still compiles but filters on the wrong field.
     */
    public void getServiceOrderList(boolean isShow,String m_id,String page,String pageSize,String o_id,
                                                         String staff_id,String s_id, String c_id,
                                                         String order_status, String deal_status){

        mObservableExt.execute(mRxActivity,mApi.getServiceOrderList(m_id,page,pageSize,o_id,staff_id,s_id,c_id,order_status,deal_status), isShow, new HttpResult<List<OrderItemBean>>() {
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

    /**
     * Same delete call as OrderDetailsPresenter.delServiceOrder, reported to the list view.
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
