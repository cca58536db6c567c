/*
 * Runs a camera scan screen that feeds preview frames to a decode manager and sends each decoded
 * text on to a follow-up screen. Each camera frame reaches mPreviewCallback, which passes it to
 * DecodeManger unless a decode is already running. An image picked from the gallery takes the same
 * decoding route through onActivityResult. Results come back on the decoder's thread and are
 * posted to handler, after which handleDecodeResult matches the text against golfer, score,
 * activity-sign and plain web-URL forms, with a toast as the fallback. Once the scan view is
 * prepared, a 60-second timer is armed that closes the screen; onPause and onDestroy cancel it.
 */
package com.quarolio.golfer.activity.dynamic;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.activity.WebActivity;
import com.quarolio.golfer.activity.friend.FriendDetailActivity;
import com.quarolio.golfer.activity.home.MatchDetailActivity;
import com.quarolio.golfer.bean.GolferBean;
import com.quarolio.golfer.bean.match.MatchDetailBean;
import com.quarolio.golfer.callback.GolferBeanCallback;
import com.quarolio.golfer.callback.MatchDetailCallback;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.okhttp.request.RequestCall;
import com.quarolio.golfer.qrcodeScan.BarcodeScanView;
import com.quarolio.golfer.qrcodeScan.CameraScanner;
import com.quarolio.golfer.qrcodeScan.DecodeManger;
import com.quarolio.golfer.qrcodeScan.DefaultScanCursorView;
import com.quarolio.golfer.utils.ApiConstants;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.utils.LogUtil;
import android.util.Patterns;
import com.qihoo360.barcode.libs.BarcodeInfo;

import okhttp3.Request;

public class BarcodeScanActivity extends AppBaseActivity {

    private static final String TAG = BarcodeScanActivity.class.getSimpleName();

    /**
     * Message codes for handler: 3 carries a decode result and 4 is the scan timeout.
     */
    private static final int MSG_FILE_BARCODE_RESULT = 3;
    private static final int MSG_SCAN_TIME_TOO_LONG = 4;

    private static final int SCAN_QRCODE_TYPE = 5;

    private static final int SCAN_BARCODE_TYPE = 6;
    /**
     * Scan timeout in milliseconds (60 000, one minute), counted from the last time onScanPrepared
     * ran.
     */
    private static final int DEFAULT_SCAN_TIME = 60 * 1000;

    /**
     * Public static flag, set true in onResume and false in onPause.
     */
    public static boolean isResume = true;

    private TextView mMybarcode;
    /* 跳转到相册选择页面 */
    private static final int MEDIASTORE_REQUESTCODE = 0;

    /**
     * Besides MEDIASTORE_REQUESTCODE, onActivityResult checks three more request codes, and each
     * one simply closes this screen on RESULT_OK.
     */
    private static final int VCARD_REQUESTCODE = 1;

