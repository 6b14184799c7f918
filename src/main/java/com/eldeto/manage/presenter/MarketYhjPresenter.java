/*
 * Loads the coupon list one page at a time and deletes coupons, reporting results to MarketYhjView
 * and all failures to its getError.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.MarketYhjView;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.YhjEntity;
import com.manage.lib.retrofit.HttpResult;

import java.util.List;

public class MarketYhjPresenter extends CustomPresenter<MarketYhjView>{

    public MarketYhjPresenter() {
        super();
    }

    public void getCouponList(boolean isShow,String page,String pageSize){

        // Each page arrives as a List of YhjEntity, passed on unchanged.
        mObservableExt.execute(mRxActivity,mApi.getCouponList(page,pageSize), isShow, new HttpResult<List<YhjEntity>>() {
            @Override
            public void succeed(List<YhjEntity> data) {
                mView.getCouponList(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });
    }

    /**
     * The whole id list is sent in one request. Success returns no data and the list is not
     * reloaded here, so the view sees the change only after another getCouponList.
     */
    public void delCoupon(boolean isShow, List<String> yhj_id_list){

        mObservableExt.execute(mRxActivity,mApi.delCoupon(yhj_id_list), isShow, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.delCoupon(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });

    }
}
