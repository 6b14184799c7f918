/*
 * Lists group-buying goods page by page and switches an item's active status, forwarding each
 * reply to MarketTgView and each failure to getError.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.MarketTgView;
import com.manage.lib.model.MarketTgBean;
import com.manage.lib.model.NullEntity;
import com.manage.lib.retrofit.HttpResult;

import java.util.List;

public class MarketTgPresenter extends CustomPresenter<MarketTgView>{

    public MarketTgPresenter() {
        super();
    }

    /**
     * page and pageSize are Strings passed straight to mApi. No paging arithmetic happens here, so
     * the caller tracks which page it asked for.
     */
    public void getGroupGoodsList(boolean isShow,String page,String pageSize){

        mObservableExt.execute(mRxActivity,mApi.getGroupGoodsList(page,pageSize), isShow, new HttpResult<List<MarketTgBean>>() {
            @Override
            public void succeed(List<MarketTgBean> data) {
                mView.getGroupGoodsList(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });

    }

    public void updateGroupGoodsStatus(boolean isShow,String id,String active_status){

        mObservableExt.execute(mRxActivity,mApi.updateGroupGoodsStatus(id,active_status), isShow, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                // active_status is captured from the method argument and handed back with the
                // empty reply, so the view learns which status it asked for without a second
                // request.
                mView.updateGroupGoodsStatus(data,active_status);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });

    }
}
