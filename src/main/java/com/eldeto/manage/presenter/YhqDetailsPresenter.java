/*
 * Fetches one coupon's details by id and passes the YhjDetailsBean, or the error message through
 * getError, to the attached YhqDetailsView.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.YhqDetailsView;
import com.manage.lib.model.YhjDetailsBean;
import com.manage.lib.retrofit.HttpResult;

public class YhqDetailsPresenter extends CustomPresenter<YhqDetailsView> {
    public void getCouponInfo(boolean isShowProgress,String couponId) {//获取优惠券详情
        // couponId is forwarded to the API unchanged, and this presenter does not check for a null
        // or empty id.
        mObservableExt.execute(mRxActivity, mApi.getCouponInfo(couponId), isShowProgress, new HttpResult<YhjDetailsBean>() {
            @Override
            public void succeed(YhjDetailsBean result) {
                mView.getCouponInfo(result);
            }

            @Override
            public void error(String msg) {
                mView.getError(msg);
            }
        });
    }
}
