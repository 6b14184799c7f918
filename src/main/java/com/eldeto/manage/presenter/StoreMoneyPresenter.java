/*
 * Fetches wallet information with no arguments through mApi.getWalletInfo. The StoreMoneyBean goes
 * to mView.getWalletInfo, and any failure message goes to mView.getError.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.StoreMoneyView;
import com.manage.lib.model.StoreMoneyBean;
import com.manage.lib.retrofit.HttpResult;

public class StoreMoneyPresenter extends CustomPresenter<StoreMoneyView> {
    /**
     * 获取钱包信息
     *
     * @param isShow 是否显示加载圈
     */
    public void getWalletInfo(boolean isShow) {
        // The flag is passed unchanged to mObservableExt.execute; the presenter adds no logic of
        // its own.
        mObservableExt.execute(mRxActivity, mApi.getWalletInfo(), isShow, new HttpResult<StoreMoneyBean>() {
            @Override
            public void succeed(StoreMoneyBean result) {
                mView.getWalletInfo(result);
            }

            @Override
            public void error(String msg) {
                mView.getError(msg);
            }
        });
    }
}
