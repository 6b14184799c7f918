/*
 * Fetches one page of a member's wallet records and passes the list or the error message to the
 * attached VipRecordView.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.VipRecordView;
import com.manage.lib.model.VipRecordBean;
import com.manage.lib.retrofit.HttpResult;

import java.util.List;

public class VipRecordPresenter extends CustomPresenter<VipRecordView> {
    public void getWalletRecordList(boolean isShowProgress,String memberId, String pageSize, String type, String page) {//获取钱包充值或使用记录
        // The argument order here is memberId, pageSize, type, page. This differs from the
        // page-then-pageSize order of the other list requests, and swapping them would send the
        // wrong values.
        mObservableExt.execute(mRxActivity, mApi.getWalletRecordList(memberId, pageSize, type, page), isShowProgress,
                new HttpResult<List<VipRecordBean>>() {
                    @Override
                    public void succeed(List<VipRecordBean> results) {
                        mView.getWalletRecordList(results);
                    }

                    @Override
                    public void error(String msg) {
                        mView.getError(msg);
                    }
                });
    }
}
