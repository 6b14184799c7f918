/*
 * Creates or renames a goods category and reports the empty success result to
 * EditCommodityTypeView, or the failure message to getError.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.EditCommodityTypeView;
import com.manage.lib.model.NullEntity;
import com.manage.lib.retrofit.HttpResult;

public class EditCommodityTypePresenter extends CustomPresenter<EditCommodityTypeView> {

    /**
     * Success is reported through addGoodsCategory with a NullEntity, so the view gets
     * no new category data back.
     */
    public void addGoodsCategory(boolean isShowLoadData, String category_name) {
        mObservableExt.execute(mRxActivity, mApi.addGoodsCategory(category_name), isShowLoadData, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.addGoodsCategory(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });
    }

    /**
     * Renames the category with this id; as with add, success goes to updateGoodsCategory with a
     * NullEntity.
     */
    public void updateGoodsCategory(boolean isShowLoadData, String id, String category_name) {
        // id and category_name reach mApi.updateGoodsCategory in this order, and neither is
        // checked here.
        mObservableExt.execute(mRxActivity, mApi.updateGoodsCategory(id, category_name), isShowLoadData, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.updateGoodsCategory(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });
    }
}
