/*
 * Handles the shop logo with two separate calls: uploadImage sends one local file and reports the
 * server's absolute path, and updateShopLogo submits a logo URL through remoteInterfaceUtil. The
 * presenter does not chain them, so any link, such as using the uploaded path as shop_logo_url, is
 * left to the view. Each call has its own success and error view methods.
 */
package com.eldeto.manage.presenter;

import com.eldeto.manage.presenter.view.StoreInfoView;
import com.manage.lib.model.UpdateShopLogoBean;
import com.manage.lib.model.UploadImgBean;
import com.manage.lib.retrofit.HttpResult;
import com.manage.lib.utils.StringUtils;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class StoreInfoPresenter extends CustomPresenter<StoreInfoView> {

    public void uploadImage(boolean isShowDialog,String mPath) {
        File file = new File(mPath);
        MultipartBody.Builder params = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The file goes as a single part under the field imgFile, using the file's own name.
        params.addFormDataPart("imgFile", file.getName(),fileBody);
        List<MultipartBody.Part> parts = params.build().parts();
        mObservableExt.execute(mRxActivity, mApi.uploadImage(parts), isShowDialog, new HttpResult<UploadImgBean>() {
            @Override
            public void succeed(UploadImgBean result) {
                // A success reply whose absolute path StringUtils.isEmpty rejects becomes
                // onUploadImgError with a fixed message, so onUploadImg receives only a path that
                // passes that check.
                if (StringUtils.isEmpty(result.getAbsolute_path())){
                    mView.onUploadImgError("上传图片失败");
                }else {
                    mView.onUploadImg(result.getAbsolute_path());
                }
            }

            @Override
            public void error(String msg) {
                mView.onUploadImgError(msg);
            }
        });
    }

    public void updateShopLogo(boolean isShow,String shop_logo_url) {
        mObservableExt.execute(mRxActivity, mApi.updateShopLogo(remoteInterfaceUtil.updateShopLogo(shop_logo_url)), isShow, new HttpResult<UpdateShopLogoBean>() {
            @Override
            public void succeed( UpdateShopLogoBean result) {
                mView.onUpdateShopLogo(result);
            }

            @Override
            public void error(String msg) {
                mView.onUpdateShopLogoError(msg);
            }
        });
    }
}
