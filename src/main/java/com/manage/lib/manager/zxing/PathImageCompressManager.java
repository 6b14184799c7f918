/*
 * Shrinks a batch of image files one at a time on a single background thread and reports each
 * result on the main thread. startCompress copies the input and queues one task. Each image goes
 * through a bounds-only decode, then a power-of-two subsampled decode, then an exact scale to a
 * long side of at most MAX_SIDE, and is finally written as JPEG into FileConfig.IMAGE_TEMP_PATH.
 * Batches started back to back run one after another, never in parallel. An image that cannot be
 * read or written yields its original path, so each input still produces one output.
 */
package com.manage.lib.manager.zxing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.manage.lib.config.FileConfig;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 按路径批量压缩图片：在子线程里把每张图缩小（长边不超过 MAX_SIDE）并存为 JPEG，
 * 放在 FileConfig.IMAGE_TEMP_PATH；每压完一张在主线程回调一次。
 */
public class PathImageCompressManager {

    /**
     * Largest allowed long side, in pixels, after scaling.
     */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality passed to Bitmap.compress, on its 0 to 100 scale.
     */
    private static final int QUALITY = 80;

    private static PathImageCompressManager mManager;

    /**
     * A single worker thread serves every batch, so batches run in the order startCompress was
     * called.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Callbacks are posted to the main looper, so listeners may update views directly.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static PathImageCompressManager getInstance() {
        if (mManager == null) {
            synchronized (PathImageCompressManager.class) {
                if (mManager == null) {
                    mManager = new PathImageCompressManager();
                }
            }
        }
        return mManager;
    }

    /**
     * 每张压完回调 onCompressComplete(已压好的列表, 是否最后一张)。列表按压完先后倒序，
     * 第 0 个总是刚压好的这一张；最后一张时 allComplete 为 true。
     * 某张无法解码时用原路径代替。
     */
    public void startCompress(List<String> paths, PathImageCompressListener listener) {
        // The input is copied first, so the caller can change or clear its list after this returns
        // without affecting the running batch.
        List<String> sources = new ArrayList<>(paths);
        mExecutor.execute(() -> {
            List<String> compressList = new ArrayList<>();
            for (int i = 0; i < sources.size(); i++) {
                // Inserting at index 0 keeps the newest result first. For inputs A, B and C, the
                // callbacks receive [A'], then [B', A'], then [C', B', A'] with allComplete true.
                compressList.add(0, compress(sources.get(i), i));
                // Each callback gets its own snapshot because the loop keeps changing compressList
                // after posting.
                List<String> result = new ArrayList<>(compressList);
                // An empty input list posts no callback at all, so allComplete is never reported
                // for it.
                boolean allComplete = i == sources.size() - 1;
                mHandler.post(() -> listener.onCompressComplete(result, allComplete));
            }
        });
    }

    private String compress(String path, int index) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only decode fills outWidth and outHeight without allocating pixels. A missing
        // or non-image file leaves them non-positive and is returned unchanged.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return path;
        }
        // 先按 2 的幂缩小解码，再精确缩放到长边 MAX_SIDE
        int sampleSize = 1;
        // The sample size doubles only while one more halving would still keep the long side at or
        // above MAX_SIDE. For a 4000 px side: 4000/2 = 2000 ≥ 1280 gives 2, then 4000/4 = 1000 <
        // 1280 stops. The decode is therefore about 2000 px, and the next step only has to shrink
        // it.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        // Images already at or below MAX_SIDE skip scaling and are only re-encoded. A 2000×1500
        // decode scales by 0.64 to 1280×960.
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longSide;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            // createScaledBitmap can return the source object itself; recycling it in that case
            // would destroy the bitmap that is about to be saved.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File dir = new File(FileConfig.IMAGE_TEMP_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The time plus the batch index keeps file names distinct within a batch, even when two
        // images finish in the same millisecond.
        File target = new File(dir, "compress_" + System.currentTimeMillis() + "_" + index + ".jpg");
        OutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(target));
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
            os.flush();
            return target.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure the original path is returned, so the list alone does not show
            // which entries were compressed.
            return path;
        } finally {
            // This runs on every exit from the try, including the successful return, so the
            // bitmap's pixels are freed once the JPEG is written.
            bitmap.recycle();
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Called on the main thread once per image, in input order.
     */
    public interface PathImageCompressListener {
        void onCompressComplete(List<String> compressList, boolean allComplete);
    }
}
