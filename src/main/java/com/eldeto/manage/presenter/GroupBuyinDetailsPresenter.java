/*
 * Fetches the details of one group-purchase item by id and passes the GroupPurchaseDetailsBean to
 * the view, or the error message to getError.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.GroupBuyinDetailsView;
import com.manage.lib.model.GroupPurchaseDetailsBean;
import com.manage.lib.retrofit.HttpResult;

public class GroupBuyinDetailsPresenter extends CustomPresenter<GroupBuyinDetailsView>{

    public GroupBuyinDetailsPresenter() {
        super();
    }

    /**
     * isShow and id are passed on unchanged; nothing is checked here, so an empty id reaches mApi
     * as is.
     */
    public void getGroupGoodsInfo(boolean isShow, String id){

        mObservableExt.execute(mRxActivity,mApi.getGroupGoodsInfo(id), isShow, new HttpResult<GroupPurchaseDetailsBean>() {
            @Override
            public void succeed(GroupPurchaseDetailsBean data) {
                mView.getGroupGoodsInfo(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });

    }
}
