/*
 * Drives registration and shop-profile completion: requesting an SMS code, registering, uploading
 * one or many images, reading user info and submitting shop details. Calls that take form values
 * first pass them through remoteInterfaceUtil to build mApi's argument, while the uploads build
 * OkHttp multipart parts themselves. Each request runs through mObservableExt.execute with
 * mRxActivity and the caller's flag. Each operation reports failure on its own view method, such
 * as onGetSmsError or onRegisterError, rather than one shared error method. No fields are kept, so
 * values from the SMS reply must come back from the caller when it calls register.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.RegisterView;
import com.manage.lib.model.CompleteInfoBean;
import com.manage.lib.model.RegisterBean;
import com.manage.lib.model.SmsCodeEntity;
import com.manage.lib.model.UploadImgBean;
import com.manage.lib.model.UserInfoEntity;
import com.manage.lib.retrofit.HttpResult;
import com.manage.lib.utils.StringUtils;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RegisterPresenter extends CustomPresenter<RegisterView> {


    public void getSmsCode(boolean isShowDialog, String areaCode, String mobile ) {
        mObservableExt.execute(mRxActivity, mApi.getSmsCode(remoteInterfaceUtil.getSmsCode(areaCode,mobile)), isShowDialog, new HttpResult<SmsCodeEntity>() {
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

    public void register(boolean isShowDialog, String areaCode, String mobile, String password,String smsId,String code) {
        // areaCode, mobile, password, smsId and code are all Strings handed to
        // remoteInterfaceUtil.register by position, so their order must match its parameters;
        // swapping two still compiles.
        mObservableExt.execute(mRxActivity, mApi.register(remoteInterfaceUtil.register(areaCode,mobile,password,smsId,code)), isShowDialog, new HttpResult<RegisterBean>() {
            @Override
            public void succeed(RegisterBean result) {
                mView.onRegister(result);
            }

            @Override
            public void error(String msg) {
                mView.onRegisterError(msg);
            }
        });
    }

    /**
     * index is never sent to the server; it only comes back beside the uploaded path in
     * onUploadImg, so the caller can match a reply to the upload that started it.
     */
    public void uploadImage(boolean isShowDialog,String mPath,int index) {
        File file = new File(mPath);
        MultipartBody.Builder params = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        params.addFormDataPart("imgFile", file.getName(),fileBody);
        List<MultipartBody.Part> parts = params.build().parts();
        mObservableExt.execute(mRxActivity, mApi.uploadImage(parts), isShowDialog, new HttpResult<UploadImgBean>() {
            @Override
            public void succeed(UploadImgBean result) {
                // A reply that arrives as success but carries an absolute path that
                // StringUtils.isEmpty rejects is turned into onUploadImgError with a fixed
                // message. As a result, onUploadImg only receives a path that passes that check,
                // together with the original index.
                if (StringUtils.isEmpty(result.getAbsolute_path())){
                    mView.onUploadImgError("上传图片失败");
                }else {
                    mView.onUploadImg(result.getAbsolute_path(),index);
                }
            }

            @Override
            public void error(String msg) {
                mView.onUploadImgError(msg);
            }
        });
    }

    //多图上传
    public void uploadImageBatch(boolean isShowDialog,List<String> mPath) {
        // This builds the same form as the single upload, except that each part uses the field
        // imgFile[] rather than imgFile and the whole list goes in one request. An empty mPath
        // leaves no parts, and OkHttp's build() throws.
        MultipartBody.Builder params = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for(int i = 0;i < mPath.size();i++){
            File file = new File(mPath.get(i));
            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            params.addFormDataPart("imgFile[]", file.getName(),fileBody);
        }
        List<MultipartBody.Part> parts = params.build().parts();
        mObservableExt.execute(mRxActivity, mApi.uploadImageBatch(parts), isShowDialog, new HttpResult<List<UploadImgBean>>() {
            @Override
            public void succeed(List<UploadImgBean> result) {
                mView.onUploadImgBatch(result);
            }

            @Override
            public void error(String msg) {
                // Batch failures share onUploadImgError with single uploads, so the view gets no
                // separate callback to tell the two apart.
                mView.onUploadImgError(msg);
            }
        });
    }

    public void getInfo(boolean isShow) {
        mObservableExt.execute(mRxActivity, mApi.getInfo(remoteInterfaceUtil.getInfo()), isShow, new HttpResult<UserInfoEntity>() {
            @Override
            public void succeed(UserInfoEntity result) {
                mView.onGetInfo(result);
            }

            @Override
            public void error(String msg) {
                mView.onGetInfoError(msg);
            }
        });
    }

    /**
     * pics is handed to remoteInterfaceUtil as is. The ID card pictures arrive here as Strings.
     */
    public void completeInfo(boolean isShow, String shopName, String legalPersonName, String principalName, String principalMobile, String idcardFront, String idcardBack,List<String> pics) {
        // The shop fields and the two ID card strings are all positional Strings, so swapping two
        // of them, such as idcardFront and idcardBack, still compiles.
        mObservableExt.execute(mRxActivity, mApi.completeInfo(remoteInterfaceUtil.completeInfo(shopName,legalPersonName,principalName,principalMobile,idcardFront,idcardBack,pics)), isShow, new HttpResult<CompleteInfoBean>() {
            @Override
            public void succeed(CompleteInfoBean result) {
                mView.onCompleteInfo(result);
            }

            @Override
            public void error(String msg) {
                mView.onCompleteInfoError(msg);
            }
        });
    }
}
