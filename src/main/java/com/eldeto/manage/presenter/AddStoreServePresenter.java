/*
 * Sends a new store service built from a field map, and uploads a list of local image files in one
 * multipart request. Both methods pass the call to mObservableExt.execute with mRxActivity and the
 * isShowLoadData flag. The success payload goes to the matching AddStoreServeView method and any
 * failure message to getError, so mView must be set through setIView before either method runs.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.AddStoreServeView;
import com.eldeto.manage.utils.RequestBodyUitl;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.UploadImgBean;
import com.manage.lib.retrofit.HttpResult;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AddStoreServePresenter extends CustomPresenter<AddStoreServeView> {

    public void addService(boolean isShowLoadData, HashMap<String, Object> data) {
        // The map becomes a request body in two steps, getRequestBody then createRequestBody,
        // before addService is called.
        mObservableExt.execute(mRxActivity, mApi.addService(RequestBodyUitl.createRequestBody(RequestBodyUitl.getRequestBody(data))), isShowLoadData, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.addService(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });
    }

    /**
     * 多图上传
     **/
    public void uploadImageBatch(boolean isShowLoadData, final List<String> strings) {
        // Every path becomes one form part under the repeated name imgFile[], so three paths give
        // three parts with the same field name; an empty list makes OkHttp's build() throw before
        // any request is made.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int j = 0; j < strings.size(); j++) {
            File file = new File(strings.get(j));
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("imgFile[]", file.getName(), requestBody);
        }
        List<MultipartBody.Part> parts = builder.build().parts();
        mObservableExt.execute(mRxActivity, mApi.uploadImageBatch(parts), isShowLoadData, new HttpResult<List<UploadImgBean>>() {
            @Override
            public void succeed(List<UploadImgBean> data) {
                mView.onUploadImgBatch(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });
    }
}
