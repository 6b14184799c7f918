/*
 * Runs the mobile-change flow in two steps: getSmsCode requests a code for the number, then
 * changeMobile submits that number together with smsId and code. The presenter keeps no state
 * between the two steps, so the caller has to hold what the SMS reply gives and pass it back. Each
 * step reports success and failure on its own pair of view methods.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.SettingPhoneView;
import com.manage.lib.model.ChangeMobileBean;
import com.manage.lib.model.SmsCodeEntity;
import com.manage.lib.retrofit.HttpResult;

public class SettingPhonePresenter extends CustomPresenter<SettingPhoneView> {
    /**
     * Same request as RegisterPresenter.getSmsCode. mobile is passed straight to
     * remoteInterfaceUtil.getSmsCode.
     */
    public void getSmsCode(boolean isShow,String areaCode,String mobile) {
        mObservableExt.execute(mRxActivity, mApi.getSmsCode(remoteInterfaceUtil.getSmsCode(areaCode,mobile)), isShow, new HttpResult<SmsCodeEntity>() {
            @Override
            public void succeed(SmsCodeEntity result) {
                mView.onGetSmsCode(result);
            }

            @Override
            public void error(String msg) {
                mView.onGetSmsError(msg);
            }
        });
    }

    public void changeMobile(boolean isShow,String areaCode,String mobile,String smsId,String code) {
        // areaCode, mobile, smsId and code are all Strings passed by position, so their order
        // must match remoteInterfaceUtil.changeMobile.
        mObservableExt.execute(mRxActivity, mApi.changeMobile(remoteInterfaceUtil.changeMobile(areaCode,mobile,smsId,code)), isShow, new HttpResult<ChangeMobileBean>() {
            @Override
            public void succeed(ChangeMobileBean result) {
                // The ChangeMobileBean reply is forwarded whole; nothing here reads or checks its
                // fields.
                mView.onChangeMobile(result);
            }

            @Override
            public void error(String msg) {
                mView.onChangeMobileError(msg);
            }
        });
    }
}
