/*
 * Shop profile hub: shows the locally stored shop logo, opens the tag, image, address and
 * principal screens, and replaces the logo. A logo change runs picker, then onActivityResult
 * uploads the first chosen file, then onUploadImg stores the returned path and requests the logo
 * update. Finally onUpdateShopLogo writes that path into the saved user info and displays it.
 * shopLogoUrl is the only state linking the upload callback to the update callback.
 */
package com.eldeto.manage.view.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eldeto.manage.R;
import com.eldeto.manage.presenter.StoreInfoPresenter;
import com.eldeto.manage.presenter.view.StoreInfoView;
import com.eldeto.manage.utils.AppUserUtils;
import com.eldeto.manage.view.activity.image.ImageManager;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.model.UpdateShopLogoBean;
import com.manage.lib.model.UserInfoEntity;

import java.util.List;

public class StoreInfoActivity extends BaseMVPActivity<StoreInfoPresenter> implements StoreInfoView, View.OnClickListener {
    private SimpleDraweeView mHeadView;
    /**
     * Set by onUploadImg and read by onUpdateShopLogo, so it must be filled before the update
     * succeeds.
     */
    private String shopLogoUrl = "";

    @Override
    protected void initPresenter() {
        mPresenter = new StoreInfoPresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_store_info;
    }

    @Override
    protected void initView() {
        mHeadView = findViewById(R.id.user_head);
        // The logo comes from the locally saved user info, not from a request; an empty logo keeps
        // the view's default image.
        UserInfoEntity userInfoEntity = AppUserUtils.getUserInfo(this);
        if (!TextUtils.isEmpty(userInfoEntity.getShop_logo())) {
            mHeadView.setImageURI(userInfoEntity.getShop_logo());
        }
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.user_head).setOnClickListener(this);
        findViewById(R.id.update).setOnClickListener(this);
        findViewById(R.id.item_tag).setOnClickListener(this);
        findViewById(R.id.item_image).setOnClickListener(this);
        findViewById(R.id.item_address).setOnClickListener(this);
        findViewById(R.id.item_user).setOnClickListener(this);
    }

    @Override
    protected String initTitle() {
        return "店铺资料";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The update button and the logo image open the same picker dialog.
            case R.id.update:
            case R.id.user_head:
                //选择头像
                ImageManager.getInstance().showCameraDialog((Activity) mContext, 1);
                break;
            case R.id.item_tag:
                startActivity(new Intent(mContext, StoreTagActivity.class));
                break;
            case R.id.item_image:
                startActivity(new Intent(mContext, StoreImageActivity.class));
                break;
            case R.id.item_address:
                startActivity(new Intent(mContext, StoreAddressActivity.class));
                break;
            case R.id.item_user:
                startActivity(new Intent(mContext, StoreUserActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ImageManager.REQUEST_SELECT_IMAGES_CODE && resultCode == Activity.RESULT_OK) {
            //头像
            List<String> selectItems = data.getStringArrayListExtra("selectItems");
            // Only the first selected path is uploaded; an empty selection does nothing.
            if (selectItems.size() > 0) {
                String imagePath = selectItems.get(0);
                mPresenter.uploadImage(true, imagePath);
            }
        }
    }

    @Override
    public void onUploadImg(String absolute_path) {
        shopLogoUrl = absolute_path;
        // The path is passed to the update as well as kept, because onUpdateShopLogo does not read
        // its bean.
        mPresenter.updateShopLogo(true, absolute_path);
    }

    @Override
    public void onUploadImgError(String message) {
        showToast(message);
    }

    @Override
    public void onUpdateShopLogo(UpdateShopLogoBean updateShopLogoBean) {
        // Saving the new path locally lets initView show it the next time this screen opens, with
        // no request.
        UserInfoEntity userInfoEntity = AppUserUtils.getUserInfo(this);
        userInfoEntity.setShop_logo(shopLogoUrl);
        AppUserUtils.saveUser(this, userInfoEntity);
        mHeadView.setImageURI(shopLogoUrl);
    }

    @Override
    public void onUpdateShopLogoError(String message) {
        showToast(message);
    }
}
