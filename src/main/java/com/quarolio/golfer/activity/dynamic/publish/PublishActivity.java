/*
 * Lets the user compose and send a post made of text and at most one picture. A tap on the picture
 * slot hides the keyboard and, after a short Handler delay, either opens the image picker or, once
 * a picture is chosen, opens a preview in delete mode. The picker's result comes back in
 * onActivityResult and is kept in mSelectPath. Sending with a picture uploads the image bytes
 * through Alibaba Cloud OSS along with a JSON body, then fetches the created post by the id the
 * upload returns; sending text only posts it in one request. On success, both paths post the
 * resulting DynamicItem on EventBus and close the screen.
 */
package com.quarolio.golfer.activity.dynamic.publish;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.OSS;
import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.bean.UserBean;
import com.quarolio.golfer.bean.dynamic.DynamicItem;
import com.quarolio.golfer.callback.DynamicItemCallback;
import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.utils.ApiConstants;
import com.quarolio.golfer.utils.CommonUtils;
import com.quarolio.golfer.utils.FileUtil;
import com.quarolio.golfer.utils.StringUtil;
import com.quarolio.golfer.utils.aliyun.OSSPutObjectUtils;
import com.quarolio.golfer.utils.aliyun.StsUtils;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: 发表动态
 */
public class PublishActivity extends AppBaseActivity implements View.OnClickListener {
    /**
     * Handler message that runs dispatchIntent once the keyboard-hide delay has passed.
     */
    public static final int MSG_ENTER = 1000;
    /**
     * Handler message that toggles the soft keyboard shortly after the screen loads.
     */
    public static final int MSG_SHOW_SOFT_WINDOW = 1001;
    /**
     * Request code matched in onActivityResult to pick up the image selector's result.
     */
    private static final int REQUEST_IMAGE = 2;
    private EditText mEtContent;
    private ImageView mIvPic;
    private ImageView mIvDelete;
    private Handler mHandler;
    private RelativeLayout mRlAdd;
    /**
     * Paths returned by the image selector. It stays null until the first successful pick, and
     * only the first entry is shown and uploaded.
     */
    private ArrayList<String> mSelectPath;
    /**
     * Current user, read once in initVariables. Its address goes into both send paths, and its id
     * goes into the upload.
     */
    private UserBean mUserBean;
    private LinearLayout mLlNav;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, PublishActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the views that initViews looks up already
        // exist if the base class runs it during creation.
        setContentView(R.layout.act_publish);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        // The handler holds this activity only weakly. The EventBus registration made here is
        // paired with the unregister in onDestroy.
        mHandler = new CustomHandler(this);
        EventBus.getDefault().register(this);
        mUserBean = UserInfoManager.getInstance().getCurrentUser();
    }

    /**
     * EventBus delivers String events here on the main thread. A non-empty path resets the picture
     * slot and empties mSelectPath, and an empty or null one is ignored.
     */
    public void onEventMainThread(String path) {
        if (!TextUtils.isEmpty(path)) {
            refreshViewDelete();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending delayed messages so neither the picker nor the keyboard toggle fires after
        // the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar_publish);
        mLlNav = (LinearLayout) findViewById(R.id.layout_publish_nav_bar);
        mLlNav.setBackgroundColor(ContextCompat.getColor(this, R.color.color_nav_bar_bg));
        mTvNavLeft = (TextView) findViewById(R.id.tv_common_nav_bar_left);
        mTvNavLeft.setVisibility(View.VISIBLE);
        mTvNavLeft.setText(getString(R.string.common_nav_bar_cancel));
        mTvNavLeft.setOnClickListener(this);
        mTvNavRight = (TextView) findViewById(R.id.tv_common_nav_bar_right);
        mTvNavRight.setVisibility(View.VISIBLE);
        mTvNavRight.setText(getString(R.string.common_send));
        mTvNavRight.setOnClickListener(this);
        mRlAdd = (RelativeLayout) findViewById(R.id.rl_add);
        mIvPic = (ImageView) findViewById(R.id.iv_add);
        mIvPic.setOnClickListener(this);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mIvDelete = (ImageView) findViewById(R.id.iv_delete);
        mIvDelete.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Waits 300 ms before toggling the keyboard, via MSG_SHOW_SOFT_WINDOW in CustomHandler.
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_SOFT_WINDOW, 300L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add:
                dispatchActionAdd();
                break;
            case R.id.iv_delete:
                refreshViewDelete();
                break;
            case R.id.tv_common_nav_bar_left:
                finish();
                break;
            case R.id.tv_common_nav_bar_right:
                verify();
                break;
            default:
                break;
        }
    }

    private void dispatchActionAdd() {
        hideSoftInputFromWindow();
        // The keyboard is hidden first, and the 100 ms delay before MSG_ENTER gives it time to
        // close before another screen opens.
        mHandler.sendEmptyMessageDelayed(MSG_ENTER, 100L);
    }

    private void dispatchIntent() {
        // With no picture yet, it opens the selector. Otherwise it shows the selection in
        // PhotoViewActivity in delete mode with a zoom-in animation.
        if (mSelectPath == null || mSelectPath.size() == 0) {
            toMultiImageSelectorActivity();
        } else {
            PhotoViewActivity.actionStart(this, mSelectPath, PhotoViewActivity.TYPE_DELETE);
            overridePendingTransition(R.anim.zoom_in, 0);
        }
    }

    /**
     * 发送动态:如果内容和图片都为空则弹出提示,有图片时先上传图片,否则只发送文本内容
     */
    private void verify() {
        // The blank-stripped text is only used to decide whether there is anything to send; the
        // text actually sent is trimmed and passed through removeMoreBlank. For example, only
        // spaces and no picture gives the upload_dynamic_err message.
        String content = StringUtil.replaceBlank(mEtContent.getText().toString());
        if (TextUtils.isEmpty(content) && (mSelectPath == null || mSelectPath.size() == 0)) {
            showErrorMsg(getString(R.string.upload_dynamic_err));
        } else {
            // A picture always takes the OSS route, even when text is present; the text then
            // travels inside the JSON body.
            if (mSelectPath != null && mSelectPath.size() != 0) {
                executeOssUpload();
            } else {
                uploadDynamicText();
            }
        }
    }

    /**
     * 只有文本内容的发送动态
     */
    private void uploadDynamicText() {
        // The progress bar stays visible until one of the callbacks hides it.
        showProgressBar();
        ApiConstants.requestDynamicItem(StringUtil.removeMoreBlank(mEtContent.getText().toString().trim()),
                mUserBean.getAddress(), new DynamicItemCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        hideProgressBar();
                        showErrorMsg(e.getMessage());
                    }

                    @Override
                    public void onResponse(DynamicItem response) {
                        hideProgressBar();
                        showSuccessMsg("发送成功");
                        // Posts the new DynamicItem to EventBus subscribers before finishing.
                        EventBus.getDefault().post(response);
                        finish();
                    }
                });
    }

    private void toMultiImageSelectorActivity() {
        // With max_select_count set to 1, the result list holds at most one path, which is why
        // only index 0 is ever read.
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", true);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", 1);
        // 选择模式
        intent.putExtra("select_count_mode", 1);
        // 默认选择
        if (mSelectPath != null && mSelectPath.size() > 0) {
            // Passes the current selection so the picker opens with it preselected.
            intent.putExtra("default_list", mSelectPath);
        }
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            // Only RESULT_OK replaces mSelectPath; a cancel keeps the previous selection and
            // thumbnail.
            if (resultCode == Activity.RESULT_OK) {
                mSelectPath = data.getStringArrayListExtra("select_result");
                refreshViewSelectImg();
            }
        }
    }

    /**
     * 刷新照片选择 View
     */
    private void refreshViewSelectImg() {
        // Loads the first path as a thumbnail resized to the common_iv dimensions and
        // center-cropped. If the list is empty or the file no longer exists, it falls back to the
        // add placeholder and hides the delete icon.
        if (mSelectPath != null && mSelectPath.size() != 0) {
            File imageFile = new File(mSelectPath.get(0));
            if (imageFile.exists()) {
                Picasso.with(this)
                        .load(imageFile)
                        .placeholder(R.drawable.img_publish_add)
                        .tag("me.nereo.multi_image_selector.MultiImageSelectorFragment")
                        .resizeDimen(R.dimen.common_iv_width_64, R.dimen.common_iv_height_64)
                        .centerCrop()
                        .into(mIvPic);
                mIvDelete.setVisibility(View.VISIBLE);
            } else {
                mIvPic.setImageResource(R.drawable.img_publish_add);
                mIvDelete.setVisibility(View.GONE);
            }
        } else {
            mIvPic.setImageResource(R.drawable.img_publish_add);
            mIvDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the slot to the add placeholder and empties the list in place. It expects mSelectPath
     * to be non-null, since clear is called on it.
     */
    private void refreshViewDelete() {
        mIvPic.setImageResource(R.drawable.img_publish_add);
        mIvDelete.setVisibility(View.GONE);
        mSelectPath.clear();
    }

    /**
     * 执行 oss 上传功能
     */
    private void executeOssUpload() {
        OSS oss = StsUtils.getOss();
        // The object name is a random file name plus ".img". The same name is stored under the
        // JSON's dynamic key, so the upload and the post body refer to one object.
        String dynamic = CommonUtils.getRandomFileName() + ".img";
        String jsonString = getUploadString(dynamic);
        showProgressBar();
        // Uploads the rotated image bytes under that name with the user id, the "dynamic" type and
        // the JSON. A successful result is treated as the new post's id.
        new OSSPutObjectUtils(oss, "img-quarolio", dynamic, getUploadImgData())
                .asyncUploadDynamicCallback(mUserBean.getId(), "dynamic", jsonString,
                        new IHttpDataResponse() {
                            @Override
                            public void onHttpRecvOK(int tag, Object result) {
                                // The result goes through String.valueOf and is used to fetch the
                                // full post; the progress bar stays up until that request ends.
                                requestDynamicDetail(String.valueOf(result));
                            }

                            @Override
                            public void onHttpRecvError(int tag, final String msg) {
                                // Switches to the UI thread before touching the progress bar and
                                // message, so it works whichever thread delivers the error.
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

    private byte[] getUploadImgData() {
        // Reads the first image, rotates its bitmap by the degree FileUtil reports for the same
        // path, and returns the bytes of the result.
        int degree = FileUtil.getBitmapDegree(mSelectPath.get(0));
        Bitmap bitmap = FileUtil.getBitmapFromFile(mSelectPath.get(0));
        bitmap = FileUtil.rotateBitmapByDegree(bitmap, degree);
        return FileUtil.bitmapToBytes(bitmap);
    }

    /**
     * 获取 oss 上传所需要的 json 字符串
     */
    private String getUploadString(String dynamic) {
        // Builds a JSON object with keys dynamic, location and text. The text is trimmed, passed
        // through removeMoreBlank, then URL-encoded as UTF-8.
        JSONObject jsonObject = new JSONObject();
        String s = "";
        try {
            jsonObject.put("dynamic", dynamic);
            jsonObject.put("location", mUserBean.getAddress());
            jsonObject.put("text", URLEncoder.encode(
                    StringUtil.removeMoreBlank(mEtContent.getText().toString().trim()),
                    "utf-8"));
            // s is set only after all three puts succeed, so on either exception the error is
            // shown and the method returns the empty string it started with.
            s = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            showErrorMsg(getString(R.string.module_edit_personal_modify_error));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            showErrorMsg(getString(R.string.module_edit_personal_modify_error));
        }
        return s;
    }

    /**
     * 通过上传图片后服务器返回的 id 来向服务器请求对应的动态信息
     */
    private void requestDynamicDetail(String dynamicId) {
        // Fetches the post by the id from the upload; success and failure end the same way as the
        // text-only path.
        ApiConstants.requestDynamicDetail(dynamicId, new DynamicItemCallback() {
            @Override
            public void onError(Request request, Exception e) {
                hideProgressBar();
                showErrorMsg(e.getMessage());
            }

            @Override
            public void onResponse(DynamicItem response) {
                hideProgressBar();
                showSuccessMsg("发送成功");
                EventBus.getDefault().post(response);
                finish();
            }
        });
    }

    /**
     * Static handler with a weak reference, so queued delayed messages do not keep a closed
     * activity alive. Messages arriving after the activity is collected are ignored.
     */
    private static class CustomHandler extends Handler {
        private final WeakReference<PublishActivity> mActivity;

        public CustomHandler(PublishActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() != null) {
                switch (msg.what) {
                    case MSG_ENTER:
                        mActivity.get().dispatchIntent();
                        break;
                    case MSG_SHOW_SOFT_WINDOW:
                        mActivity.get().toggleSoftInput();
                        break;
                }
            }
        }
    }
}
