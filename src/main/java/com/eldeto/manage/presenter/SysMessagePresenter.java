/*
 * Fetches one page of system messages and passes the list, or an error message, to the attached
 * SysMessageView.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.SysMessageView;
import com.manage.lib.model.SysMessageItem;
import com.manage.lib.retrofit.HttpResult;

import java.util.List;

public class SysMessagePresenter extends CustomPresenter<SysMessageView> {
    public void getSystemMsgList(boolean isShowProgress,String page, String pageSize) {//获取系统消息列表
        // page and pageSize are strings passed to the API unchanged, so the caller controls paging
        // (for example "1" and "20"), and nothing here parses or range-checks them.
        mObservableExt.execute(mRxActivity, mApi.getSystemMsgList(page, pageSize), isShowProgress, new HttpResult<List<SysMessageItem>>() {
            @Override
            public void succeed(List<SysMessageItem> results) {
                mView.getSystemMsgList(results);
            }

            @Override
            public void error(String msg) {
                mView.getError(msg);
            }
        });
    }
}
