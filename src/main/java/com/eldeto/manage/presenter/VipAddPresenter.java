/*
 * Registers a new member from name, sex, mobile and birthday in one request, then reports success
 * or the error message to the attached VipAddView.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.VipAddView;
import com.manage.lib.model.NullEntity;
import com.manage.lib.retrofit.HttpResult;

public class VipAddPresenter extends CustomPresenter<VipAddView> {
    public void addMember(boolean isShowProgress,String name,String sex,String mobile,String birthday) {//添加会员
        // All four fields are forwarded as strings, in the order the API method takes them, and
        // none is validated here.
        mObservableExt.execute(mRxActivity, mApi.addMember(name, sex, mobile, birthday), isShowProgress, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity results) {
                mView.addMember(results);
            }

            @Override
            public void error(String msg) {
                mView.getError(msg);
            }
        });
    }
}
