/*
 * Manages the shop photo screen: reading the current shop info, uploading chosen images in one
 * batch and submitting the photo data. getInfo loads a UserInfoEntity, and uploadImageBatch sends
 * local files and returns UploadImgBean results. updateShopImg submits a map built by the caller.
 * Every failure from the three calls goes to mView.getError.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.StoreImageView;
import com.eldeto.manage.utils.RequestBodyUitl;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.UploadImgBean;
import com.manage.lib.model.UserInfoEntity;
import com.manage.lib.retrofit.HttpResult;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class StoreImagePresenter extends CustomPresenter<StoreImageView> {
    /**
     * 修改店铺照片
     *
     * @param isShow
     * @param requestBody
     */
    public void updateShopImg(boolean isShow, HashMap<String, Object> requestBody) {
        // The map passes through RequestBodyUitl.getRequestBody and then createRequestBody before
        // mApi sees it, so its keys and values must be whatever those helpers expect; nothing here
        // checks the map.
        mObservableExt.execute(mRxActivity, mApi.updateShopImg(RequestBodyUitl.createRequestBody(RequestBodyUitl.getRequestBody(requestBody))), isShow, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity result) {
                mView.onUpdateShopImg(result);
            }

            @Override
            public void error(String msg) {
                mView.getError(msg);
            }
        });
    }


    //多图上传
    public void uploadImageBatch(boolean isShowDialog,List<String> mPath) {
        // Each path becomes one imgFile[] part named after its file, and all of them are sent in a
        // single request. An empty mPath leaves no parts, and OkHttp's build() throws.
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
                mView.getError(msg);
            }
        });
    }


    /**
     * 获取店铺照片
     *
     * @param isShow
     */
    public void getInfo(boolean isShow) {
        mObservableExt.execute(mRxActivity, mApi.getInfo(remoteInterfaceUtil.getInfo()), isShow, new HttpResult<UserInfoEntity>() {
            @Override
            public void succeed(UserInfoEntity result) {
                mView.onGetInfo(result);
            }

            @Override
            public void error(String msg) {
                mView.getError(msg);
            }
        });
    }
}
