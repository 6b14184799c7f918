/*
 * Gives the picker its own FileProvider class and builds the authority from the host app's package
 * name, so the authority differs per app.
 */
package com.manage.lib.manager.imagepicker.provider;

import android.content.Context;

import androidx.core.content.FileProvider;

/**
 * 图片选择器的 FileProvider（拍照输出、视频外部播放），authority 为 “包名.imagePickerProvider”
 */
public class ImagePickerProvider extends FileProvider {

    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".imagePickerProvider";
    }
}
