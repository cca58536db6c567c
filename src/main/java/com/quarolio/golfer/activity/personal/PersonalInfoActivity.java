/*
 * Shows the signed-in user's profile (head icon, nick, sex, birthday, address, sign, golf age and
 * favourite club) and lets each field be changed. Tapping a row opens a dialog or an edit screen.
 * A choice becomes a one-key JSON string that UserModifyPresenter sends to the server. A
 * successful reply replaces mUserBean and is posted on EventBus. Because this activity is
 * registered, onEventMainThread receives that post and redraws every row. A new head icon is taken
 * by camera or gallery, cropped through CropHelper, uploaded as bytes to OSS, and then followed by
 * a modify request so the refreshed user comes back through the same reply path.
 */
package com.quarolio.golfer.activity.personal;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.OSS;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.androidlib.utils.LogUtil;
import com.quarolio.golfer.androidlib.view.photo.CropHandler;
import com.quarolio.golfer.androidlib.view.photo.CropHelper;
import com.quarolio.golfer.androidlib.view.photo.CropParams;
import com.quarolio.golfer.bean.GolferBean;
import com.quarolio.golfer.bean.UserBean;
import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.manager.CityManager;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.presenter.friend.FriendPresenter;
import com.quarolio.golfer.presenter.user.UserModifyPresenter;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.utils.CommonUtils;
import com.quarolio.golfer.utils.FileUtil;
import com.quarolio.golfer.utils.StringUtil;
import com.quarolio.golfer.utils.aliyun.OSSPutObjectUtils;
import com.quarolio.golfer.utils.aliyun.StsUtils;
import com.quarolio.golfer.view.TitleBar;
import com.quarolio.golfer.view.actionsheet.model.ActionSheetItem;
import com.quarolio.golfer.view.actionsheet.view.ActionSheetAlertDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人用户个人信息
 */
