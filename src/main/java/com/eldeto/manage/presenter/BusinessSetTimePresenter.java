/*
 * Makes the same pair of requests as BusinessSetPresenter, saving service hours, the phone and the
 * door-service flag and loading UserInfoEntity, but reports them to a BusinessTimeSetView.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.BusinessTimeSetView;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.UserInfoEntity;
import com.manage.lib.retrofit.HttpResult;

/**
 * 运营设置预约时间
 */

public class BusinessSetTimePresenter extends CustomPresenter<BusinessTimeSetView> {

    /**
     * The four values are Strings passed in order to mApi.setService, and the last one is
     * is_door_service.
     */
    public void setService(boolean isShowLoadData, String open_start_time, String open_end_time, String shop_mobile, String is_door_service) {
        // No saved values come back from this call, since success carries only a NullEntity;
        // getInfo is the request here that returns them.
        mObservableExt.execute(mRxActivity, mApi.setService(open_start_time, open_end_time, shop_mobile, is_door_service), isShowLoadData, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.setService(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });
    }

    /**
     * Fetches the current UserInfoEntity and passes it to the view as returned, while failures go
     * to getError.
     */
    public void getInfo(boolean isShowLoadData) {
        mObservableExt.execute(mRxActivity, mApi.getInfo(), isShowLoadData, new HttpResult<UserInfoEntity>() {
            @Override
            public void succeed(UserInfoEntity data) {
                mView.getInfo(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });
    }
}
