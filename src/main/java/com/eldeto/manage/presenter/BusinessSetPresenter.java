package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.BusinessSetView;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.UserInfoEntity;
import com.manage.lib.retrofit.HttpResult;

/**
 * 运营设置预约时间
 */

public class BusinessSetPresenter extends CustomPresenter<BusinessSetView> {

    /**
     * The fourth value, per_second, fills the same slot of mApi.setService that
     * BusinessSetTimePresenter fills with per_time_bill.
     */
    public void setService(boolean isShowLoadData, String per_day_book, String per_time_start, String per_time_end, String per_second) {
        mObservableExt.execute(mRxActivity, mApi.setService(per_day_book, per_time_start, per_time_end,per_second), isShowLoadData, new HttpResult<NullEntity>() {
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
     * The user info reaches the view unchanged. Errors share getError with setService.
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
