/*
 * Loads goods categories and one page of goods within a category, each as one request through
 * mObservableExt, and passes the lists or errors to the attached VipMarketView. Both requests
 * report failures through the single getError method.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.VipMarketView;
import com.manage.lib.model.GoodsBean;
import com.manage.lib.model.GoodsCategoryBean;
import com.manage.lib.retrofit.HttpResult;

import java.util.List;

public class VipMarketPresenter extends CustomPresenter<VipMarketView> {

    public void getGoodsCategory(boolean isShowProgress) {//获取商品分类
        // No argument is sent, and a successful result goes to the view method
        // getGoodsCategoryCategories.
        mObservableExt.execute(mRxActivity, mApi.getGoodsCategory(), isShowProgress, new HttpResult<List<GoodsCategoryBean>>() {
            @Override
            public void succeed(List<GoodsCategoryBean> results) {
                mView.getGoodsCategoryCategories(results);
            }

            @Override
            public void error(String msg) {
                mView.getError(msg);
            }
        });
    }

    public void getGoodsList(boolean isShowProgress,String page, String pageSize, String categoryId) {//获取商品列表
        // page, pageSize and categoryId are forwarded as strings in that order, with no check
        // here.
        mObservableExt.execute(mRxActivity, mApi.getGoodsList(page, pageSize, categoryId), isShowProgress, new HttpResult<List<GoodsBean>>() {
            @Override
            public void succeed(List<GoodsBean> results) {
                mView.getGoodsList(results);
            }

            @Override
            public void error(String msg) {
                mView.getError(msg);
            }
        });
    }
}
