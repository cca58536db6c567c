/*
 * Runs every barcode decode on one background HandlerThread. The constructor posts the decoder
 * loading first, and setType and both decode overloads post to the same queue, so they run in
 * order after the decoder exists. decode raises mDecoding and onResult lowers it after the
 * listener returns. destory clears the singleton and the listener and quits the looper, so
 * messages still queued are dropped and a later getInstance builds a new thread.
 */
package com.quarolio.golfer.qrcodeScan;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;

import com.qihoo360.barcode.libs.BarcodeDecodeLoader;
import com.qihoo360.barcode.libs.BarcodeInfo;
import com.qihoo360.barcode.libs.IBarcodeDecoder;
import com.qihoo360.barcode.libs.IBarcodeInfo;

/**
 * 解码管理：在解码线程里用 360 解码库（BarcodeDecodeLoader 加载）解码预览帧或图片，
 * 结果在解码线程回调，没有结果时 result 为 null
 */
public class DecodeManger {

    /**
     * 图片解码
     */
    private static final int SCAN_TYPE_IMAGE = 2;
    /**
     * 摄像头预览帧解码
     */
    private static final int SCAN_TYPE_CAMERA = 4;

    /**
     * Built from the application context, so the long-lived singleton does not hold an Activity.
     */
    private static DecodeManger sInstance;

    private final Context mContext;
    private final HandlerThread mThread;
    private final Handler mHandler;
    private IBarcodeDecoder mDecoder;
    private DecodeResultListener mListener;
    /**
     * Volatile because it is written on the decode thread in onResult and read from the caller's
     * thread through isDecoding, which callers can use to skip frames while one is in flight.
     */
    private volatile boolean mDecoding;

    public static synchronized DecodeManger getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DecodeManger(context.getApplicationContext());
        }
        return sInstance;
    }

    private DecodeManger(Context context) {
        mContext = context;
        mThread = new HandlerThread("barcode-decode");
        mThread.start();
        mHandler = new Handler(mThread.getLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The loader must be initialised before getDecoder is called, and both run on the
                // decode thread before any queued decode.
                BarcodeDecodeLoader.init(mContext, DecodeManger.class.getClassLoader());
                mDecoder = new BarcodeDecodeLoader(null).getDecoder();
            }
        });
    }

    public void setDecodeResultListener(DecodeResultListener listener) {
        mListener = listener;
    }

    /**
     * 1 条形码，2 二维码
     */
    public void setType(final int type) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mDecoder.setType(type);
            }
        });
    }

    public boolean isDecoding() {
        return mDecoding;
    }

    /**
     * 解码一帧 NV21 预览数据中 area 区域（null 为整帧）
     */
    public void decode(final byte[] data, final int width, final int height, final Rect area) {
        // Raised before posting, so a caller checking isDecoding right after this call already
        // sees the manager busy.
        mDecoding = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onResult(SCAN_TYPE_CAMERA, mDecoder.decode(data, width, height, area));
            }
        });
    }

    /**
     * 解码相册中的图片
     */
    public void decode(final Uri uri) {
        mDecoding = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onResult(SCAN_TYPE_IMAGE, mDecoder.decode(mContext, mContext.getContentResolver(), uri));
            }
        });
    }

    public void destory() {
        synchronized (DecodeManger.class) {
            sInstance = null;
        }
        mListener = null;
        mThread.quit();
    }

    private void onResult(int scanType, IBarcodeInfo info) {
        // The listener is read once into a local so a destory on another thread, nulling mListener
        // between the check and the call, cannot cause a NullPointerException.
        DecodeResultListener listener = mListener;
        if (listener != null) {
            // A found result is wrapped in a new BarcodeInfo; a missing one is passed on as null.
            listener.onResult(scanType, info == null ? null : new BarcodeInfo(info));
        }
        // Lowered only after the listener returns, so isDecoding stays true for the whole
        // callback.
        mDecoding = false;
    }

    public interface DecodeResultListener {
        void onResult(int scanType, BarcodeInfo result);
    }
}
