/*
 * Process-wide picker settings, reached through a lazily created singleton so the picker screens
 * and both adapters read the same values. Setters only store what they are given; nothing here
 * checks combinations such as showImage and showVideo both being false, or a maxCount below 1.
 * Values stay in place between picker sessions, because this class offers no way to reset them.
 */
package com.manage.lib.manager.imagepicker.manager;

import com.manage.lib.manager.imagepicker.utils.ImageLoader;

/**
 * 图片选择器的配置：标题、是否显示拍照/图片/视频、是否只能选同一类型、最大数量、图片加载器
 */
public class ConfigManager {

    /**
     * Created on the first getInstance call and then shared for the life of the process.
     */
    private static ConfigManager mConfigManager;

    private String title;
    private boolean showCamera;
    /**
     * Images and videos are both offered by default, while the camera entry is off.
     */
    private boolean showImage = true;
    private boolean showVideo = true;
    private boolean singleType;
    /**
     * Defaults to a single pick. SelectionManager keeps its own maximum, and setting this field
     * does not update it.
     */
    private int maxCount = 1;
    private ImageLoader imageLoader;

    public static ConfigManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (mConfigManager == null) {
            synchronized (ConfigManager.class) {
                if (mConfigManager == null) {
                    mConfigManager = new ConfigManager();
                }
            }
        }
        return mConfigManager;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public boolean isShowImage() {
        return showImage;
    }

    public void setShowImage(boolean showImage) {
        this.showImage = showImage;
    }

    public boolean isShowVideo() {
        return showVideo;
    }

    public void setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
    }

    public boolean isSingleType() {
        return singleType;
    }

    public void setSingleType(boolean singleType) {
        this.singleType = singleType;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * May be null. ImagePreViewAdapter and SmallImageAdapter then skip loading and leave their
     * views empty.
     */
    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }
}
