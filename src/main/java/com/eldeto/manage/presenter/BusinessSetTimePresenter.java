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
     * per_time_bill.
     */
    public void setService(boolean isShowLoadData, String per_day_book, String per_time_start, String per_time_end, String per_time_bill) {
        mObservableExt.execute(mRxActivity, mApi.setService(per_day_book, per_time_start, per_time_end, per_time_bill), isShowLoadData, new HttpResult<NullEntity>() {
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
     * This is the same request as getInfo in BusinessSetPresenter. The UserInfoEntity reaches the
     * view unchanged.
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
