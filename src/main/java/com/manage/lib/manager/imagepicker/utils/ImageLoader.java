/*
 * Contract the host app implements to load images into the picker's views, with separate calls for
 * small and full-size display.
 */
package com.manage.lib.manager.imagepicker.utils;

import android.widget.ImageView;

/**
 * 图片选择器使用的图片加载器，由调用方提供实现
 */
public interface ImageLoader {

    /**
     * 网格、缩略图中的小图
     */
    void loadImage(ImageView imageView, String imagePath);

    /**
     * 预览页中的大图
     */
    void loadPreImage(ImageView imageView, String imagePath);

    void clearMemoryCache();
}
