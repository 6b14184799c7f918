/*
 * Loads the appraisal for one service order by id and passes the CommentBean to CommentView, or
 * the error message to getError.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.CommentView;
import com.manage.lib.model.CommentBean;
import com.manage.lib.retrofit.HttpResult;

public class CommentPresenter extends CustomPresenter<CommentView> {

    /**
     * id is forwarded to mApi.getServiceOrderAppraise without any check here.
     */
    public void getServiceOrderAppraise(boolean isShowLoadData, String id) {
        mObservableExt.execute(mRxActivity, mApi.getServiceOrderAppraise(id), isShowLoadData, new HttpResult<CommentBean>() {
            @Override
            public void succeed(CommentBean data) {
                mView.getServiceOrderAppraise(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });
    }
}
