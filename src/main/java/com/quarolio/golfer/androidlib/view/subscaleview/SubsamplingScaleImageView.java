/*
 * Decodes a whole image once, downsampled until its longest side is at most 2048 pixels and
 * rotated by mOrientation. It then draws the image through a matrix that maps a bitmap point x to
 * x times mScale plus mTransX, and likewise for y. Pinch, drag and double tap change only the
 * scale and translation, and each ends in fitToBounds, which clamps the translation and redraws.
 * Drawing and double tap wait for mReady, which checkReady sets once both a bitmap and a non-zero
 * view size exist, in either order.
 */
package com.quarolio.golfer.androidlib.view.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.quarolio.golfer.utils.FileUtil;

import java.io.InputStream;

/**
 * 可缩放的大图查看控件：图片按最大 2048 像素采样后整张显示，
 * 支持双指缩放、拖动、双击放大/还原，单击和长按交给 View 的监听
 */
public class SubsamplingScaleImageView extends View {

    private static final int MAX_SIZE = 2048;

    private Bitmap mBitmap;
    /**
     * Applied while decoding, so a change affects only the next setImage.
     */
    private int mOrientation;
    private float mMaxScale = 2F;
    private float mDoubleTapZoomScale = 1F;
    /**
     * Value 1 keeps the tapped point under the finger; any other value moves it to the view's
     * centre.
     */
    private int mDoubleTapZoomStyle;
    private float mScale;
    private float mTransX;
    private float mTransY;
    private boolean mReady;
    private OnImageEventListener mListener;
    private final Matrix mMatrix = new Matrix();
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleDetector;

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector see the rest of the gesture, which
                // scroll, taps and double taps need.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx and dy are the distance scrolled since the last event, so subtracting them
                // moves the image with the finger.
                mTransX -= dx;
                mTransY -= dy;
                fitToBounds();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!mReady) {
                    return false;
                }
                // Below 90% of the zoom scale a double tap zooms in, capped at mMaxScale;
                // otherwise it returns to the fit scale. With a fit of 0.5 and a zoom of 1, taps
                // alternate between 1 and 0.5.
                float target = mScale < mDoubleTapZoomScale * 0.9F ? Math.min(mDoubleTapZoomScale, mMaxScale) : getMinScale();
                // 样式 1：点中的位置保持不动；否则点中的位置移到中间
                float sx = (e.getX() - mTransX) / mScale;
                float sy = (e.getY() - mTransY) / mScale;
                // The tapped bitmap point is worked out with the old scale before mScale changes:
                // a tap at x 300 with transX 100 and scale 0.5 gives sx 400, and style 1 at scale
                // 1 then sets transX to -100.
                mScale = target;
                mTransX = mDoubleTapZoomStyle == 1 ? e.getX() - sx * mScale : getWidth() / 2F - sx * mScale;
                mTransY = mDoubleTapZoomStyle == 1 ? e.getY() - sy * mScale : getHeight() / 2F - sy * mScale;
                fitToBounds();
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(getMinScale(), Math.min(mMaxScale, mScale * detector.getScaleFactor()));
                // Keeps the pinch focus fixed on screen, using the old scale, so mScale is updated
                // only afterwards: with focus 200, transX 0 and a scale going from 1 to 2, transX
                // becomes -200, and bitmap x 200 stays at screen x 200.
                mTransX = detector.getFocusX() - (detector.getFocusX() - mTransX) * scale / mScale;
                mTransY = detector.getFocusY() - (detector.getFocusY() - mTransY) * scale / mScale;
                mScale = scale;
                fitToBounds();
                return true;
            }
        });
    }

    public void setOnImageEventListener(OnImageEventListener listener) {
        mListener = listener;
    }

    /**
     * 图片旋转角度：0、90、180、270，在 setImage 之前设置
     */
    public void setOrientation(int orientation) {
        mOrientation = orientation;
    }

    public void setMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }

    public void setDoubleTapZoomScale(float doubleTapZoomScale) {
        mDoubleTapZoomScale = doubleTapZoomScale;
    }

    public void setDoubleTapZoomStyle(int doubleTapZoomStyle) {
        mDoubleTapZoomStyle = doubleTapZoomStyle;
    }

    public void setImage(ImageSource imageSource) {
        // Clearing first means a failed load leaves the view empty instead of showing the previous
        // image.
        mReady = false;
        mBitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(imageSource, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Example: 5000x3000 goes to sample size 2, then 4 because 2500 is still over 2048, so
            // the image decodes at about 1250x750.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = decode(imageSource, options);
            if (bitmap == null) {
                throw new IllegalStateException("无法解码图片: " + imageSource.uri);
            }
            mBitmap = FileUtil.rotateBitmapByDegree(bitmap, mOrientation);
        } catch (Exception e) {
            if (mListener != null) {
                mListener.onImageLoadError(e);
            }
            return;
        }
        checkReady();
    }

    /**
     * 整张图片刚好放进控件时的缩放比例
     */
    public float getMinScale() {
        // Before an image or a layout exists, this returns 1. Example: a 1080x1920 view and a
        // 2048x1536 bitmap give min(0.527, 1.25), about 0.527.
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return 1F;
        }
        return Math.min(getWidth() / (float) mBitmap.getWidth(), getHeight() / (float) mBitmap.getHeight());
    }

    /**
     * 按比例缩放，并让图片上的 center 点尽量位于控件中间
     */
    public void setScaleAndCenter(float scale, PointF center) {
        mScale = Math.min(scale, mMaxScale);
        mTransX = getWidth() / 2F - center.x * mScale;
        mTransY = getHeight() / 2F - center.y * mScale;
        fitToBounds();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A resize resets a loaded image to fit and centre; before that, the new size may complete
        // readiness.
        if (mReady) {
            setScaleAndCenter(getMinScale(), new PointF(mBitmap.getWidth() / 2F, mBitmap.getHeight() / 2F));
        } else {
            checkReady();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // The gesture detector is skipped during a pinch, so two fingers do not also pan or tap.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mReady) {
            mMatrix.setScale(mScale, mScale);
            mMatrix.postTranslate(mTransX, mTransY);
            canvas.drawBitmap(mBitmap, mMatrix, mPaint);
        }
    }

    private void checkReady() {
        if (!mReady && mBitmap != null && getWidth() > 0 && getHeight() > 0) {
            // mReady is set before the listener calls and goes back to false only in setImage, so
            // the calls fire at most once per setImage call.
            mReady = true;
            setScaleAndCenter(getMinScale(), new PointF(mBitmap.getWidth() / 2F, mBitmap.getHeight() / 2F));
            if (mListener != null) {
                mListener.onReady();
                mListener.onImageLoaded();
            }
        }
    }

    /**
     * 图片比控件小时居中，否则不留空白
     */
    private void fitToBounds() {
        if (mBitmap == null) {
            return;
        }
        float w = mBitmap.getWidth() * mScale;
        float h = mBitmap.getHeight() * mScale;
        // Example: with a view 1000 wide, an image 1500 wide keeps transX between -500 and 0, so
        // no gap shows at either edge, while an image 800 wide is fixed at transX 100.
        mTransX = w <= getWidth() ? (getWidth() - w) / 2 : Math.max(getWidth() - w, Math.min(0, mTransX));
        mTransY = h <= getHeight() ? (getHeight() - h) / 2 : Math.max(getHeight() - h, Math.min(0, mTransY));
        invalidate();
    }

    private Bitmap decode(ImageSource imageSource, BitmapFactory.Options options) throws Exception {
        InputStream in = getContext().getContentResolver().openInputStream(imageSource.uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    public interface OnImageEventListener {

        void onReady();

        void onImageLoaded();

        void onPreviewLoadError(Exception e);

        void onImageLoadError(Exception e);

        void onTileLoadError(Exception e);
    }
}
