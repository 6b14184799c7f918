/*
 * Fetches one goods record by id and hands the GoodsInfoBean to CommodityDetailsView, or the
 * failure message to getError.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.CommodityDetailsView;
import com.manage.lib.model.GoodsInfoBean;
import com.manage.lib.retrofit.HttpResult;

public class CommodityDetailsPresenter extends CustomPresenter<CommodityDetailsView> {

    /**
     * isShowLoadData only goes to mObservableExt.execute, and id is not checked before the
     * request.
     */
    public void getGoodsInfo(boolean isShowLoadData, String id) {
        mObservableExt.execute(mRxActivity, mApi.getGoodsInfo(id), isShowLoadData, new HttpResult<GoodsInfoBean>() {
            @Override
            public void succeed(GoodsInfoBean data) {
                mView.getGoodsInfo(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });
    }
}
