/*
 * Static helpers around Glide. Two of them load an image into an ImageView. clearCache empties the
 * memory cache at once and the disk cache on a new thread, then reports the outcome on the main
 * thread.
 */
package com.manage.lib.manager.imagepicker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 图片加载代理：统一用 Glide 加载本地文件与网络图片，并提供清除缓存。
 */
public class ImageLoaderProxy {

    /**
     * 加载本地图片文件
     */
    public static void loadImageFromFile(Context context, File file, ImageView imageView) {
        Glide.with(context).load(file).into(imageView);
    }

    /**
     * 加载网络图片或本地路径（Glide 的字符串模型既认 http 地址，也认以 / 开头的文件路径）
     */
    public static void loadHeaderImageFromUrl(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 清除内存缓存（主线程）与磁盘缓存（子线程），结果在主线程回调
     */
    public static void clearCache(Context context, OnClearCacheCallback callback) {
        // The application context lets the worker thread run past the caller without keeping an
        // activity alive.
        Context appContext = context.getApplicationContext();
        Handler handler = new Handler(Looper.getMainLooper());
        // Glide requires memory clearing on the main thread, so clearCache must be called from
        // there.
        Glide.get(appContext).clearMemory();
        new Thread(() -> {
            try {
                // Glide does not allow disk clearing on the main thread, which is why it runs on
                // the new thread.
                Glide.get(appContext).clearDiskCache();
                handler.post(() -> {
                    // The callback may be null; both outcomes are posted to the main looper.
                    if (callback != null) callback.onClearCacheSuccess();
                });
            } catch (Exception e) {
                handler.post(() -> {
                    // The message passed on may be null.
                    if (callback != null) callback.onClearCacheFailed(e.getMessage());
                });
            }
        }).start();
    }

    public interface OnClearCacheCallback {
        void onClearCacheSuccess();

        void onClearCacheFailed(String errorMessage);
    }
}
