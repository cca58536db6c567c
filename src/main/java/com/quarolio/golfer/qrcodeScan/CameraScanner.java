/*
 * Keeps one shared Camera across callers. open creates it on the first call and reuses it on later
 * calls, binding the given holder each time. getCamera hands out that same instance. close
 * detaches the one-shot preview callback, stops preview, releases the camera and forgets it, so
 * the next open starts a new one. The torch can be queried and switched only while a camera is
 * open.
 */
package com.quarolio.golfer.qrcodeScan;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 摄像头：打开后置摄像头预览到 SurfaceHolder（竖屏，旋转 90 度），闪光灯
 */
public class CameraScanner {

    private static CameraScanner sInstance;

    private Camera mCamera;

    public static synchronized CameraScanner getInstance() {
        if (sInstance == null) {
            sInstance = new CameraScanner();
        }
        return sInstance;
    }

    /**
     * A camera that is already open is not reopened; only the preview holder and orientation are
     * set again. Camera.open returns null on a device without a back camera.
     */
    Camera open(SurfaceHolder holder) throws IOException {
        if (mCamera == null) {
            mCamera = Camera.open();
            if (mCamera == null) {
                throw new RuntimeException("没有后置摄像头");
            }
        }
        mCamera.setPreviewDisplay(holder);
        mCamera.setDisplayOrientation(90);
        return mCamera;
    }

    Camera getCamera() {
        return mCamera;
    }

    void close() {
        if (mCamera != null) {
            // Clearing the callback before stopping and releasing keeps a pending one-shot frame
            // from arriving for a released camera.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            // Nulling the field makes isSupportFlashLight report false, and the next open create a
            // fresh Camera instead of reusing the released one.
            mCamera = null;
        }
    }

    public boolean isSupportFlashLight() {
        if (mCamera == null) {
            return false;
        }
        // getSupportedFlashModes can return null on devices with no flash unit, hence the null
        // check before contains.
        List<String> modes = mCamera.getParameters().getSupportedFlashModes();
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void configFlashLight(boolean on) {
        if (isSupportFlashLight()) {
            Camera.Parameters parameters = mCamera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);
        }
    }
}
