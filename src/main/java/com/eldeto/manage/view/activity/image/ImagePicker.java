/*
 * Fluent entry point to the picker. Each setter writes one option into ConfigManager and returns
 * this. start then resets the shared selection, copies the limit into SelectionManager and opens
 * ImagePickerActivity, which reads the same managers. The caller receives the chosen paths in its
 * onActivityResult under the request code it passed.
 */
package com.eldeto.manage.view.activity.image;

import android.app.Activity;
import android.content.Intent;

import com.manage.lib.manager.imagepicker.manager.ConfigManager;
import com.manage.lib.manager.imagepicker.manager.SelectionManager;
import com.manage.lib.manager.imagepicker.utils.ImageLoader;

/**
 * 图片选择器入口：设置选项后 start 打开 ImagePickerActivity，
 * 结果以 RESULT_OK 返回，选中路径在 “selectItems”（ArrayList<String>）中
 */
public class ImagePicker {

    public static final String EXTRA_SELECT_IMAGES = "selectItems";

    private static ImagePicker mImagePicker;

    /**
     * Lazily created singleton using double-checked locking.
     */
    public static ImagePicker getInstance() {
        if (mImagePicker == null) {
            synchronized (ImagePicker.class) {
                if (mImagePicker == null) {
                    mImagePicker = new ImagePicker();
                }
            }
        }
        return mImagePicker;
    }

    /**
     * A null or empty title makes the picker screen show its default heading.
     */
    public ImagePicker setTitle(String title) {
        ConfigManager.getInstance().setTitle(title);
        return this;
    }

    /**
     * 网格第一格是否为拍照
     */
    public ImagePicker showCamera(boolean showCamera) {
        ConfigManager.getInstance().setShowCamera(showCamera);
        return this;
    }

    /**
     * If both showImage and showVideo are false, the picker screen still lists images.
     */
    public ImagePicker showImage(boolean showImage) {
        ConfigManager.getInstance().setShowImage(showImage);
        return this;
    }

    public ImagePicker showVideo(boolean showVideo) {
        ConfigManager.getInstance().setShowVideo(showVideo);
        return this;
    }

    /**
     * 为 true 时图片与视频不能混选
     */
    public ImagePicker setSingleType(boolean singleType) {
        ConfigManager.getInstance().setSingleType(singleType);
        return this;
    }

    /**
     * Enforced through SelectionManager, which start fills with this value.
     */
    public ImagePicker setMaxCount(int maxCount) {
        ConfigManager.getInstance().setMaxCount(maxCount);
        return this;
    }

    public ImagePicker setImageLoader(ImageLoader imageLoader) {
        ConfigManager.getInstance().setImageLoader(imageLoader);
        return this;
    }

    /**
     * 每次打开都从空选择开始
     */
    public void start(Activity activity, int requestCode) {
        // Clearing first means no paths from an earlier session count toward the limit or come
        // back in the result.
        SelectionManager.getInstance().removeAll();
        // Copied here because the checkmark and the camera check read the limit from
        // SelectionManager, not ConfigManager.
        SelectionManager.getInstance().setMaxCount(ConfigManager.getInstance().getMaxCount());
        activity.startActivityForResult(new Intent(activity, ImagePickerActivity.class), requestCode);
    }
}
