/*
 * Adds, edits, deletes and loads single goods items, and uploads one image for them. Every method
 * passes its Api call with mRxActivity and isShowLoadData to mObservableExt.execute. Success goes
 * to the EditCommodityView method of the same name, or to onUploadImg for uploads, and failure
 * messages go to getError.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.EditCommodityView;
import com.manage.lib.model.GoodsInfoBean;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.UploadImgBean;
import com.manage.lib.retrofit.HttpResult;
import com.manage.lib.utils.StringUtils;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class EditCommodityPresenter extends CustomPresenter<EditCommodityView> {
    /**
     * addGoods sends no id, while updateGoods also sends id to pick the record. Success is
     * reported through addGoods.
     */
    public void addGoods(boolean isShowLoadData, String category_id, String name, String img, String money, String store_num, String remark) {
        mObservableExt.execute(mRxActivity, mApi.addGoods(category_id, name, img, money, store_num, remark), isShowLoadData, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.addGoods(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });
    }

    /**
     * Sends the same fields as addGoods, in the same order, after id, which picks the record to
     * change.
     */
    public void updateGoods(boolean isShowLoadData, String id, String category_id, String name, String img, String money, String store_num, String remark) {
        mObservableExt.execute(mRxActivity, mApi.updateGoods(id, category_id, name, img, money, store_num, remark), isShowLoadData, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.updateGoods(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });
    }

    /**
     * Deletes by id; the view gets only a NullEntity back.
     */
    public void delGoods(boolean isShowLoadData, String id) {
        mObservableExt.execute(mRxActivity, mApi.delGoods(id), isShowLoadData, new HttpResult<NullEntity>() {
            @Override
            public void succeed(NullEntity data) {
                mView.delGoods(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });
    }

    /**
     * Loads one goods record so its current values reach the view as a GoodsInfoBean.
     */
    public void getGoodsInfo(boolean isShowLoadData, String id) {
        mObservableExt.execute(mRxActivity, mApi.getGoodsInfo(id), isShowLoadData, new HttpResult<GoodsInfoBean>() {
            @Override
            public void succeed(GoodsInfoBean data) {
                mView.getGoodsInfo(data);
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });
    }

    /**
     * Unlike the batch uploads, this sends a single part named imgFile without brackets, built
     * from the local path given.
     */
    public void uploadImage(boolean isShowLoadData, String path) {
        File file = new File(path);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("imgFile", file.getName(), requestBody);
        // execute receives only the parts list, and the file itself is read when the request body
        // is written.
        List<MultipartBody.Part> parts = builder.build().parts();
        mObservableExt.execute(mRxActivity, mApi.uploadImage(parts), isShowLoadData, new HttpResult<UploadImgBean>() {
            @Override
            public void succeed(UploadImgBean data) {
                // A response with an empty absolute path is still reported as a failure, with the
                // fixed message 上传图片失败, so the view never gets an empty path through onUploadImg.
                if (StringUtils.isEmpty(data.getAbsolute_path())) {
                    mView.getError("上传图片失败");
                } else {
                    // Only the absolute path string is passed on, not the whole UploadImgBean.
                    mView.onUploadImg(data.getAbsolute_path());
                }
            }

            @Override
            public void error(String message) {
                mView.getError(message);
            }
        });
    }

}
