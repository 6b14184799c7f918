/*
 * Scans QR codes from the back camera and returns the decoded text. The camera opens only when the
 * activity is resumed and the preview surface exists, whichever happens second, and it closes when
 * either one goes away. Each preview frame is handed to one background thread for zxing decoding,
 * and frames that arrive while a decode is running are skipped. The first success sets mFound,
 * which stops further frames, then switches to the UI thread to set the result and finish. If the
 * camera cannot be opened, the screen shows a toast and finishes without setting a result.
 */
package com.manage.lib.manager.zxing.android;

import android.content.Intent;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.manage.lib.R;
import com.manage.lib.base.BaseActivity;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫一扫：后置摄像头预览，预览帧在子线程用 zxing 识别二维码，
 * 识别成功以 RESULT_OK 返回，内容在 “codedContent”。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Intent extra key under which onDecoded stores the decoded text.
     */
    public static final String CODED_CONTENT = "codedContent";

    private SurfaceView mPreview;
    private Camera mCamera;
    /**
     * Set by the surface callbacks; together with mResumed it decides when openCamera may run.
     */
    private boolean mHasSurface;
    private boolean mResumed;
    /**
     * Size of the current preview frames, copied into each decode task.
     */
    private int mPreviewWidth, mPreviewHeight;
    /**
     * 上一帧还在识别时丢弃新帧
     */
    private volatile boolean mDecoding;
    /**
     * Set before mDecoding is cleared and checked first in onPreviewFrame, so at most one
     * successful decode reaches onDecoded.
     */
    private volatile boolean mFound;
    /**
     * A single worker keeps decodes serial, so the shared mReader is never used by two threads at
     * once.
     */
    private final ExecutorService mDecodeExecutor = Executors.newSingleThreadExecutor();
    /**
     * One reader is reused for every frame; its hints are set once in initView.
     */
    private final MultiFormatReader mReader = new MultiFormatReader();

    @Override
    protected String initTitle() {
        return "扫一扫";
    }

    @Override
    protected int initViewId() {
        return R.layout.activity_capture;
    }

    @Override
    protected void initView() {
        mPreview = findViewById(R.id.capture_preview);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Limiting formats to QR_CODE spares zxing from trying every other barcode format on each
        // frame.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        // Decoded text bytes are read as UTF-8.
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        mReader.setHints(hints);
    }

    @Override
    protected void initEvent() {
        mPreview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opening here covers returning to the screen while the surface still exists from before
        // the pause.
        mResumed = true;
        if (mHasSurface) {
            openCamera(mPreview.getHolder());
        }
    }

    @Override
    protected void onPause() {
        mResumed = false;
        // The camera is released on pause and reopened by onResume.
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // shutdownNow drops queued decode tasks and interrupts a running one.
        mDecodeExecutor.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
        if (mResumed) {
            // The surface can arrive after onResume, and this is the second path into openCamera.
            openCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
        // The camera is also released here so it never keeps drawing to a surface that is gone.
        closeCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        // Both onResume and surfaceCreated may call this; the null check stops a second call from
        // opening the camera twice.
        if (mCamera != null) return;
        try {
            // Camera.open() with no argument opens the first back-facing camera and returns null
            // if there is none. The next check turns that null into the shared failure path.
            mCamera = Camera.open();
            if (mCamera == null) {
                throw new RuntimeException("no back camera");
            }
            mCamera.setDisplayOrientation(getDisplayOrientation());
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous focus is set only when the device lists it; otherwise the default focus
            // mode stays.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                mCamera.setParameters(parameters);
            }
            // Parameters are read again so the stored size matches what the camera reports after
            // setParameters.
            Camera.Size previewSize = mCamera.getParameters().getPreviewSize();
            mPreviewWidth = previewSize.width;
            mPreviewHeight = previewSize.height;
            // setPreviewDisplay can throw IOException, which is caught together with the runtime
            // errors below.
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(this);
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            // Closing first releases a camera that opened but failed later in setup.
            closeCamera();
            showToast("无法打开相机，请检查相机权限");
            finish();
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            // The preview callback is cleared before stopping, so no frame arrives after the
            // camera is released.
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * 按后置摄像头安装角度与屏幕方向算出预览旋转角度
     */
    private int getDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Reads the mounting angle of camera id 0.
        Camera.getCameraInfo(0, info);
        int degrees = 0;
        switch (getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        // Subtracting the screen rotation and adding 360 keeps the result in 0 to 359. For a
        // sensor at 90° on a screen turned to ROTATION_270: (90 - 270 + 360) % 360 = 180.
        return (info.orientation - degrees + 360) % 360;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames arrive on the looper of the thread that opened the camera, which here is the UI
        // thread.
        if (mDecoding || mFound || data == null) return;
        // The dimensions are copied now because the fields can change if the camera is reopened
        // while the task waits.
        int width = mPreviewWidth;
        int height = mPreviewHeight;
        // Set on this thread before queuing, so the next frame is dropped even before the task
        // starts.
        mDecoding = true;
        mDecodeExecutor.execute(() -> {
            String text = decode(data, width, height);
            if (text != null) {
                // mFound is set before mDecoding is cleared, so no frame can slip in between and
                // start another decode.
                mFound = true;
                runOnUiThread(() -> onDecoded(text));
            }
            // Cleared after every attempt, whether or not it succeeded, so the next frame can be
            // taken.
            mDecoding = false;
        });
    }

    /**
     * 预览帧是 NV21，前 width*height 字节即亮度平面；二维码识别与方向无关，不用旋转
     */
    private String decode(byte[] data, int width, int height) {
        // The whole frame is used as the crop area, and the final false means no horizontal
        // mirroring.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            // decodeWithState reuses the hints set in initView instead of passing them on each
            // call.
            Result result = mReader.decodeWithState(bitmap);
            return result.getText();
        } catch (ReaderException e) {
            // Finding no code in a frame is the normal case and just returns null.
            return null;
        } finally {
            // reset clears state left over from this frame before the next decode.
            mReader.reset();
        }
    }

    private void onDecoded(String text) {
        // Ignores a late result if the screen is already finishing.
        if (isFinishing()) return;
        // The camera is released before finish so it is freed right away.
        closeCamera();
        Intent intent = new Intent();
        intent.putExtra(CODED_CONTENT, text);
        setResult(RESULT_OK, intent);
        finish();
    }
}
