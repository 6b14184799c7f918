/*
 * Drives the deposit and wallet screen: it reads the wallet balance, the system settings and the
 * deposit info, creates a deposit order and asks for a deposit refund. Each method issues one mApi
 * request through mObservableExt.execute and forwards the typed reply to its own MarginView
 * callback. Every failure, whatever the request, ends in mView.getError, so the view sees only the
 * message and not which call failed.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.MarginView;
import com.manage.lib.model.MarginEntity;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.OrderEntity;
import com.manage.lib.model.SettingBean;
import com.manage.lib.model.StoreMoneyBean;
import com.manage.lib.retrofit.HttpResult;

import java.util.List;

public class MarginPresenter extends CustomPresenter<MarginView>{

    /**
     * Takes no arguments beyond isShow; the StoreMoneyBean reply goes straight to getWalletInfo.
     */
    public void getWalletInfo(boolean isShow) {

        mObservableExt.execute(mRxActivity,mApi.getWalletInfo(), isShow, new HttpResult<StoreMoneyBean>() {
            @Override
            public void succeed(StoreMoneyBean data) {
                mView.getWalletInfo(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });

    }

    // 获取系统设置
    public void getSettings(boolean isShow) {

        // The reply is a list of SettingBean handed on whole; an empty list is passed on like any
        // other.
        mObservableExt.execute(mRxActivity,mApi.getSettings(remoteInterfaceUtil.getSettings()), isShow, new HttpResult<List<SettingBean>>() {
            @Override
            public void succeed(List<SettingBean> settingBeen) {
                mView.onGetSettings(settingBeen);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });

    }

    ////获取保证金信息
    public void deposit_info(boolean isShow) {

        // The request argument is built by remoteInterfaceUtil.getSettings(), the same call
        // getSettings uses, and the reply is read as a MarginEntity.
        mObservableExt.execute(mRxActivity,mApi.deposit_info(remoteInterfaceUtil.getSettings()), isShow, new HttpResult<MarginEntity>() {
            @Override
            public void succeed(MarginEntity marginEntity) {
                mView.onDepositInfo(marginEntity);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });

    }


    // 生成保证金订单
    public void submit_deposit_order(boolean isShow) {

        // The request carries no parameters, and the OrderEntity in the reply is what the view
        // receives through onGetOrder.
        mObservableExt.execute(mRxActivity,mApi.submit_deposit_order(), isShow, new HttpResult<OrderEntity>() {
            @Override
            public void succeed(OrderEntity orderEntity) {
                mView.onGetOrder(orderEntity);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });

    }


    // 保证金退款
    public void deposit_refund(boolean isShow,String money, String bankCardId) {

        // money and bankCardId are packed by remoteInterfaceUtil.deposit_refund. The reply
        // carries no data, so success shows only as the onDepositRefund call.
        mObservableExt.execute(mRxActivity,mApi.deposit_refund(remoteInterfaceUtil.deposit_refund(money,bankCardId)),
                isShow, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity nullEntity) {
                mView.onDepositRefund(nullEntity);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });
    }
}