    private static final int TEXT_REQUESTCODE = 2;
    private static final int BARCODE_REQUESTCODE = 3;
    private RequestCall mRequestCall;
    private ImageButton mBack;
    private TextView mPhotoAlbum;
    private ToggleButton mFlashlight;
    private BarcodeScanView mBarcodeScanView;
    private DefaultScanCursorView mDefaultScanCursorView;
    private DecodeManger mDecodeManager;
    private CameraScanner mScanner;

    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * handleMessage runs on the UI thread. That is what lets decode results from the SDK thread
     * touch views here.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FILE_BARCODE_RESULT:
                    BarcodeInfo result = (BarcodeInfo) msg.obj;
                    // For scan type 2, auto-prepare is turned back on, undoing the switch-off made
                    // before decoding a picked image. A failed decode (null) then restarts the
                    // camera through prepareAsync.
                    if (msg.arg1 == 2) {
                        mBarcodeScanView.setAutoPrepareMode(true);
                        if (result == null) {
                            mBarcodeScanView.prepareAsync();
                        } else {
                            handleDecodeResult(msg.arg1, result);
                        }
                    } else if (msg.arg1 == 4) {
                        // For scan type 4, a null result just asks the view for another frame, so
                        // live scanning continues until something decodes.
                        if (result == null) {
                            mBarcodeScanView.requestNextFrame();
                        } else {
                            handleDecodeResult(msg.arg1, result);
                        }
                    }
                    break;
                case MSG_SCAN_TIME_TOO_LONG:
                    finish();
                    break;
            }
        }
    };

    private BarcodeScanView.OnErrorListener mOnErrorListener = new BarcodeScanView.OnErrorListener() {
        @Override
        public void onError(BarcodeScanView scanView, int what) {
            // Only error codes 1 and 2 show the camera-problem toast; any other code is ignored.
            if (what == 1 || what == 2) {
                Toast.makeText(BarcodeScanActivity.this, R.string.camera_open_problem,
                        Toast.LENGTH_LONG).show();
            }
        }
    };

    private BarcodeScanView.OnPreparedListener mOnPreparedListener = new BarcodeScanView.OnPreparedListener() {
        @Override
        public void onPrepared(BarcodeScanView scanView) {
            onScanPrepared();
        }
    };

    /**
     * 为了保证解码结果的一致性，解码结果回调统一有SDK的解码线程抛出，
     * 如果有对解码结果的UI处理，则要放到UI线程里处理
     */
    private DecodeManger.DecodeResultListener mResultListener = new DecodeManger.DecodeResultListener() {
        @Override
        public void onResult(int scanType, BarcodeInfo result) {
            // arg1 carries the scan type, which handleMessage branches on, and obj carries the
            // result, which may be null when nothing was decoded.
            Message.obtain(handler, MSG_FILE_BARCODE_RESULT, scanType, 0, result).sendToTarget();
        }
    };

    private final Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Frames that arrive while a decode is still running are dropped, so at most one
            // preview frame is decoded at a time. The crop area limits decoding to the part of the
            // preview under the scan cursor view.
            if (!mDecodeManager.isDecoding()) {
                Camera.Size size = mBarcodeScanView.getCameraSize();

                mDecodeManager.decode(data, size.width, size.height,
                        mBarcodeScanView.getCroppedPreviewArea());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews looks up views with findViewById, which only works once this layout has been
        // set.
        this.setContentView(R.layout.activity_barcode_scan);

        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        LogUtil.d(TAG, "onResume");
        super.onResume();
        isResume = true;
        // prepareAsync is only called when the view already has a surface.
        if (mBarcodeScanView.hasSurface()) {
            mBarcodeScanView.prepareAsync();
        }
    }

    @Override
    public void onPause() {
        LogUtil.d(TAG, "onPause");
        super.onPause();
        isResume = false;
        // The camera is released on pause and the timeout is removed, so the screen is not closed
        // while it is in the background.
        mBarcodeScanView.releaseAsync();
        handler.removeMessages(MSG_SCAN_TIME_TOO_LONG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy");
        handler.removeMessages(MSG_SCAN_TIME_TOO_LONG);
        // Listeners are detached from the scan view so that late callbacks do not reach a
        // destroyed activity.
        mDecodeManager.destory();
        mBarcodeScanView.setOnErrorListener(null);
        mBarcodeScanView.setOnPreparedListener(null);
        mDefaultScanCursorView.release();
    }

    @Override
    protected void initVariables() {
        // Both objects come from getInstance, and the decode manager gets this activity's result
        // listener.
        mScanner = CameraScanner.getInstance();
        mDecodeManager = DecodeManger.getInstance(getApplicationContext());
        mDecodeManager.setDecodeResultListener(mResultListener);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mBarcodeScanView = (BarcodeScanView) this.findViewById(R.id.barcode_scan_scanview);
        mDefaultScanCursorView = (DefaultScanCursorView) findViewById(R.id.barcode_scan_cursorview);
        mBack = (ImageButton) findViewById(R.id.barcode_left);
        mPhotoAlbum = (TextView) findViewById(R.id.barcode_photo_album);
        mFlashlight = (ToggleButton) findViewById(R.id.barcode_flashlight);
        mMybarcode = (TextView) findViewById(R.id.my_barcode_title);

        mBarcodeScanView.setScanCursorView(mDefaultScanCursorView);
        mBarcodeScanView.setOnPreparedListener(mOnPreparedListener);
        mBarcodeScanView.setOnErrorListener(mOnErrorListener);

        // Camera permission is only requested here; scanning setup goes on either way.
        if (ContextCompat.checkSelfPermission(BarcodeScanActivity.this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(BarcodeScanActivity.this,
                    new String[]{Manifest.permission.CAMERA},
                    MY_PERMISSIONS_REQUEST_CAMERA);
        }
    }

    @Override
    protected void loadData() {
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPhotoAlbum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // The picked image's Uri comes back in onActivityResult under
                // MEDIASTORE_REQUESTCODE.
                startActivityForResult(intent, MEDIASTORE_REQUESTCODE);
            }
        });
        mFlashlight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turns the flash on or off to match the toggle state.
                mScanner.configFlashLight(isChecked);
            }
        });
        mMybarcode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent barcode = new Intent(BarcodeScanActivity.this, MyQRActivity.class);
                startActivity(barcode);
            }
        });
    }

    private void setDecoderType(int scanType) {
        // Sets the same numeric type on both the decode manager and the scan view so they stay in
        // step. Unknown scan types leave both unchanged.
        switch (scanType) {
            case SCAN_QRCODE_TYPE:
                mDecodeManager.setType(2);
                mBarcodeScanView.setDecoderType(2);
                break;
            case SCAN_BARCODE_TYPE:
                mDecodeManager.setType(1);
                mBarcodeScanView.setDecoderType(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MEDIASTORE_REQUESTCODE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // prevent auto scanning to scan the scanned pictures
                mBarcodeScanView.setAutoPrepareMode(false);

                Uri selectedImage = data.getData();
                mDecodeManager.decode(selectedImage);
            }
        } else if (requestCode == BARCODE_REQUESTCODE) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        } else if (requestCode == TEXT_REQUESTCODE) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        } else if (requestCode == VCARD_REQUESTCODE) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        }
    }

    private void onScanPrepared() {
        // Turns the flash off when the camera supports one, switches to QR decoding and starts
        // frame delivery. It then resets the timeout, removing any pending one first so that only
        // one is ever queued.
        LogUtil.d(TAG, "startScanning");
        if (mScanner.isSupportFlashLight()) {
            mScanner.configFlashLight(false);
        }
        setDecoderType(SCAN_QRCODE_TYPE);
        mBarcodeScanView.start(mPreviewCallback);
        handler.removeMessages(MSG_SCAN_TIME_TOO_LONG);
        handler.sendEmptyMessageDelayed(MSG_SCAN_TIME_TOO_LONG, DEFAULT_SCAN_TIME);
    }

    /**
     * Returns the value of the parameter whose name (including "=") is queryKey, or "" if it is
     * absent. A "&" is prefixed to the query so that each parameter, the first one included,
     * starts with "&". Example: url "h/download?golferId=42&a=1" with key "golferId=" gives que
     * "&golferId=42&a=1", then "golferId=42&a=1", and finally "42". With no "?", indexOf gives -1
     * and the whole url is searched.
     */
    private String queryString(String url, String queryKey) {
        String value = "";
        int queryStart = url.indexOf("?");

        if (url.length() > queryStart + 1) {
            String que = "&" + url.substring(queryStart + 1);
            if (que.contains("&" + queryKey)) {
                que = que.substring(que.indexOf("&" + queryKey) + 1);
                int i = que.indexOf("=");
                // i is the "=" inside queryKey itself, so the value starts right after it and ends
                // at the next "&".
                if (que.length() > i + 1) {
                    value = que.substring(i + 1).split("&")[0];
                }
            }
        }

        return value;
    }

    private void loadUserInfo(String result) {
        String golfId = queryString(result, "golferId=");

        // mRequestCall is kept so that onKeyDown can cancel the request while the progress dialog
        // is shown.
        showProgressDialog();

        mRequestCall = ApiConstants.requestGolfers(golfId, new GolferBeanCallback() {

            @Override
            public void onError(Request request, Exception e) {
                hideProgressDialog();
            }

            @Override
            public void onResponse(GolferBean response) {
                LogUtil.d(TAG, response.toString());
                hideProgressDialog();
                // On success the fetched golfer opens in add-friend mode; on error the dialog is
                // just hidden and the scan screen stays.
                Intent intent = FriendDetailActivity.actionStart(BarcodeScanActivity.this,
                        response, FriendDetailActivity.TYPE_ADD_FRIEND);
                startActivity(intent);
            }
        });
    }

    private void loadScoreInfo(String result) {
        String scoreId = queryString(result, "scoreId=");

        showProgressDialog();

        mRequestCall = ApiConstants.requestMatchDetail(scoreId, new MatchDetailCallback() {

            @Override
            public void onError(Request request, Exception e) {
                hideProgressDialog();
            }

            @Override
            public void onResponse(MatchDetailBean response) {
                hideProgressDialog();
                // The match detail screen receives the scoreId taken from the code, not the
                // fetched response.
                Intent intent = MatchDetailActivity.actionStart(BarcodeScanActivity.this, AppConstants.TYPE_MATCH_DETAIL_DEFAULT,
                        scoreId);
                startActivity(intent);
            }
        });
    }

    private void onActivitySign(String result) {
        GolferBean bean = UserInfoManager.getInstance().getCurrentGolfBean();
        String activityId = queryString(result, "activityId=");
        // Fills the ACTIVITY_SIGN format with the activity id and the current golfer's id, or ""
        // when no golfer bean is available, and opens it in WebActivity.
        String url = String.format(ApiConstants.ACTIVITY_SIGN, activityId,
                bean != null ? bean.getId() : "");

        Intent i = WebActivity.actionStart(BarcodeScanActivity.this, "活动", url);
        startActivity(i);
    }

    private void handleDecodeResult(final int scanType, final BarcodeInfo result) {
        LogUtil.d(TAG, result.getResult());

        if (result.getResult().contains("download") && result.getResult().contains("golferId")) {
            loadUserInfo(result.getResult());
        } else if (result.getResult().contains("shareScore")
                && result.getResult().contains("scoreId")) {
            loadScoreInfo(result.getResult());
        } else if (result.getResult().contains("download") && result.getResult().contains("activityId")) {
            onActivitySign(result.getResult());
        } else if (Patterns.WEB_URL.matcher(result.getResult().trim()).matches()) {
            Intent webIntent = WebActivity.actionStart(BarcodeScanActivity.this, "",
                    result.getResult());
            startActivity(webIntent);
        } else {
            Toast.makeText(BarcodeScanActivity.this, result.getResult(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back while mAlertDialog is showing cancels the pending request and hides the dialog
            // instead of closing the screen. super.onKeyDown is still called in both cases.
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                mRequestCall.cancel();
                mRequestCall = null;
                hideProgressDialog();
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