public class PersonalInfoActivity extends AppBaseActivity
        implements TitleBar.IBarClickListener, View.OnClickListener,
        IHttpDataResponse,
        IViewActionListener, CropHandler {
    /**
     * JSON keys for the modify request body that getParamString builds; each dialog picks the key
     * for the field it edits.
     */
    public static final String MODIFY_TYPE_SEX = "sex";
    public static final String MODIFY_TYPE_ADDRESS = "address";
    public static final String MODIFY_TYPE_BIRTHDAY = "birthday";
    public static final String MODIFY_TYPE_PLAY_TIME = "playTime";
    public static final String MODIFY_TYPE_GOOD_CLUB = "goodClub";
    /**
     * Each RelativeLayout row is the tap target and its paired TextView shows the current value;
     * all rows share onClick as their listener.
     */
    private RelativeLayout mRlChangeIcon;
    private SimpleDraweeView mPersonalHeadIcon;
    private RelativeLayout mRLNick;
    private TextView mTvNick;
    private RelativeLayout mRlSex;
    private TextView mTvSex;
    private RelativeLayout mRlBirthDay;
    private TextView mTvBirthday;
    private RelativeLayout mRlAddress;
    private TextView mTvAddress;
    private RelativeLayout mRlSign;
    private TextView mTvSign;
    private RelativeLayout mRlGolfAge;
    private TextView mTvGolfAge;
    private RelativeLayout mRlRod;
    private TextView mTvRod;
    private TitleBar mTitleBar;
    /**
     * Rebuilt every time its dialog opens; the field lets the sheet's item listeners dismiss it
     * and lets the positive button read the picked date.
     */
    private ActionSheetAlertDialog mChangeIconDialog;
    private DatePickerDialog mDatePickerDialog;
    /**
     * User whose values fill the rows; replaced by server replies in onHttpRecvOK and by EventBus
     * posts.
     */
    private UserBean mUserBean;
    private UserModifyPresenter mUserModifyPresenter;

    /**
     * Shared with CropHelper through getCropParams; onPhotoCropped reads its compress flag to
     * decide whether to upload.
     */
    private CropParams mCropParams;
    /**
     * Path of the cropped image; set in onPhotoCropped just before executeOssUpload reads it in
     * getUploadImgData.
     */
    private String mSelectPath;

    /**
     * Starts this screen with no extras; it reads the user from UserInfoManager, not from the
     * intent.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, PersonalInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * The layout is set before the base onCreate runs, so any view lookup made during that call
     * finds the inflated views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_personal_info);
        super.onCreate(savedInstanceState);
    }

    /**
     * Unregisters from EventBus to balance the register in initVariables and clears CropHelper's
     * cache directory of crop files.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        CropHelper.clearCacheDir();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for any posted UserBean, including the one this
     * activity posts itself after a successful modify. A null post is ignored and the shown values
     * stay.
     */
    public void onEventMainThread(UserBean userBean) {
        if (userBean != null) {
            mUserBean = userBean;
            refreshViewValue();
        }
    }

    /**
     * Registers for EventBus before anything is posted. Takes the cached current user and wires
     * the presenter to report HTTP results back here.
     */
    @Override
    protected void initVariables() {
        mCropParams = new CropParams(this);
        EventBus.getDefault().register(this);
        mUserBean = UserInfoManager.getInstance().getCurrentUser();
        mUserModifyPresenter = new UserModifyPresenter(this);
        mUserModifyPresenter.setIHttpListener(this);
    }

    /**
     * mProgressBar is an inherited field, used by the showProgressBar and hideProgressBar calls in
     * this class.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar_personal_info);
        mTitleBar = (TitleBar) findViewById(R.id.title_bar_personal_info);

        mRlChangeIcon = (RelativeLayout) findViewById(R.id.rl_change_icon);
        mPersonalHeadIcon = (SimpleDraweeView) findViewById(R.id.personal_head_img);

        mRLNick = (RelativeLayout) findViewById(R.id.rl_nick);
        mTvNick = (TextView) findViewById(R.id.tv_nick);

        mRlSex = (RelativeLayout) findViewById(R.id.rl_sex);
        mTvSex = (TextView) findViewById(R.id.tv_sex);

        mRlBirthDay = (RelativeLayout) findViewById(R.id.rl_birthday);
        mTvBirthday = (TextView) findViewById(R.id.tv_birthday);

        mRlAddress = (RelativeLayout) findViewById(R.id.rl_address);
        mTvAddress = (TextView) findViewById(R.id.tv_address);

        mRlSign = (RelativeLayout) findViewById(R.id.rl_sign);
        mTvSign = (TextView) findViewById(R.id.tv_sign);

        mRlGolfAge = (RelativeLayout) findViewById(R.id.rl_age);
        mTvGolfAge = (TextView) findViewById(R.id.tv_age);

        mRlRod = (RelativeLayout) findViewById(R.id.rl_rod);
        mTvRod = (TextView) findViewById(R.id.tv_rod);

        setOnClickListener();
    }

    /**
     * Fills the rows from the user taken in initVariables; no request is made here.
     */
    @Override
    protected void loadData() {
        refreshViewValue();
    }

    private void setOnClickListener() {
        mTitleBar.setBarClickListener(this);

        mRlChangeIcon.setOnClickListener(this);
        mRLNick.setOnClickListener(this);
        mRlSex.setOnClickListener(this);
        mRlBirthDay.setOnClickListener(this);
        mRlAddress.setOnClickListener(this);
        mRlSign.setOnClickListener(this);
        mRlGolfAge.setOnClickListener(this);
        mRlRod.setOnClickListener(this);
    }

    /**
     * With no user the rows keep whatever the layout shows; otherwise every row is redrawn from
     * one UserBean.
     */
    private void refreshViewValue() {
        if (mUserBean != null) {
            refreshUserIcon(mUserBean.getHeadIcon());
            refreshUserNick(mUserBean.getNick());
            refreshUserSex(mUserBean.getSex());
            refreshUserBirthday(mUserBean.getBirthday());
            refreshUserAddress(mUserBean.getAddress());
            refreshUserSign(mUserBean.getIntroduce());
            refreshUserGolfAge(mUserBean.getPlayTime());
            refreshUserRod(mUserBean.getGoodClub());
        }
    }

    /**
     * StringUtil turns the stored icon value into a thumbnail URL, which the drawee view loads.
     */
    private void refreshUserIcon(String uri) {
        String url = StringUtil.ThumbnailHeadIcon(uri);
        mPersonalHeadIcon.setImageURI(Uri.parse(url));
    }

    private void refreshUserNick(String nick) {
        if (TextUtils.isEmpty(nick)) {
            mTvNick.setText("");
        } else {
            mTvNick.setText(nick);
        }
    }

    /**
     * Only "1" and "2" get a label ("1" male, "2" female); empty or any other code shows a blank.
     * showChooseSexDialog sends list index plus one, so index 0 sends "1".
     */
    private void refreshUserSex(String sex) {
        if (TextUtils.isEmpty(sex)) {
            mTvSex.setText("");
        } else if (sex.equals("2")) {
            mTvSex.setText(getString(R.string.common_female));
        } else if (sex.equals("1")) {
            mTvSex.setText(getString(R.string.common_male));
        } else {
            mTvSex.setText("");
        }
    }

    /**
     * An empty sign shows its own placeholder string, not the "not set" one used by the other
     * rows.
     */
    private void refreshUserSign(String sign) {
        if (TextUtils.isEmpty(sign)) {
            mTvSign.setText(getString(R.string.module_personal_no_edit));
        } else {
            mTvSign.setText(sign);
        }
    }

    private void refreshUserAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            mTvAddress.setText(getString(R.string.module_personal_no_set));
        } else {
            mTvAddress.setText(address);
        }
    }

    /**
     * Values starting with "0000" count as unset. Otherwise the first ten characters are shown,
     * e.g. "1990-05-07 00:00:00" becomes "1990-05-07", so a set value must be at least ten
     * characters long.
     */
    private void refreshUserBirthday(String birthday) {
        if (TextUtils.isEmpty(birthday) || birthday.startsWith("0000")) {
            mTvBirthday.setText(getString(R.string.module_personal_no_set));
        } else {
            mTvBirthday.setText(birthday.substring(0, 10));
        }
    }

    /**
     * The age text is passed as the format argument of a resource string instead of being shown
     * raw.
     */
    private void refreshUserGolfAge(String age) {
        if (TextUtils.isEmpty(age)) {
            mTvGolfAge.setText(getString(R.string.module_personal_no_set));
        } else {
            mTvGolfAge.setText(getString(R.string.module_personal_info_golf_age_value, age));
        }
    }

    private void refreshUserRod(String rod) {
        if (TextUtils.isEmpty(rod)) {
            mTvRod.setText(getString(R.string.module_personal_no_set));
        } else {
            mTvRod.setText(rod);
        }
    }

    /**
     * Both sheet items refresh the crop target URI and enable cropping before launching. The
     * camera or gallery result comes back through onActivityResult to CropHelper, which ends in
     * onPhotoCropped.
     */
    private void showChangeIconDialog() {
        List<ActionSheetItem> actionSheetItems = new ArrayList<>();

        ActionSheetItem actionSheetItemTake = new ActionSheetItem(getString(R.string.common_take_photo),
                new ActionSheetItem.OnSheetItemClickListener() {
                    @Override
                    public void onClick(View v, Dialog dialog) {
                        // The sheet is dismissed before the external activity starts, so it is not
                        // left open when the user returns.
                        mChangeIconDialog.dismiss();
                        mCropParams.refreshUri();
                        mCropParams.enable = true;
                        Intent intent = CropHelper.buildCameraIntent(mCropParams);
                        startActivityForResult(intent, CropHelper.REQUEST_CAMERA);
                    }
                }, Color.BLACK);
        actionSheetItems.add(actionSheetItemTake);
        ActionSheetItem actionSheetItemChoose = new ActionSheetItem(getString(R.string.common_choose_photo),
                new ActionSheetItem.OnSheetItemClickListener() {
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
     * The date-set listener only logs. The date is sent to the server from the positive button's
     * own handler, which reads the picker directly.
     */
    private void showDatePickerDialog() {
        mDatePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        LogUtil.e("yhd", "onDateSet = " + year + "-" + monthOfYear + "-" + dayOfMonth);
                    }
                },
                2016, 1, 3);
        mDatePickerDialog.setTitle(getString(R.string.title_choose_birthday));
        mDatePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                getString(R.string.common_nav_bar_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.e("yhd", "cancel");
                    }
                });
        mDatePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                getString(R.string.common_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.e("yhd", "confirm");
                        DatePicker datePicker = mDatePickerDialog.getDatePicker();
                        LogUtil.e("yhd", "confirm = " + datePicker.getYear() + "-" + datePicker.getMonth() + "-" + datePicker.getDayOfMonth());
                        int year = datePicker.getYear();
                        int month = datePicker.getMonth();
                        int day = datePicker.getDayOfMonth();
                        StringBuilder sb = new StringBuilder();
                        // DatePicker months count from zero, so one is added, and month and day
                        // are padded to two digits. For example, year 1990, month 4 and day 7 give
                        // "1990-05-07".
                        sb.append(year).append("-")
                                .append((month + 1) < 10 ? ("0" + (month + 1)) : (month + 1))
                                .append("-").append(day < 10 ? ("0" + day) : day);
                        LogUtil.e("yhd", "confirm = " + sb.toString());
                        // 请求服务器更新数据
                        mUserModifyPresenter.reqeustModifyUserInfo(getParamString(MODIFY_TYPE_BIRTHDAY, sb.toString()));
                    }
                });
        mDatePickerDialog.show();
    }

    /**
     * The sex code sent is the tapped index plus one, matching the codes refreshUserSex
     * understands.
     */
    private void showChooseSexDialog() {
        final String[] sexStrs = getResources().getStringArray(R.array.sex);
        new AlertDialog.Builder(this).setTitle(getString(R.string.title_choose_sex))
                .setItems(sexStrs, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.e("yhd", "性别 == " + sexStrs[which]);
                        // The cancel button has a null listener, so it only closes the dialog and
                        // sends nothing.
                        mUserModifyPresenter.reqeustModifyUserInfo(getParamString(MODIFY_TYPE_SEX, (which + 1) + ""));
                    }
                }).setNegativeButton(getString(R.string.common_nav_bar_cancel), null).show();
    }

    /**
     * The tapped item's own text is sent as the playTime value, e.g. {"playTime":"<item text>"}.
     */
    private void showChooseGolfAgeDialog() {
        final String[] ageStrs = getResources().getStringArray(R.array.golf_age);
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.title_golf_age))
                .setItems(ageStrs, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.e("yhd", "球龄 == " + ageStrs[which]);
                        mUserModifyPresenter.reqeustModifyUserInfo(getParamString(MODIFY_TYPE_PLAY_TIME, ageStrs[which]));
                    }
                }).setNegativeButton(getString(R.string.common_nav_bar_cancel), null).show();
        // The size is set after show() so it applies to the window being shown. The width goes
        // through dip2px and the height through dipToPixels, each from a dp value.
        alertDialog.getWindow().setLayout(CommonUtils.dip2px(this, 350),
                CommonUtils.dipToPixels(this, 500));
    }

    /**
     * Same pattern as the golf-age dialog: the chosen item text becomes the goodClub value.
     */
    private void showChooseRodDialog() {
        final String[] rodStrs = getResources().getStringArray(R.array.rod);
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.title_rod))
                .setItems(rodStrs, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.e("yhd", "擅长球杆 == " + rodStrs[which]);
                        mUserModifyPresenter.reqeustModifyUserInfo(getParamString(MODIFY_TYPE_GOOD_CLUB, rodStrs[which]));
                    }
                }).setNegativeButton(getString(R.string.common_nav_bar_cancel), null).show();
        alertDialog.getWindow().setLayout(CommonUtils.dip2px(this, 350),
                CommonUtils.dipToPixels(this, 500));
    }

    /**
     * The first level comes from CityManager. A tap opens the second-level list for that entry
     * instead of sending a request.
     */
    private void showChooseFirstCityDialog() {
        final String[] addressStr = CityManager.getInstance().getFirstCityArray();
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.title_address))
                .setItems(addressStr, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        showChooseSecondCityDialog(addressStr[which]);
                    }
                }).setNegativeButton(getString(R.string.common_nav_bar_cancel), null).show();
        alertDialog.getWindow().setLayout(CommonUtils.dip2px(this, 350),
                CommonUtils.dipToPixels(this, 500));
    }

    /**
     * The address sent is the formatted first-level name, a space, then the formatted second-level
     * name, e.g. "A" and "B" give {"address":"A B"}.
     */
    private void showChooseSecondCityDialog(final String firstCityName) {
        final String[] addressStr = CityManager.getInstance().getSecondCityArray(firstCityName);
        AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(getString(R.string.title_address))
                .setItems(addressStr, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.e("yhd", "选择地点 ： " + CityManager.getInstance().getFormatCityName(firstCityName) + " " + CityManager.getInstance().getFormatCityName(addressStr[which]));
                        mUserModifyPresenter.reqeustModifyUserInfo(getParamString(MODIFY_TYPE_ADDRESS, CityManager.getInstance().getFormatCityName(firstCityName) + " " + CityManager.getInstance().getFormatCityName(addressStr[which])));
                    }
                }).setNegativeButton(getString(R.string.common_nav_bar_cancel), null).show();
        alertDialog.getWindow().setLayout(CommonUtils.dip2px(this, 350),
                CommonUtils.dipToPixels(this, 500));
    }

    /**
     * Nick and sign are edited on EditPersonalInfoActivity, chosen by a modify code. Every other
     * row opens a dialog in this class, and any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_rod:
                showChooseRodDialog();
                break;
            case R.id.rl_change_icon:
                showChangeIconDialog();
                break;
            case R.id.rl_nick:
                EditPersonalInfoActivity.actionStart(PersonalInfoActivity.this, AppConstants.MODIFY_CODE_NICK);
                break;
            case R.id.rl_sex:
                showChooseSexDialog();
                break;
            case R.id.rl_birthday:
                showDatePickerDialog();
                break;
            case R.id.rl_address:
                showChooseFirstCityDialog();
                break;
            case R.id.rl_sign:
                EditPersonalInfoActivity.actionStart(PersonalInfoActivity.this, AppConstants.MODIFY_CODE_SIGN);
                break;
            case R.id.rl_age:
                showChooseGolfAgeDialog();
                break;
        }
    }

    /**
     * Only the left title-bar action is handled, and it closes the screen; other action codes do
     * nothing.
     */
    @Override
    public void titleBarEvent(int type) {
        switch (type) {
            case AppConstants.ACTION_CODE_TITLE_BAR_LEFT:
                finish();
                break;
        }
    }

    /**
     * Wraps one pair in a JSON object, e.g. ("sex","1") gives {"sex":"1"}. If put throws, the
     * stack trace is printed and null is returned.
     */
    private String getParamString(String key, String value) {
        JSONObject jsonObject = new JSONObject();
        String paramStr = null;
        try {
            jsonObject.put(key, value);
            paramStr = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramStr;
    }

    /**
     * The presenter calls back here to show or hide the loading bar around its requests. Unknown
     * codes are ignored, and null is always returned.
     */
    @Override
    public Object actionPerformed(int actionCode, Object... args) {
        switch (actionCode) {
            case AppConstants.ACTION_CODE_COMMON_SHOW_LOADING:
                showProgressBar();
                break;
            case AppConstants.ACTION_CODE_COMMON_HIDE_LOADING:
                hideProgressBar();
                break;
        }
        return null;
    }

    /**
     * The reply is cast to UserBean and stored before it is posted, so this activity's own
     * subscriber redraws from the new data. A friends request follows, and the cached golfer bean
     * from UserInfoManager is posted to its subscribers.
     */
    @Override
    public void onHttpRecvOK(int tag, Object result) {
        switch (tag) {
            case BaseModel.ACTION_CODE_REQUEST_MODIFY_USER_INFO:
                mUserBean = (UserBean) result;
                EventBus.getDefault().post(mUserBean);
                FriendPresenter friendPresenter = new FriendPresenter(this);
                friendPresenter.requestFriends(false);
                // 刷新缓存中的高尔夫对象
                GolferBean golferBean = UserInfoManager.getInstance().getCurrentGolfBean();
                EventBus.getDefault().post(golferBean);
                break;
        }
    }

    /**
     * Only modify-user failures are shown, as the server message; other tags are ignored.
     */
    @Override
    public void onHttpRecvError(int tag, String msg) {
        switch (tag) {
            case BaseModel.ACTION_CODE_REQUEST_MODIFY_USER_INFO:
                showErrorMsg(msg);
                break;
        }
    }

    /**
     * CropHelper routes camera, gallery and crop results to this activity's CropHandler callbacks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        CropHelper.handleResult(this, requestCode, resultCode, data);
        if (requestCode == 1) {
            LogUtil.e(TAG, "");
        }
    }

    /**
     * Uploads only when compression is off. With compression on, the compressed result goes to
     * onCompressed, which only logs.
     */
    @Override
    public void onPhotoCropped(Uri uri) {
        LogUtil.e(TAG, "Crop Uri in path: " + uri.getPath());
        if (!mCropParams.compress) {
            mSelectPath = uri.getPath();
            executeOssUpload();
        }
    }

    @Override
    public void onCompressed(Uri uri) {
        LogUtil.e(TAG, "onCompressed Uri in path: " + uri.getPath());
    }

    @Override
    public void onCancel() {
        LogUtil.e(TAG, "Crop canceled!");
    }

    @Override
    public void onFailed(String message) {
        LogUtil.e(TAG, "Crop failed: " + message);
    }

    /**
     * CropHelper asks the host to launch its intents, so their results return to this activity's
     * onActivityResult.
     */
    @Override
    public void handleIntent(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * Gives CropHelper the same params object the sheet items set up.
     */
    @Override
    public CropParams getCropParams() {
        return mCropParams;
    }

    /**
     * The image is stored under a random name plus ".img". The server callback receives
     * {"headIcon": that name} along with the user id. The progress bar is shown before the upload
     * starts.
     */
    private void executeOssUpload() {
        OSS oss = StsUtils.getOss();
        String headIcon = CommonUtils.getRandomFileName() + ".img";

        // 服务器回调参数
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("headIcon", headIcon);
        } catch (JSONException e) {
            e.printStackTrace();
            showErrorMsg(getString(R.string.module_edit_personal_modify_error));
            return;
        }

        showProgressBar();

        // 上传图像
        OSSPutObjectUtils ossPutObjectUtils = new OSSPutObjectUtils(oss, "headicon-quarolio",
                headIcon, getUploadImgData());
        // Both results are wrapped in runOnUiThread so that UI and presenter work run on the main
        // thread, whatever thread the upload callback uses.
        ossPutObjectUtils.asyncPutObjectWithServerCallback(mUserBean.getId(), "headIcon", jsonObject.toString(),
                new IHttpDataResponse() {
                    @Override
                    public void onHttpRecvOK(int tag, Object result) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // After a successful upload, a modify request carries the current
                                // goodClub value. Its reply flows through onHttpRecvOK, which
                                // stores and posts the refreshed user.
                                mUserModifyPresenter.reqeustModifyUserInfo(getParamString(MODIFY_TYPE_GOOD_CLUB, mUserBean.getGoodClub()));
                            }
                        });
                    }

                    @Override
                    public void onHttpRecvError(int tag, final String msg) {
                        // On failure the progress bar is hidden here and the upload message is
                        // shown.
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
     * Reads the image's rotation from mSelectPath, decodes it, rotates the bitmap by that many
     * degrees and returns the bytes. It needs mSelectPath set by onPhotoCropped first.
     */
    private byte[] getUploadImgData() {
        int degree = FileUtil.getBitmapDegree(mSelectPath);
        Bitmap bitmap = FileUtil.getBitmapFromFile(mSelectPath);
        bitmap = FileUtil.rotateBitmapByDegree(bitmap, degree);
        return FileUtil.bitmapToBytes(bitmap);
    }
}
