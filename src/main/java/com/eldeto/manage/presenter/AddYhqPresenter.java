/*
 * Creates a coupon from six string fields and reports success or the error message to AddYhqView.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.AddYhqView;
import com.manage.lib.model.NullEntity;
import com.manage.lib.retrofit.HttpResult;

public class AddYhqPresenter extends CustomPresenter<AddYhqView> {
    public void addCoupon(boolean isShowLoadData, String money, String money_limit, String num, String remark, String start_time, String end_time) {
        // The fields reach mApi.addCoupon in the order given, so a caller that swaps money and
        // money_limit still compiles.
        mObservableExt.execute(mRxActivity, mApi.addCoupon(money, money_limit, num, remark, start_time, end_time), isShowLoadData, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.addCoupon(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });
    }
}
