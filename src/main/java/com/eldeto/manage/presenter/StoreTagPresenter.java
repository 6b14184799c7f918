/*
 * Loads the store's service tags and submits tag edits, each as one request through the
 * mObservableExt helper from CustomPresenter. Each request passes the activity, the API call, the
 * progress flag and an HttpResult callback, and the callback sends the outcome to a matching
 * success or error method on the attached StoreTagView.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.StoreTagView;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.ServiceTagBean;
import com.manage.lib.model.param.UpdateServiceTagParam;
import com.manage.lib.retrofit.HttpResult;

import java.util.List;

public class StoreTagPresenter extends CustomPresenter<StoreTagView> {
    public void getServiceTags(boolean isShowProgress) {//获取服务标签
            // The API argument is built by remoteInterfaceUtil.getServiceTags() and takes no input
            // from the caller.
            mObservableExt.execute(mRxActivity, mApi.getServiceTags(remoteInterfaceUtil.getServiceTags()), isShowProgress, new HttpResult<List<ServiceTagBean>>() {
                @Override
                public void succeed(List<ServiceTagBean> results) {
                    mView.onGetServiceTags(results);
                }

                @Override
                public void error(String msg) {
                    mView.onGetServiceTagsError(msg);
                }
            });
    }

    public void updateServiceTag(boolean isShowProgress, UpdateServiceTagParam param) {//修改服务标签
        // The param object is sent exactly as given, so the caller must fill it in first.
        mObservableExt.execute(mRxActivity, mApi.updateServiceTag(param), isShowProgress, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity results) {
                mView.onUpdateServiceTag(results);
            }

            @Override
            public void error(String msg) {
                mView.onUpdateServiceTagError(msg);
            }
        });
    }
}
