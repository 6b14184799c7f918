/*
 * Sends the service-editing screen's requests through mApi and hands each reply to
 * RedactServeView. Each method builds one call and passes it to mObservableExt.execute with
 * mRxActivity and the isShow flag. It also supplies an HttpResult whose succeed forwards the typed
 * result to a matching view method, while every failure goes to mView.getError. The presenter
 * keeps no state of its own, so the methods can be called in any order.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.RedactServeView;
import com.manage.lib.model.AddBean;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.ServeDetailsBean;
import com.manage.lib.model.ServiceSubsBean;
import com.manage.lib.model.UploadImgBean;
import com.manage.lib.retrofit.HttpResult;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RedactServePresenter extends CustomPresenter<RedactServeView> {

    //多图上传
    public void uploadImageBatch(boolean isShow,List<String> mPath) {
        // Each path in mPath becomes one form part, and all of them use the same field name
        // imgFile[] with the file's own name. So ["/a/x.jpg", "/b/y.png"] yields two imgFile[]
        // parts named x.jpg and y.png. An empty list leaves the builder with no parts, and
        // OkHttp's build() then throws before any request is made.
        MultipartBody.Builder params = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for(int i = 0;i < mPath.size();i++){
            File file = new File(mPath.get(i));
            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            params.addFormDataPart("imgFile[]", file.getName(),fileBody);
        }
        // Only the part list is handed to mApi; the built body object itself is dropped.
        List<MultipartBody.Part> parts = params.build().parts();
        mObservableExt.execute(mRxActivity, mApi.uploadImageBatch(parts), isShow, new HttpResult<List<UploadImgBean>>() {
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

    //获取服务端编辑的数据（网络请求的数据）
    public void getServiceInfo(boolean isShow,String service_id) {
        mObservableExt.execute(mRxActivity, mApi.getServiceInfo(service_id), isShow, new HttpResult<ServeDetailsBean>() {
            @Override
            public void succeed(ServeDetailsBean result) {
                mView.getServiceInfo(result);
            }

            @Override
            public void error(String msg) {
                mView.getError(msg);
            }
        });
    }

    //获取服务的子项目列表
    public void getServiceSubs(boolean isShow,String serviceId, String start_day, String end_day) {
        // The day range goes to mApi as the two strings given, in the order serviceId, start_day,
        // end_day, with no parsing or checks here.
        mObservableExt.execute(mRxActivity, mApi.getServiceSubs(serviceId, start_day, end_day), isShow, new HttpResult<List<ServiceSubsBean>>() {
            @Override
            public void succeed(List<ServiceSubsBean> result) {
                mView.getServiceSubs(result);
            }

            @Override
            public void error(String msg) {
                mView.getError(msg);
            }
        });
    }

    /**
     * 添加、编辑项目
     * @param isShow 是否显示加载圈
     * @param bean info
     */
    public void updateService(boolean isShow,AddBean bean) {
        mObservableExt.execute(mRxActivity, mApi.updateService(bean), isShow, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity result) {
                mView.updateService(result);
            }

            @Override
            public void error(String msg) {
                mView.getError(msg);
            }
        });
    }
}
