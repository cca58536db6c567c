package com.quarolio.golfer.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.bean.UserBean;
import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.presenter.friend.FriendPresenter;
import com.quarolio.golfer.presenter.user.UserModifyPresenter;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.utils.StringUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 类描述：修改个人信息界面
 */

public class EditPersonalInfoActivity extends AppBaseActivity
        implements View.OnClickListener, IViewActionListener, IHttpDataResponse {

    private LinearLayout mLlNav;

    private EditText mEtChange;

    private UserBean mUserBean;

    private UserModifyPresenter mUserModifyPresenter;

    public static final String EXTRA_MODIFY_CODE = "modify_code";

    public static final String MODIFY_TYPE_NICK = "nick";

    public static final String MODIFY_TYPE_SIGN = "introduce";

    private int mModifyCode;

    private String mDefaultValue;

    public static void actionStart(Context context, int modifyCode) {
        Intent intent = new Intent(context, EditPersonalInfoActivity.class);
        intent.putExtra(EXTRA_MODIFY_CODE, modifyCode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_edit_personal_info);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        mUserModifyPresenter = new UserModifyPresenter(this);
        mUserModifyPresenter.setIHttpListener(this);

        mUserBean = UserInfoManager.getInstance().getCurrentUser();
        mModifyCode = getIntent().getIntExtra(EXTRA_MODIFY_CODE, 0);
        if (mModifyCode == AppConstants.MODIFY_CODE_NICK) {
            mDefaultValue = mUserBean.getNick();
        } else if (mModifyCode == AppConstants.MODIFY_CODE_SIGN) {
            mDefaultValue = mUserBean.getIntroduce();
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar_edit_personal);
        mLlNav = (LinearLayout) findViewById(R.id.layout_edit_personal_info_nav_bar);
        mLlNav.setBackgroundColor(ContextCompat.getColor(this, R.color.color_nav_bar_bg));
        mIvNavLeft = (ImageView) findViewById(R.id.iv_common_nav_bar_left);
        mIvNavLeft.setVisibility(View.VISIBLE);
        mIvNavLeft.setOnClickListener(this);

        mTvNavCenter = (TextView) findViewById(R.id.tv_common_nav_bar_center);
        mTvNavCenter.setVisibility(View.VISIBLE);
        if (mModifyCode == AppConstants.MODIFY_CODE_NICK) {
            mTvNavCenter.setText(getString(R.string.module_personal_info_nick));
        } else if (mModifyCode == AppConstants.MODIFY_CODE_SIGN) {
            mTvNavCenter.setText(getString(R.string.module_personal_info_sign));
        }

        mTvNavRight = (TextView) findViewById(R.id.tv_common_nav_bar_right);
        mTvNavRight.setVisibility(View.VISIBLE);
        mTvNavRight.setText(getString(R.string.common_save));
        mTvNavRight.setOnClickListener(this);

        mEtChange = (EditText) findViewById(R.id.et_change);

        mEtChange.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equals(mDefaultValue) && !TextUtils.isEmpty(s)) {
                    mTvNavRight.setEnabled(true);
                } else {
                    mTvNavRight.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        if (mModifyCode == AppConstants.MODIFY_CODE_NICK) {
            mEtChange.setFilters(new InputFilter[]{new InputFilter.LengthFilter(AppConstants.MODIFY_LENGTH_FILTER_NICK)});
            mEtChange.setHint(getString(R.string.module_register_nick_hint));
            mEtChange.setText(mDefaultValue);
            mEtChange.setLines(1);
        } else if (mModifyCode == AppConstants.MODIFY_CODE_SIGN) {
            mEtChange.setFilters(new InputFilter[]{new InputFilter.LengthFilter(AppConstants.MODIFY_LENGTH_FILTER_SIGN)});
            if (TextUtils.isEmpty(mDefaultValue)) {
                mEtChange.setHint(getString(R.string.module_personal_info_edit_hint));
            } else {
                mEtChange.setText(mDefaultValue);
            }
            mEtChange.setLines(3);
        }

        mEtChange.requestFocus();
        //禁用保存字样
        mTvNavRight.setEnabled(false);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_nav_bar_left:
                finish();
                break;
            case R.id.tv_common_nav_bar_right:
                actionModifyUserInfo();
                break;
        }
    }

    private void actionModifyUserInfo() {
        String value = mEtChange.getText().toString();

        String userInfo = "";
        if (mModifyCode == AppConstants.MODIFY_CODE_NICK) {
            if (TextUtils.isEmpty(StringUtil.replaceBlank(value))) {
                showErrorMsg(getString(R.string.module_register_nick_error_hint));
                return;
            } else {
                userInfo = getParamString(MODIFY_TYPE_NICK, StringUtil.replaceBlank(value));
            }
        } else if (mModifyCode == AppConstants.MODIFY_CODE_SIGN) {
            userInfo = getParamString(MODIFY_TYPE_SIGN, value);
        }

        mUserModifyPresenter.reqeustModifyUserInfo(userInfo);

        hideSoftInputFromWindow();
    }

    private String getParamString(String key, String value) {
        JSONObject jsonObject = new JSONObject();
        String data = null;
        try {
            jsonObject.put(key, value);
            data = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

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

    @Override
    public void onHttpRecvOK(int tag, Object result) {
        showSuccessMsg(getString(R.string.module_personal_info_save_success));
        new FriendPresenter(this).requestFriends(false);
        EventBus.getDefault().post((UserBean) result);
        finish();
    }

    @Override
    public void onHttpRecvError(int tag, String msg) {
        showErrorMsg(msg);
    }
}
