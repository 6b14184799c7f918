/*
 * Fetches one member's details by id and hands the VipDetailsBean, or the error message through
 * getError, to the attached VipDetailsView.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.VipDetailsView;
import com.manage.lib.model.VipDetailsBean;
import com.manage.lib.retrofit.HttpResult;

public class VipDetailsPresenter extends CustomPresenter<VipDetailsView> {
    public void getMemberInfo(boolean isShowProgress,String memberId) {//获取会员详情，基本信息
            // This request matches getMemberInfo in VipChargePresenter and VipSettlePresenter, so
            // a change to the API call or its callbacks may need repeating there.
            mObservableExt.execute(mRxActivity, mApi.getMemberInfo(memberId), isShowProgress,
                    new HttpResult<VipDetailsBean>() {
                        @Override
                        public void succeed(VipDetailsBean result) {
                            mView.getMemberInfo(result);
                        }

                        @Override
                        public void error(String msg) {
                            mView.getError(msg);
                        }
                    });
    }
}
