/*
 * Fetches one system message by notice_id and gives the SystemMsgInfo to the view, or the error
 * message to getError.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.MessageDetailsView;
import com.manage.lib.model.SystemMsgInfo;
import com.manage.lib.retrofit.HttpResult;

public class MessageDetailsPresenter extends CustomPresenter<MessageDetailsView>{

    public MessageDetailsPresenter() {
        super();
    }

    /**
     * notice_id is forwarded as given with no check, and isShow only reaches
     * mObservableExt.execute.
     */
    public void getSystemMsgInfo(boolean isShow,String notice_id){

        mObservableExt.execute(mRxActivity,mApi.getSystemMsgInfo(notice_id), isShow, new HttpResult<SystemMsgInfo>() {
            @Override
            public void succeed(SystemMsgInfo data) {
                mView.getSystemMsgInfo(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });

    }
}
