/*
 * Submits a feedback text in one request through mObservableExt and sends the AddFeedbackBean
 * result or the error message to the attached SuggentionView.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.SuggentionView;
import com.manage.lib.model.AddFeedbackBean;
import com.manage.lib.retrofit.HttpResult;

public class SuggentionPresenter extends CustomPresenter<SuggentionView> {
    public void addFeedback(boolean isShowProgress, String content) {//发表意见反馈
        // The content string is wrapped by remoteInterfaceUtil.addFeedback before the API call,
        // and no empty-content check is made here.
        mObservableExt.execute(mRxActivity, mApi.addFeedback(remoteInterfaceUtil.addFeedback(content)),
                isShowProgress, new HttpResult<AddFeedbackBean>() {
                    @Override
                    public void succeed(AddFeedbackBean result) {
                        mView.onAddFeedback(result);
                    }

                    @Override
                    public void error(String msg) {
                        mView.onAddFeedbackError(msg);
                    }
                });
    }
}
