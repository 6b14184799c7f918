/*
 * Covers registration: SMS code, register, image upload (single or batch), info completion and
 * info load. Each success callback has its own matching error callback, six pairs in all.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.CompleteInfoBean;
import com.manage.lib.model.RegisterBean;
import com.manage.lib.model.SmsCodeEntity;
import com.manage.lib.model.UploadImgBean;
import com.manage.lib.model.UserInfoEntity;

import java.util.List;

public interface RegisterView {
    void onGetSmsCode(SmsCodeEntity bean);

    void onGetSmsError(String msg);

    void onRegister(RegisterBean bean);

    void onRegisterError(String msg);

    /**
     * A single upload delivers a URL string and an int type, while the batch variant delivers
     * UploadImgBean objects.
     */
    void onUploadImg(String url, int type);

    void onUploadImgError(String msg);

    void onUploadImgBatch(List<UploadImgBean> bean);

    void onUploadImgBatchError(String msg);

    void onCompleteInfo(CompleteInfoBean bean);

    void onCompleteInfoError(String msg);

    void onGetInfo(UserInfoEntity bean);

    void onGetInfoError(String msg);
}
