/*
 * Loads the service categories for a type picker with one call to mApi.getPetServiceCategories.
 * The resulting list goes to mView.getServiceTags, and any failure message goes to mView.getError.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.StoreSelectTypeView;
import com.manage.lib.model.ServiceBean;
import com.manage.lib.retrofit.HttpResult;

import java.util.List;

public class StoreSelectTypePresenter extends CustomPresenter<StoreSelectTypeView> {
    /**
     * 获取服务种类
     *
     * @param isShow 是否显示加载圈
     */
    public void getServiceTags(boolean isShow) {
        // This is the same request as StorePresenter.getServiceTags, routed to a different view
        // method.
        mObservableExt.execute(mRxActivity, mApi.getPetServiceCategories(), isShow, new HttpResult<List<ServiceBean>>() {
            @Override
            public void succeed(List<ServiceBean> result) {
                mView.getServiceTags(result);
            }

            @Override
            public void error(String msg) {
                mView.getError(msg);
            }
        });
    }
}
