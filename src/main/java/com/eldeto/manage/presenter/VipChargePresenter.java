/*
 * Loads a member's details and submits a top-up for that member, each as one request through
 * mObservableExt. Both requests share the view's getError for failures, so a failed lookup and a
 * failed top-up reach the view the same way.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.VipChargeView;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.VipDetailsBean;
import com.manage.lib.retrofit.HttpResult;

public class VipChargePresenter extends CustomPresenter<VipChargeView> {
    public void getMemberInfo(boolean isShowProgress,String memberId) {//获取会员详情，基本信息
        // The memberId string is passed to the API unchanged. It is the same kind of id that
        // recharge takes.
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

    public void recharge(boolean isShowProgress,String memberId,String rechargeMoney,String presentMoney) {//会员充值
        // rechargeMoney and presentMoney stay strings and are forwarded as given, so any numeric
        // format is left to the API.
        mObservableExt.execute(mRxActivity, mApi.recharge(memberId, rechargeMoney, presentMoney),
                isShowProgress, new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity result) {
                        mView.recharge(result);
                    }

                    @Override
                    public void error(String msg) {
                        mView.getError(msg);
                    }
                });
    }
}
