package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.AddYhqView;
import com.manage.lib.model.NullEntity;
import com.manage.lib.retrofit.HttpResult;

public class AddYhqPresenter extends CustomPresenter<AddYhqView> {
    /**
     * Six String fields are passed by position to mApi.addCoupon. A swapped pair compiles
     * silently, so keep this order in step with it.
     */
    public void addCoupon(boolean isShowLoadData, String store_demand, String coupon_name, String coupon_desc, String receive_time, String coupon_time, String coupon_type) {
        mObservableExt.execute(mRxActivity, mApi.addCoupon(store_demand, coupon_name, coupon_desc, receive_time, coupon_time, coupon_type), isShowLoadData, new HttpResult<NullEntity>() {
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
