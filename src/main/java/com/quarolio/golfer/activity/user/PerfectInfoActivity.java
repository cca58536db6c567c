/*
 * Lets a newly registered user finish their profile by choosing a head image, a sex and a nick. A
 * default profile is sent to the server as soon as the screen starts. Camera or gallery picks come
 * back through CropHelper into the CropHandler callbacks, which record the image path. Submitting
 * first checks the nick, then uploads the rotated image bytes to the head-icon bucket with the
 * profile JSON attached, and then sends one more profile update. The screen moves on to
 * MainActivity only after that last update succeeds, or at once if the user confirms cancelling.
 */
package com.quarolio.golfer.activity.user;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.OSS;
import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.activity.main.MainActivity;
import com.quarolio.golfer.androidlib.view.photo.CropHandler;
import com.quarolio.golfer.androidlib.view.photo.CropHelper;
import com.quarolio.golfer.androidlib.view.photo.CropParams;
import com.quarolio.golfer.bean.UserBean;
import com.quarolio.golfer.callback.ModifyUserCallback;
import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.utils.ApiConstants;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.utils.CommonUtils;
import com.quarolio.golfer.utils.FileUtil;
import com.quarolio.golfer.utils.LogUtil;
import com.quarolio.golfer.utils.StringUtil;
import com.quarolio.golfer.utils.aliyun.OSSPutObjectUtils;
import com.quarolio.golfer.utils.aliyun.StsUtils;
import com.quarolio.golfer.view.CircleImageView;
import com.quarolio.golfer.view.TitleBar;
import com.quarolio.golfer.view.actionsheet.model.ActionSheetItem;
import com.quarolio.golfer.view.actionsheet.view.ActionSheetAlertDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own CropHandler, so the crop flow reads mCropParams and reports results back into
 * this instance.
 */
