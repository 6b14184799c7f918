package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.StatisticsView;
import com.manage.lib.model.ConsumptionBean;
import com.manage.lib.model.MemberRechargeBean;
import com.manage.lib.model.ServiceOrderItemBean;
import com.manage.lib.retrofit.HttpResult;

/**
 * Presenter for the statistics screen. The three list requests share the same filter arguments in
 * the same order. Only the service list adds service_name.
 */
public class StatisticsPresenter extends CustomPresenter<StatisticsView> {
    /**
     * 充值统计
     *
     * @param isShow
     * @param page
     * @param limit
     * @param order_no
     * @param member_name
     * @param member_mobile
     * @param start_date
     */
    public void getMemberRechargeList(boolean isShow, String page, String limit, String order_no, String member_name, String member_mobile, String start_date, String end_date) {
        // Seven String filters go to mApi by position. Swapping two of them, such as start_date and
        // end_date, still compiles.
        mObservableExt.execute(mRxActivity, mApi.getMemberRechargeList(page, limit, order_no, member_name, member_mobile, start_date, end_date), isShow, new HttpResult<MemberRechargeBean>() {
            @Override
            public void succeed(MemberRechargeBean result) {
                mView.getMemberRechargeList(result);
            }

            @Override
            public void error(String msg) {
                mView.getError(msg);
            }
        });
    }

    /**
     * 商品订单统计
     *
     * @param isShow
     * @param page
     * @param limit
     * @param order_no
     * @param member_name
     * @param member_mobile
     * @param start_date
     * @param end_date
     */
    public void getGoodsOrderList(boolean isShow, String page, String limit, String order_no, String member_name, String member_mobile, String start_date, String end_date) {
        // The goods order list comes back as a ConsumptionBean and is forwarded to
        // getGoodsOrderList.
        mObservableExt.execute(mRxActivity, mApi.getGoodsOrderList(page, limit, order_no, member_name, member_mobile, start_date, end_date), isShow, new HttpResult<ConsumptionBean>() {
            @Override
            public void succeed(ConsumptionBean result) {
                mView.getGoodsOrderList(result);
            }

            @Override
            public void error(String msg) {
                mView.getError(msg);
            }
        });
    }

    /**
     * 服务统计
     *
     * @param isShow
     * @param page
     * @param limit
     * @param order_no
     * @param user_name
     * @param user_mobile
     * @param start_date
     * @param end_date
     * @param service_name
     */
    public void getserviceOrderList(boolean isShow, String page, String limit, String order_no, String user_name, String user_mobile, String start_date, String end_date, String service_name) {
        // service_name goes last, after end_date. All failures from this presenter end up in
        // getError.
        mObservableExt.execute(mRxActivity, mApi.getserviceOrderList(page, limit, order_no, user_name, user_mobile, start_date, end_date, service_name), isShow, new HttpResult<ServiceOrderItemBean>() {
            @Override
            public void succeed(ServiceOrderItemBean result) {
                mView.getserviceOrderList(result);
            }

            @Override
            public void error(String msg) {
                mView.getError(msg);
            }
        });
    }

}
