/*
 * Reports whether the camera and storage-read permissions are both granted right now; it only
 * checks and never requests them.
 */
package com.manage.lib.manager.imagepicker.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * 图片选择器所需权限检查：相机与读取存储
 */
public class PermissionUtil {

    /**
     * 相机与读存储两项都已授予时返回 true
     */
    public static boolean checkPermission(Activity activity) {
        // The && short-circuits, so storage is checked only when camera is granted; either
        // permission missing gives false.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