public class PerfectInfoActivity extends AppBaseActivity implements CropHandler, TitleBar.IBarClickListener, IViewActionListener,
        IHttpDataResponse, View.OnClickListener {

    /**
     * Starting value of mSelectPath, and the headIcon value sent in the default profile request.
     */
    public static final String USER_ICON_DEFAULT = "http://headicon-bucket.oss.example/default-headicon.png";

    private CircleImageView mIvChooseIcon;
    private ActionSheetAlertDialog mChangeIconDialog;
    private CropParams mCropParams;
    private TextView mTvSex;
    private EditText mEtNick;
    private Button mBtnPerfectInfo;

    /**
     * Path of the chosen head image; updateIconSelected replaces it after each crop, and
     * getRotateBitmap and getUploadImgData read it.
     */
    private String mSelectPath = USER_ICON_DEFAULT;
    private UserBean mUserBean;
    /**
     * Sex code sent to the server: the 1-based index of the chosen sex item, so "1" matches the
     * first item when nothing is picked.
     */
    private String mSex = "1";

    /* 标识是否两项都填写完毕 */
    private boolean isSexSelected = false;
    private boolean isIconSelected = false;

    /**
     * Fallback nick that getUploadString(headIcon) sends if the nick field is empty.
     */
    private String mDefaultNick;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, PerfectInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate; initViews looks views up by id, so the layout
        // must be in place before it runs.
        setContentView(R.layout.act_perfect_info);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        mCropParams = new CropParams(this);
        mUserBean = UserInfoManager.getInstance().getCurrentUser();
        mDefaultNick = "Golfer: " + mUserBean.getNick();
        // 请求提交用户信息
        requestModifyUserInfo();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar_perfect_info);
        mIvNavLeft = (ImageView) findViewById(R.id.iv_common_nav_bar_left);
        mIvNavLeft.setVisibility(View.VISIBLE);
        mIvNavLeft.setOnClickListener(this);
        mIvChooseIcon = (CircleImageView) findViewById(R.id.iv_choose_icon);
        mIvChooseIcon.setOnClickListener(this);
        mEtNick = (EditText) findViewById(R.id.et_nick);
        mEtNick.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // isFirstInput is a latch from the base class, so the nick field reports true only
                // on the empty-to-filled change and false each time it becomes empty. Icon and sex
                // also report true, each passing the same 3.
                if (!TextUtils.isEmpty(s)) {
                    if (!isFirstInput) {
                        updateInfoInputNum(mBtnPerfectInfo, true, 3);
                        isFirstInput = true;
                    }
                } else {
                    isFirstInput = false;
                    updateInfoInputNum(mBtnPerfectInfo, false, 3);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mTvSex = (TextView) findViewById(R.id.tv_sex);
        mTvSex.setOnClickListener(this);
        mBtnPerfectInfo = (Button) findViewById(R.id.btn_perfect_info);
        mBtnPerfectInfo.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public Object actionPerformed(int actionCode, Object... args) {
        return null;
    }

    @Override
    public void titleBarEvent(int type) {

    }

    @Override
    public void onHttpRecvOK(int tag, Object result) {

    }

    @Override
    public void onHttpRecvError(int tag, String msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 选择用户头像
            case R.id.iv_choose_icon:
                hideSoftInputFromWindow();
                showChooseIconDialog();
                break;
            // 选择性别
            case R.id.tv_sex:
                showChooseSexDialog();
                break;
            // 提交用户信息
            case R.id.btn_perfect_info:
                // Checks the nick, then uploads; the icon and sex are not checked here.
                verify();
                break;
            // 提示是否取消完善信息，取消则返回到主页
            case R.id.iv_common_nav_bar_left:
                hideSoftInputFromWindow();
                showCancelDialog();
                break;
            default:
                break;
        }
    }

    private void verify() {
        String nick = mEtNick.getText().toString();
        // The checks run on the nick after StringUtil.replaceBlank, and getUploadString(headIcon)
        // applies it again before sending.
        nick = StringUtil.replaceBlank(nick);

        // All three failures show the same hint. Example: "abc" has length 3 and fails the minimum
        // of 4. A value that CommonUtils.isNumeric accepts fails even when its length fits.
        if (TextUtils.isEmpty(nick)) {
            hideSoftInputFromWindow();
            showErrorMsg(getString(R.string.module_register_nick_error_hint));
        } else if (CommonUtils.isNumeric(nick)) {
            showErrorMsg(getString(R.string.module_register_nick_error_hint));
        } else if (nick.length() < 4 || nick.length() > AppConstants.MODIFY_LENGTH_FILTER_NICK) {
            showErrorMsg(getString(R.string.module_register_nick_error_hint));
        } else {
            hideSoftInputFromWindow();
            // Runs only when the nick is non-empty, passes the numeric check and has a length from
            // 4 to MODIFY_LENGTH_FILTER_NICK.
            executeOssUpload();
        }

    }

    /**
     * 显示取消对话框
     */
    private void showCancelDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_hint)
                .setMessage(R.string.dialog_message_cancel_perfect)
                .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming skips the profile upload and goes straight to the main
                        // screen.
                        toMainActivity();
                        finish();
                    }
                })
                .setNegativeButton(R.string.common_nav_bar_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 显示选择性别对话框
     */
    private void showChooseSexDialog() {
        final String[] sexStrs = getResources().getStringArray(R.array.sex);
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.title_choose_sex))
                .setItems(sexStrs, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.e("yhd", "性别 == " + sexStrs[which]);
                        // 将性别选择后的内容显示出来
                        updateSexSelected(sexStrs[which], which + 1);
                    }
                })
                .setNegativeButton(getString(R.string.common_nav_bar_cancel), null)
                .show();
    }

    /**
     * 显示选择图像对话框
     */
    private void showChooseIconDialog() {

        final List<ActionSheetItem> actionSheetItems = new ArrayList<>();
        ActionSheetItem actionSheetItemTake = new ActionSheetItem(getString(R.string.common_take_photo), new ActionSheetItem.OnSheetItemClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                // mChangeIconDialog is assigned further down, before the sheet is shown, so it is
                // set by the time either item is tapped.
                mChangeIconDialog.dismiss();
                // A fresh output Uri and enable = true are set before each camera or gallery
                // intent is built from the same shared params.
                mCropParams.refreshUri();
                mCropParams.enable = true;
                Intent intent = CropHelper.buildCameraIntent(mCropParams);
                startActivityForResult(intent, CropHelper.REQUEST_CAMERA);
            }
        }, Color.BLACK);
        actionSheetItems.add(actionSheetItemTake);

        ActionSheetItem actionSheetItemChoose = new ActionSheetItem(getString(R.string.common_choose_photo), new ActionSheetItem.OnSheetItemClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                mChangeIconDialog.dismiss();
                mCropParams.refreshUri();
                mCropParams.enable = true;
                Intent intent = CropHelper.buildGalleryIntent(mCropParams);
                startActivityForResult(intent, CropHelper.REQUEST_PICK);
            }
        }, Color.BLACK);
        actionSheetItems.add(actionSheetItemChoose);

        mChangeIconDialog = new ActionSheetAlertDialog(this, actionSheetItems, true);
        mChangeIconDialog.show();
    }

    /**
     * 更新头像选择完毕
     */
    private synchronized void updateIconSelected(String path) {
        // Only the first image choice reports to updateInfoInputNum; later choices only replace
        // mSelectPath, so the button count is not raised twice.
        if (!isIconSelected) {
            isIconSelected = true;
            /* 判断是否都填写完整，两项均为true时，可以点亮按钮 */
            updateInfoInputNum(mBtnPerfectInfo, true, 3);
        }
        mSelectPath = path;
    }

    /**
     * 更新性别选择完毕
     */
    private void updateSexSelected(String sex, int which) {
        // Like the icon latch, only the first choice counts toward the button; later picks only
        // update the label and code.
        if (!isSexSelected) {
            isSexSelected = true;
            /* 判断是否都填写完整，两项均为true时，可以点亮按钮 */
            updateInfoInputNum(mBtnPerfectInfo, true, 3);
        }
        mTvSex.setText(sex);
        mSex = String.valueOf(which);
    }

    /**
     * 接口回调，activity回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes this activity as the CropHandler, with the request and result codes and the
        // returned data.
        CropHelper.handleResult(this, requestCode, resultCode, data);
        if (requestCode == 1) {
            LogUtil.e(TAG, "");
        }
    }

    @Override
    public void onPhotoCropped(Uri uri) {
        // updateIconSelected must run before getRotateBitmap, because the preview decodes whatever
        // mSelectPath holds.
        if (!TextUtils.isEmpty(uri.getPath())) {
            // 头像选择完毕
            updateIconSelected(uri.getPath());
            // 不压缩时直接显示旋转后的图片
            if (!mCropParams.compress) {
                // When compress is set this branch is skipped, and the preview is not updated
                // here.
                mIvChooseIcon.setImageBitmap(getRotateBitmap());
            }
        }
    }

    @Override
    public void onCompressed(Uri uri) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onFailed(String message) {

    }

    @Override
    public void handleIntent(Intent intent, int requestCode) {
        // Lets the crop helper start follow-up activities whose results come back through
        // onActivityResult.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public CropParams getCropParams() {
        // Returns the same object that the icon dialog changes, so the helper sees the latest Uri
        // and the enable flag.
        return mCropParams;
    }

    /**
     * 进行OSS上传
     */
    private void executeOssUpload() {
        OSS oss = StsUtils.getOss();
        // A random name plus ".img" becomes the object key in the bucket, and the same key is put
        // in the profile JSON as headIcon.
        String headIcon = CommonUtils.getRandomFileName() + ".img";
        String paramString = getUploadString(headIcon);
        showProgressBar();
        // The progress bar stays up across this upload and the goodClub update that follows, and
        // is hidden only when one of them fails or the last one succeeds.
        new OSSPutObjectUtils(oss, "headicon-bucket", headIcon, getUploadImgData()).asyncPutObjectWithServerCallback(mUserBean.getId(), "headIcon", paramString, new IHttpDataResponse() {
            @Override
            public void onHttpRecvOK(int tag, Object result) {
                // Both results go through runOnUiThread because the handlers touch views and start
                // activities.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        actionAliyunCallback();
                    }
                });
            }

            @Override
            public void onHttpRecvError(int tag, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressBar();
                        showErrorMsg(msg);
                    }
                });
            }
        });
    }

    /**
     * 头像数据
     */
    private byte[] getUploadImgData() {
        // Reads the file's rotation, decodes the file, rotates it upright and turns it into bytes,
        // so the uploaded image matches the preview.
        int degree = FileUtil.getBitmapDegree(mSelectPath);
        Bitmap bitmap = FileUtil.getBitmapFromFile(mSelectPath);
        Bitmap rotateBitmap = FileUtil.rotateBitmapByDegree(bitmap, degree);
        return FileUtil.bitmapToBytes(rotateBitmap);
    }

    /**
     * 获取选择的图片
     */
    private Bitmap getRotateBitmap() {
        int degree = FileUtil.getBitmapDegree(mSelectPath);
        Bitmap bitmap = FileUtil.getBitmapFromFile(mSelectPath);
        return FileUtil.rotateBitmapByDegree(bitmap, degree);
    }

    /**
     * 阿里云上传完毕后的回调
     */
    private void actionAliyunCallback() {
        // Second request after the upload succeeds: sends only goodClub with the user's current
        // value. Only its success leaves the screen.
        ApiConstants.requestModifyUserInfo(getParamString("goodClub", mUserBean.getGoodClub()), new ModifyUserCallback() {
            @Override
            public void onError(Request request, Exception e) {
                hideProgressBar();
                showErrorMsg(e.getMessage());
            }

            @Override
            public void onResponse(UserBean response) {
                hideProgressBar();
                toMainActivity();
                finish();
            }
        });
    }

    /**
     * 跳转到MainActivity
     */
    private void toMainActivity() {
        // Finishes this activity itself as well as starting MainActivity; both callers also call
        // finish afterwards.
        Intent intent = MainActivity.actionStart(this);
        startActivity(intent);
        finish();
    }

    /**
     * 添加用户提交数据
     */
    private String getUploadString(String headIcon) {
        JSONObject jsonObject = new JSONObject();
        String uploadString;
        try {
            jsonObject.put("headIcon", headIcon);
            String nick = mEtNick.getText().toString();
            // An empty field sends mDefaultNick unencoded. Otherwise the blank-stripped nick is
            // URL-encoded as UTF-8, so "a&b" becomes "a%26b" and non-ASCII characters become %XX
            // bytes.
            if (TextUtils.isEmpty(nick)) {
                jsonObject.put("nick", mDefaultNick);
            } else {
                jsonObject.put("nick", URLEncoder.encode(StringUtil.replaceBlank(nick), "utf-8"));
            }
            jsonObject.put("sex", mSex);
            uploadString = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            showErrorMsg(getString(R.string.module_edit_personal_modify_error));
            // On either failure the user sees an error and the upload goes ahead with an empty
            // parameter string.
            uploadString = "";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            showErrorMsg(getString(R.string.module_edit_personal_modify_error));
            uploadString = "";
        }
        return uploadString;
    }

    /**
     * 请求提交用户信息
     */
    private void requestModifyUserInfo() {
        // Uses the no-argument getUploadString, which builds the default profile rather than the
        // form values.
        ApiConstants.requestModifyUserInfo(getUploadString(), new ModifyUserCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(UserBean response) {
            }
        });
    }

    /**
     * 添加用户默认提交数据
     */
    private String getUploadString() {
        JSONObject jsonObject = new JSONObject();
        String uploadString;
        try {
            jsonObject.put("headIcon", USER_ICON_DEFAULT);
            // This default nick is sent without URL encoding, unlike the form nick in
            // getUploadString(headIcon).
            jsonObject.put("nick", "Golfer: " + mUserBean.getNick());
            jsonObject.put("sex", "1");
            uploadString = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            uploadString = "";
        }
        return uploadString;
    }

    /**
     * 修改用户信息内容
     */
    private String getParamString(String keyStr, String valueStr) {
        JSONObject jsonObject = new JSONObject();
        // Returns null, not "", if building the JSON fails.
        String paramStr = null;
        try {
            // Builds a one-key object, so ("goodClub", v) gives {"goodClub":v}. With a null value,
            // JSONObject.put removes the key and the result is "{}".
            jsonObject.put(keyStr, valueStr);
            paramStr = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramStr;
    }
}
