/*
 * Loads goods categories and deletes one by id, reporting each result to CommoditySelectTypeView
 * and each failure message to getError.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.CommoditySelectTypeView;
import com.manage.lib.model.GoodsCategoryBean;
import com.manage.lib.model.NullEntity;
import com.manage.lib.retrofit.HttpResult;

import java.util.List;

public class CommoditySelectTypePresenter extends CustomPresenter<CommoditySelectTypeView> {
    /**
     * Makes the same request and uses the same view callback name as
     * CommodityPresenter.getGoodsCategory.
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
     * Deletes the category with this id; success carries only a NullEntity, so nothing here
     * updates the list, and calling getGoodsCategory again reloads it.
     */
    public void delGoodsCategory(boolean isShowLoadData, String id) {
        mObservableExt.execute(mRxActivity, mApi.delGoodsCategory(id), isShowLoadData, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.delGoodsCategory(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });
    }
}
