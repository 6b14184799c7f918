/*
 * Fetches one page of the member list with a keyword argument and passes the results or the error
 * message to the attached VipView.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.VipView;
import com.manage.lib.model.MemberListBean;
import com.manage.lib.retrofit.HttpResult;

import java.util.List;

public class VipPresenter extends CustomPresenter<VipView> {
    public void getMemberList(boolean isShowProgress, String page, String pageSize, String keyword) {//获取会员列表
        // page, pageSize and keyword are passed unchanged, so any handling of an empty or null
        // keyword happens outside this presenter.
        mObservableExt.execute(mRxActivity, mApi.getMemberList(page, pageSize, keyword), isShowProgress,
                new HttpResult<List<MemberListBean>>() {
                    @Override
                    public void succeed(List<MemberListBean> results) {
                        mView.getMemberList(results);
                    }

                    @Override
                    public void error(String msg) {
                        mView.getError(msg);
                    }
                });
    }
}
