/*
 * Loads goods categories, loads one page of goods for a category, and deletes a goods item. Each
 * request runs through mObservableExt.execute, its result goes to a CommodityView method, and
 * failures go to getError.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.CommodityView;
import com.manage.lib.model.GoodsBean;
import com.manage.lib.model.GoodsCategoryBean;
import com.manage.lib.model.NullEntity;
import com.manage.lib.retrofit.HttpResult;

import java.util.List;

public class CommodityPresenter extends CustomPresenter<CommodityView> {

    /**
     * The category list is delivered through getGoodsCategoryCategories, a name that differs from
     * the request's.
     */
    public void getGoodsCategory(boolean isShowLoadData) {
        mObservableExt.execute(mRxActivity, mApi.getGoodsCategory(), isShowLoadData, new HttpResult<List<GoodsCategoryBean>>() {
            @Override
            public void succeed(List<GoodsCategoryBean> data) {
                mView.getGoodsCategoryCategories(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });
    }

    /**
     * page and limit are sent as Strings, so any paging arithmetic is left to the caller.
     */
    public void getGoodsList(boolean isShowLoadData, String page, String limit, String category_id) {
        // page, limit and category_id reach mApi.getGoodsList in that order.
        mObservableExt.execute(mRxActivity, mApi.getGoodsList(page, limit, category_id), isShowLoadData, new HttpResult<List<GoodsBean>>() {
            @Override
            public void succeed(List<GoodsBean> data) {
                mView.getGoodsList(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });
    }

    /**
     * Deletion reports only a NullEntity, so nothing here removes the item from a list the view
     * shows.
     */
    public void delGoods(boolean isShowLoadData, String id) {
        mObservableExt.execute(mRxActivity, mApi.delGoods(id), isShowLoadData, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.delGoods(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });
    }
}
