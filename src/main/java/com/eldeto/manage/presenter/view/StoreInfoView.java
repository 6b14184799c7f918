/*
 * A logo image upload and the logo update each have separate success and error callbacks; the
 * upload yields just a URL string.
 */
package com.eldeto.manage.presenter.view;

import com.manage.lib.model.UpdateShopLogoBean;

public interface StoreInfoView {
    void onUploadImg(String imgUrl);

    void onUploadImgError(String msg);

    void onUpdateShopLogo(UpdateShopLogoBean bean);

    void onUpdateShopLogoError(String msg);
}
