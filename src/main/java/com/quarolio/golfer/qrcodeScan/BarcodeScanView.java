/*
 * Camera preview surface for code scanning, with the camera itself held by the CameraScanner
 * singleton. surfaceCreated opens the camera through prepareAsync in auto mode, and
 * surfaceDestroyed releases it. After OnPreparedListener fires, start begins the preview and
 * delivers one frame; the consumer calls requestNextFrame after each frame to get the next.
 * getCroppedPreviewArea maps the cursor frame into preview coordinates.
 */
package com.quarolio.golfer.qrcodeScan;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * 扫码预览：Surface 建好后（自动准备模式下）打开摄像头，start 后逐帧交给预览回调
 */
public class BarcodeScanView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * 摄像头打不开
     */
    private static final int ERROR_CAMERA_OPEN = 1;
    /**
     * 摄像头无法预览
     */
    private static final int ERROR_CAMERA_PREVIEW = 2;

    /**
     * Bound to the looper of the thread constructing the view. prepareAsync and releaseAsync share
     * it, so a release can drop an open that is still queued.
     */
    private final Handler mHandler = new Handler();
    private boolean mHasSurface;
    /**
     * When false, surfaceCreated only records the surface, and the caller must call prepareAsync
     * itself.
     */
    private boolean mAutoPrepareMode = true;
    private DefaultScanCursorView mScanCursorView;
    private OnErrorListener mOnErrorListener;
    private OnPreparedListener mOnPreparedListener;
    private Camera.PreviewCallback mPreviewCallback;
    private Camera.Size mCameraSize;

    public BarcodeScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setScanCursorView(DefaultScanCursorView scanCursorView) {
        mScanCursorView = scanCursorView;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setAutoPrepareMode(boolean autoPrepareMode) {
        mAutoPrepareMode = autoPrepareMode;
    }

    public boolean hasSurface() {
        return mHasSurface;
    }

    /**
     * 1 条形码，2 二维码，决定扫描框的形状
     */
    public void setDecoderType(int type) {
        // Ignored until setScanCursorView has been called.
        if (mScanCursorView != null) {
            mScanCursorView.setDecoderType(type);
        }
    }

    /**
     * 在主线程稍后打开摄像头，成功后回调 OnPreparedListener
     */
    public void prepareAsync() {
        // Drops any open still queued, so back-to-back calls open the camera once.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Camera camera;
                try {
                    camera = CameraScanner.getInstance().open(getHolder());
                } catch (IOException e) {
                    onError(ERROR_CAMERA_PREVIEW);
                    return;
                } catch (RuntimeException e) {
                    onError(ERROR_CAMERA_OPEN);
                    return;
                }
                // Stored for getCroppedPreviewArea, which returns null until it is set.
                mCameraSize = camera.getParameters().getPreviewSize();
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(BarcodeScanView.this);
                }
            }
        });
    }

    public void releaseAsync() {
        mHandler.removeCallbacksAndMessages(null);
        // Cleared so that a requestNextFrame arriving after release does nothing.
        mPreviewCallback = null;
        CameraScanner.getInstance().close();
    }

    public void start(Camera.PreviewCallback callback) {
        Camera camera = CameraScanner.getInstance().getCamera();
        // With no open camera, for example before OnPreparedListener fires, start does nothing and
        // the callback is not kept.
        if (camera != null) {
            mPreviewCallback = callback;
            camera.startPreview();
            requestNextFrame();
        }
    }

    /**
     * 下一帧预览交给 start 时传入的回调
     */
    public void requestNextFrame() {
        Camera camera = CameraScanner.getInstance().getCamera();
        if (camera != null && mPreviewCallback != null) {
            // A one-shot callback fires for a single frame only, so continuous scanning depends on
            // calling this again after each frame.
            camera.setOneShotPreviewCallback(mPreviewCallback);
        }
    }

    public Camera.Size getCameraSize() {
        return mCameraSize;
    }

    /**
     * 扫描框在预览帧中的区域。预览帧是横向的，显示时顺时针旋转了 90 度：
     * 控件的 y 对应预览的 x，控件的 x 对应预览的 (高 - y)。没有扫描框时返回 null（整帧）
     */
    public Rect getCroppedPreviewArea() {
        Rect frame = mScanCursorView == null ? null : mScanCursorView.getFrameRect();
        // Returns null, meaning the whole frame, when there is no cursor view or frame, before the
        // camera is prepared, or before layout gives the view a size. The zero-size check also
        // avoids dividing by zero.
        if (frame == null || mCameraSize == null || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        int pw = mCameraSize.width;
        int ph = mCameraSize.height;
        // Example: with a 1280x720 preview, a 720x1280 view and a frame of (160,400,560,800), this
        // gives (400*1280/1280, (720-560)*720/720, 800*1280/1280, (720-160)*720/720) =
        // (400,160,800,560). Integer division truncates.
        return new Rect(frame.top * pw / getHeight(), (getWidth() - frame.right) * ph / getWidth(),
                frame.bottom * pw / getHeight(), (getWidth() - frame.left) * ph / getWidth());
    }

    private void onError(int what) {
        CameraScanner.getInstance().close();
        if (mOnErrorListener != null) {
            mOnErrorListener.onError(this, what);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
        if (mAutoPrepareMode) {
            prepareAsync();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
        // Losing the surface always releases the camera, even when auto mode is off.
        releaseAsync();
    }

    public interface OnErrorListener {
        void onError(BarcodeScanView scanView, int what);
    }

    public interface OnPreparedListener {
        void onPrepared(BarcodeScanView scanView);
    }
}
