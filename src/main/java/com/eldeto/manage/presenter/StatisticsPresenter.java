package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.StatisticsView;
import com.manage.lib.model.ConsumptionBean;
import com.manage.lib.model.MemberRechargeBean;
import com.manage.lib.model.ServiceOrderItemBean;
import com.manage.lib.retrofit.HttpResult;

/**
 * Presenter for the statistics screen. The three list requests share the same filter arguments in
 * the same order. Only the service list adds member_id.
 */
public class StatisticsPresenter extends CustomPresenter<StatisticsView> {
    /**
     * 充值统计
     *
     * @param isShow
     * @param type
     * @param shop_id
     * @param admin_id
     * @param search_duration
     * @param start
     * @param stop
     */
    public void getMemberRechargeList(boolean isShow, String type, String shop_id, String admin_id, String search_duration, String start, String stop, String search_name) {
        // Seven String filters go to mApi by position. Swapping two of them, such as start and
        // stop, still compiles.
        mObservableExt.execute(mRxActivity, mApi.getMemberRechargeList(type, shop_id, admin_id, search_duration, start, stop, search_name), isShow, new HttpResult<MemberRechargeBean>() {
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
     * @param type
     * @param shop_id
     * @param admin_id
     * @param search_duration
     * @param start
     * @param stop
     * @param search_name
     */
    public void getGoodsOrderList(boolean isShow, String type, String shop_id, String admin_id, String search_duration, String start, String stop, String search_name) {
        // The goods order list comes back as a ConsumptionBean and is forwarded to
        // getGoodsOrderList.
        mObservableExt.execute(mRxActivity, mApi.getGoodsOrderList(type, shop_id, admin_id, search_duration, start, stop, search_name), isShow, new HttpResult<ConsumptionBean>() {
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
     * @param type
     * @param shop_id
     * @param admin_id
     * @param search_duration
     * @param start
     * @param stop
     * @param search_name
     * @param member_id
     */
    public void getserviceOrderList(boolean isShow, String type, String shop_id, String admin_id, String search_duration, String start, String stop, String search_name, String member_id) {
        // member_id goes last, after search_name. All failures from this presenter end up in
        // getError.
        mObservableExt.execute(mRxActivity, mApi.getserviceOrderList(type, shop_id, admin_id, search_duration, start, stop, search_name, member_id), isShow, new HttpResult<ServiceOrderItemBean>() {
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
