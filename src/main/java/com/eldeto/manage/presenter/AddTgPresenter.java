/*
 * Creates, edits and loads group-purchase goods, and uploads their images in one batch. Each
 * method passes an Api call to mObservableExt.execute together with mRxActivity and
 * isShowLoadData. The result goes to the AddTgView method of the same name, or its message goes to
 * getError. The view must be attached through setIView first, because every callback writes to
 * mView.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.AddTgView;
import com.manage.lib.model.GroupPurchaseDetailsBean;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.UploadImgBean;
import com.manage.lib.retrofit.HttpResult;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class AddTgPresenter extends CustomPresenter<AddTgView> {

    /**
     * 添加团购商品
     **/
    public void addGroupGoods(boolean isShowLoadData, String name, List<String> imgUrls, String desc
            , String money, String price, String store_num, String start_time, String end_time, String use_time, String use_rule) {
        // All fields except imgUrls are Strings matched to mApi.addGroupGoods by position, so
        // swapping two of them, for example start_time and end_time, still compiles but sends
        // wrong data.
        mObservableExt.execute(mRxActivity, mApi.addGroupGoods(name, imgUrls, desc, money, price, store_num, start_time, end_time, use_time, use_rule), isShowLoadData, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.addGroupGoods(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });
    }

    /**
     * 编辑团购商品
     **/
    public void updateGroupGoods(boolean isShowLoadData, String id, String name, List<String> imgUrls, String desc
            , String money, String price, String store_num, String start_time, String end_time, String use_time, String use_rule) {
        // Same fields as addGroupGoods with the record id first. id selects the record to edit,
        // and name is sent unchanged.
        mObservableExt.execute(mRxActivity, mApi.updateGroupGoods(id, name, imgUrls, desc, money, price, store_num, start_time, end_time, use_time, use_rule), isShowLoadData, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.updateGroupGoods(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });
    }

    /**
     * 上传图片
     **/
    public void uploadImageBatch(boolean isShowLoadData, final List<String> imgUrls) {
        // Each entry of imgUrls is opened as a local File and added as one imgFile[] part with its
        // file name and a multipart/form-data type; OkHttp reads the file only when it writes the
        // body.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int j = 0; j < imgUrls.size(); j++) {
            File file = new File(imgUrls.get(j));
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("imgFile[]", file.getName(), requestBody);
        }
        // Only the parts are passed to uploadImageBatch, not the built body; an empty imgUrls list
        // makes build() throw here.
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

    /**
     * Loads one group-purchase record by id and gives the GroupPurchaseDetailsBean to the view as
     * returned.
     */
    public void getGroupGoodsInfo(boolean isShowLoadData, String id) {
        mObservableExt.execute(mRxActivity, mApi.getGroupGoodsInfo(id), isShowLoadData, new HttpResult<GroupPurchaseDetailsBean>() {
            @Override
            public void succeed(GroupPurchaseDetailsBean data) {
                mView.getGroupGoodsInfo(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });
    }
}
