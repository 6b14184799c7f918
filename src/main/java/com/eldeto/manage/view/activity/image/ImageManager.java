/*
 * Starts the shared image picker to take photos with the camera, and shrinks chosen pictures into
 * JPEG copies in a temp folder. Callers get the one shared instance, then call showCameraDialog,
 * which either asks for the camera and storage permissions or opens the picker at once. If
 * permission is asked, the picker is not opened, so the caller must call startScannerTask once the
 * result for code 3 arrives. The picker's results come back to the activity under the request code
 * passed in, or 1001 by default.
 */
package com.eldeto.manage.view.activity.image;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.manage.lib.config.FileConfig;
import com.manage.lib.manager.imagepicker.ImageLoaderProxy;
import com.manage.lib.manager.imagepicker.utils.ImageLoader;
import com.manage.lib.manager.imagepicker.utils.PermissionUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageManager {
    private static ImageManager mImageManager;
    public static final int REQUEST_SELECT_IMAGES_CODE = 1001;//选中图片通道
    public static final int REQUEST_PERMISSION_CAMERA_CODE = 3;  //权限通道

    /**
     * Lazily builds the one instance, checking again under the class lock so two threads racing
     * past the first null check still create only one.
     */
    public static ImageManager getInstance() {
        if (mImageManager == null) {
            synchronized (ImageManager.class) {
                if (mImageManager == null) {
                    mImageManager = new ImageManager();
                }
            }
        }
        return mImageManager;
    }

    public void showCameraDialog(Activity mContext, int count, int reqCode) {
        if (!PermissionUtil.checkPermission(mContext)) {
            String[] perms = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
            // Only asks and returns; the picker must be opened later from the permission result.
            ActivityCompat.requestPermissions(mContext, perms, REQUEST_PERMISSION_CAMERA_CODE);
        } else {
            startScannerTask(mContext, count, reqCode);
        }
    }


    public void startScannerTask(Activity mContext, int count, int reqCode) {
        // Sets up the shared picker for camera use only, of one media type, allowing at most count
        // items, each call overwriting the settings of the last.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setTitle("");
        imagePicker.showCamera(true);  // 是否显示摄像头
        imagePicker.showImage(false);  // 是否显示图片
        imagePicker.showVideo(false);
        imagePicker.setSingleType(true);
        imagePicker.setMaxCount(count); // 可选 最大张数
        imagePicker.setImageLoader(new GlideLoader(mContext));   // 设置自定义图片加载器
        imagePicker.start(mContext, reqCode);
    }

    /**
     * Same as the overload above, but results come back under REQUEST_SELECT_IMAGES_CODE.
     */
    public void showCameraDialog(Activity mContext, int count) {
        if (!PermissionUtil.checkPermission(mContext)) {
            String[] perms = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(mContext, perms, REQUEST_PERMISSION_CAMERA_CODE);
        } else {
            startScannerTask(mContext, count);
        }
    }


    public void startScannerTask(Activity mContext, int count) {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setTitle("");   // 不设标题
        imagePicker.showCamera(true);  // 是否显示摄像头
        imagePicker.showImage(false);  // 是否显示图片
        imagePicker.showVideo(false);
        imagePicker.setSingleType(true);
        imagePicker.setMaxCount(count); // 可选 最大张数
        imagePicker.setImageLoader(new GlideLoader(mContext));   // 设置自定义图片加载器
        imagePicker.start(mContext, REQUEST_SELECT_IMAGES_CODE);
    }

    //图片压缩方法
    public String compressImage(String path) {
        File temp = new File(path);
        String thumb = getTempDir();
        String fileName = temp.getName();
        int index = fileName.lastIndexOf(".");
        String name = fileName.substring(0, index);
        thumb += File.separator + name + ".jpg";
        File f = new File(thumb);
        if (f.exists()) {
            f.delete();
        }
        Bitmap bm = BitmapFactory.decodeFile(path);
        // Not a picture that can be decoded: the source is used as it is
        if (bm == null) {
            return path;
        }
        OutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(thumb));
            if (bm.compress(Bitmap.CompressFormat.JPEG, 50, os)) {
                os.flush();
            }
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
            // The copy was not written: the source is used as it is
            return path;
        } finally {
            // Frees the bitmap's pixels once writing is over, whatever the outcome.
            bm.recycle();
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }
        return thumb;
    }

    //获取存放文件夹
    public String getTempDir() {
        // Creates the folder if it is absent and returns its absolute path, which compressImage
        // uses as the copy's base.
        String path = FileConfig.IMAGE_TEMP_PATH;

        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        return f.getAbsolutePath();
    }

    class GlideLoader implements ImageLoader {
        private Context context;

        public GlideLoader(Context context) {
            this.context = context;
        }

        @Override
        public void loadImage(ImageView imageView, String imagePath) {
            // Loads with the image view's own context, not the stored one, so the stored context
            // is used only for clearing the cache.
            ImageLoaderProxy.loadImageFromFile(imageView.getContext(), new File(imagePath), imageView);
        }

        @Override
        public void loadPreImage(ImageView imageView, String imagePath) {
            ImageLoaderProxy.loadImageFromFile(imageView.getContext(), new File(imagePath), imageView);
        }

        @Override
        public void clearMemoryCache() {
            // Both callbacks are empty, so whether clearing succeeds or fails is not reported.
            ImageLoaderProxy.clearCache(context, new ImageLoaderProxy.OnClearCacheCallback() {
                @Override
                public void onClearCacheSuccess() {
                }

                @Override
                public void onClearCacheFailed(String errorMessage) {
                }
            });
        }
    }
}
