/*
 * Loads a member's details and submits an order with payment, each as one request through
 * mObservableExt. Unlike the other requests, buyGoods sends its parameters as a request body built
 * from a map rather than as separate arguments. Both requests report failures through getError.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.VipSettleView;
import com.eldeto.manage.utils.RequestBodyUitl;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.VipDetailsBean;
import com.manage.lib.retrofit.HttpResult;

import java.util.HashMap;

public class VipSettlePresenter extends CustomPresenter<VipSettleView> {
    public void getMemberInfo(boolean isShowProgress,String memberId) {//获取会员详情，基本信息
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

    /**
     * The map is first turned into body content by RequestBodyUitl.getRequestBody and then wrapped
     * by createRequestBody. Its keys and values must match what the API expects, since none are
     * checked here.
     */
    public void buyGoods(boolean isShowProgress,HashMap<String, Object> params) {//提交订单，支付
        mObservableExt.execute(mRxActivity, mApi.buyGoods(RequestBodyUitl.createRequestBody(RequestBodyUitl.getRequestBody(params))), isShowProgress,
                new HttpResult<NullEntity>() {
                    @Override
                    public void succeed(NullEntity result) {
                        mView.buyGoods(result);
                    }

                    @Override
                    public void error(String msg) {
                        mView.getError(msg);
                    }
                });
    }
}
