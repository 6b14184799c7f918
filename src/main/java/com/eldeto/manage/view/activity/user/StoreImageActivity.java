/*
 * Edits the shop's image list: it loads the server's current image addresses into the image grid,
 * takes newly picked local files from the picker result, and on save sends a list of image
 * addresses. Local files go through PathImageCompressManager, and each compression callback adds
 * one file to compress_imgs. When the last one arrives, the batch upload returns absolute paths
 * that replace shop_imgs and are sent as the "imgs" parameter. shop_imgs and imagePaths are shared
 * state that the grid's delete callback and the picker result both rebuild.
 */
package com.eldeto.manage.view.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.eldeto.manage.R;
import com.eldeto.manage.presenter.StoreImagePresenter;
import com.eldeto.manage.presenter.view.StoreImageView;
import com.eldeto.manage.view.activity.image.ImageManager;
import com.eldeto.manage.view.widget.SelectImageTableView;
import com.manage.lib.base.BaseMVPActivity;
import com.manage.lib.manager.zxing.PathImageCompressManager;
import com.manage.lib.model.NullEntity;
import com.manage.lib.model.UploadImgBean;
import com.manage.lib.model.UserInfoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoreImageActivity extends BaseMVPActivity<StoreImagePresenter> implements StoreImageView,
        View.OnClickListener, SelectImageTableView.ImageDetListener, PathImageCompressManager.PathImageCompressListener {
    private SelectImageTableView mSelectImageTableView;
    /**
     * Image addresses already on the server; after a batch upload this holds the returned absolute
     * paths instead.
     */
    private List<String> shop_imgs = new ArrayList<>();
    /**
     * One compressed file per compression callback; cleared at the start of each save so earlier
     * runs are not uploaded again.
     */
    private List<String> compress_imgs = new ArrayList<>();
    /**
     * Local file paths not yet uploaded.
     */
    private List<String> imagePaths = new ArrayList<>();

    @Override
    protected void initPresenter() {
        mPresenter = new StoreImagePresenter();
        mPresenter.setIView(this);
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_store_image;
    }

    @Override
    protected void initView() {
        mSelectImageTableView = findViewById(R.id.selectImageTableView);
        mSelectImageTableView.initAddButton();
        mSelectImageTableView.setImageDetListener(this);
        // The result arrives in onGetInfo, which fills the grid.
        mPresenter.getInfo(true);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.save).setOnClickListener(this);
    }

    @Override
    protected String initTitle() {
        return "门店图片";
    }

    @Override
    public void onDetImageListener() {
        shop_imgs.clear();
        imagePaths.clear();
        if (mSelectImageTableView.getSelectImage() != null && mSelectImageTableView.getSelectImage().size() > 0) {
            for (int i = 0; i < mSelectImageTableView.getSelectImage().size(); i++) {
                if (mSelectImageTableView.getSelectImage().get(i).getPath().indexOf("http://") != -1 || mSelectImageTableView.getSelectImage().get(i).getPath().indexOf("https://") != -1) {
                    shop_imgs.add(mSelectImageTableView.getSelectImage().get(i).getPath());
                } else {
                    imagePaths.add(mSelectImageTableView.getSelectImage().get(i).getPath());
                }
            }
        }
    }

    @Override
    public void onCompressComplete(List<String> compressList, boolean allComplete) {
        // Only the first entry of each callback's list is added; the upload waits until
        // allComplete is true.
        compress_imgs.add(compressList.get(0));
        if (allComplete) {
            // Closes the dialog that onClick opened before compression started.
            dismissDialog();
            mPresenter.uploadImageBatch(true, compress_imgs);
        }
    }

    @Override
    public void onUpdateShopImg(NullEntity updateShopImg) {
        showToast("保存成功");
        finish();
    }

    @Override
    public void onGetInfo(UserInfoEntity userInfoEntity) {
        // Appends to shop_imgs without clearing it, then hands the whole list to the grid.
        shop_imgs.addAll(userInfoEntity.getShop_imgs());
        mSelectImageTableView.addImage(shop_imgs);
    }

    @Override
    public void onUploadImgBatch(List<UploadImgBean> uploadImgBeans) {
        // The uploaded paths replace the list, and a null result leaves it empty; the update
        // request is sent either way.
        shop_imgs.clear();
        if (uploadImgBeans != null) {
            for (UploadImgBean uploadImgBean : uploadImgBeans) {
                shop_imgs.add(uploadImgBean.getAbsolute_path());
            }
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("imgs", shop_imgs);
        mPresenter.updateShopImg(true, params);
    }

    @Override
    public void getError(String message) {
        showToast(message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                // Local images take priority: they are compressed, uploaded, and then submitted.
                // Otherwise the remote list is submitted as it is, and with neither the user is
                // prompted.
                if (imagePaths.size() > 0) {
                    showDialog();
                    compress_imgs.clear();
                    PathImageCompressManager.getInstance().startCompress(imagePaths, this);
                } else if (shop_imgs.size() > 0) {
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("imgs", shop_imgs);
                    mPresenter.updateShopImg(true, params);
                } else {
                    showToast("请选择图片");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the image picker is handled. Both lists are cleared first,
        // and the grid is replaced only when at least one path came back.
        if (requestCode == ImageManager.REQUEST_SELECT_IMAGES_CODE && resultCode == Activity.RESULT_OK) {
            imagePaths.clear();
            shop_imgs.clear();
            imagePaths.addAll(data.getStringArrayListExtra("selectItems"));
            if (imagePaths.size() > 0) {
                mSelectImageTableView.deleteImage();
                mSelectImageTableView.addImage(imagePaths);
            }
        }
    }
}
