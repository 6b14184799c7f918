/*
 * Updates the shop's principal name and mobile, and fetches the current user's info, each as one
 * request through mObservableExt. Both requests report failures to the same view method, getError,
 * so the view cannot tell from that callback alone which request failed.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.StoreUserView;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.UserInfoEntity;
import com.manage.lib.retrofit.HttpResult;

public class StoreUserPresenter extends CustomPresenter<StoreUserView> {
    /**
     * principal_name and principal_mobile are passed straight to the API; no null or empty check
     * is made here.
     */
    public void updateShopPrincipal(boolean isShowProgress, String principal_name, String principal_mobile) {//身份修改
        mObservableExt.execute(mRxActivity, mApi.updateShopPrincipal(principal_name, principal_mobile), isShowProgress, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity results) {
                mView.updateShopPrincipal(results);
            }

            @Override
            public void error(String msg) {
                mView.getError(msg);
            }
        });
    }

    public void getInfo(boolean isShowProgress) {//获取用户信息
            // Unlike updateShopPrincipal, this request's argument is built by
            // remoteInterfaceUtil.getInfo() rather than taken from the caller.
            mObservableExt.execute(mRxActivity, mApi.getInfo(remoteInterfaceUtil.getInfo()), isShowProgress, new HttpResult<UserInfoEntity>() {
                @Override
                public void succeed(UserInfoEntity results) {
                    mView.onGetInfo(results);
                }

                @Override
                public void error(String msg) {
                    mView.getError(msg);
                }
            });

    }
}
