/*
 * Edits the remark name of a friend passed in as a serialized GolferBean extra. The field is
 * prefilled with the current remark name, and Save is enabled only while the text differs from it.
 * Save sends the friend's id and the new name through FriendPresenter. On the success code, the
 * bean is updated locally, posted on EventBus, and the screen closes.
 */
package com.quarolio.golfer.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.bean.GolferBean;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.presenter.friend.FriendPresenter;
import com.quarolio.golfer.utils.AppConstants;

import de.greenrobot.event.EventBus;

/**
 * Describe: 修改好友备注名
 */
public class EditRemarkNameActivity extends AppBaseActivity implements View.OnClickListener,
        IViewActionListener {
    /**
     * Intent key under which actionStart stores the GolferBean and initVariables reads it back.
     */
    public static final String EXTRA_GOLFER_BEAN = "extra_golfer_bean";
    private EditText mEtChange;
    /**
     * Name sent with the latest save request; it is copied into the bean only after success.
     */
    private String mRemarkName;
    private FriendPresenter mFriendPresenter;
    private GolferBean mGolferBean;
    /**
     * Original remark name, used as the baseline for enabling Save.
     */
    private String mDefaultValue;
    private LinearLayout mLlNav;

    public static Intent actionStart(Context context, GolferBean golferBean) {
        Intent intent = new Intent(context, EditRemarkNameActivity.class);
        intent.putExtra(EXTRA_GOLFER_BEAN, golferBean);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_edit_remark_name);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        mFriendPresenter = new FriendPresenter(this);

        // The extra must be present, since getRemarkName is called on the bean right away.
        mGolferBean = (GolferBean) getIntent().getSerializableExtra(EXTRA_GOLFER_BEAN);
        mDefaultValue = mGolferBean.getRemarkName();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar_edit_remark_name);
        mLlNav = (LinearLayout) findViewById(R.id.layout_remark_name_nav_bar);
        mLlNav.setBackgroundColor(ContextCompat.getColor(this, R.color.color_nav_bar_bg));
        mIvNavLeft = (ImageView) findViewById(R.id.iv_common_nav_bar_left);
        mIvNavLeft.setVisibility(View.VISIBLE);
        mIvNavLeft.setOnClickListener(this);
        mTvNavCenter = (TextView) findViewById(R.id.tv_common_nav_bar_center);
        mTvNavCenter.setVisibility(View.VISIBLE);
        mTvNavCenter.setText(getString(R.string.friend_settings_remark_name));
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
                // For example, with a default of "Tom", typing "Tom" disables Save and "Tom2"
                // enables it. If the default is null, any text enables Save.
                if (s.toString().equals(mDefaultValue)) {
                    mTvNavRight.setEnabled(false);
                } else {
                    mTvNavRight.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void loadData() {
        // Setting the default text fires the watcher, so Save starts disabled whenever the default
        // is a non-null name.
        mEtChange.setText(mDefaultValue);
        mEtChange.requestFocus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_nav_bar_left:
                finish();
                break;
            case R.id.tv_common_nav_bar_right:
                // Keeps the sent text so remarkSuccess can apply the exact value that was saved.
                mRemarkName = mEtChange.getText().toString();
                mFriendPresenter.requestChangeRemark(mGolferBean.getId(), mRemarkName);
                break;
        }
    }

    @Override
    public Object actionPerformed(int actionCode, Object... args) {
        // Maps presenter codes to UI actions; unknown codes are ignored. On failure, args[0] is
        // shown as the error text.
        switch (actionCode) {
            case AppConstants.ACTION_CODE_COMMON_SHOW_LOADING:
                showProgressBar();
                break;
            case AppConstants.ACTION_CODE_COMMON_HIDE_LOADING:
                hideProgressBar();
                break;
            case AppConstants.ACTION_CODE_COMMON_HTTP_REQ_SUCCESS:
                remarkSuccess(getString(R.string.edit_remark_success));
                break;
            case AppConstants.ACTION_CODE_COMMON_HTTP_REQ_FAILED:
                showErrorMsg(String.valueOf(args[0]));
                break;
        }
        return null;
    }

    private void remarkSuccess(String msg) {
        showSuccessMsg(msg);
        // Updates the passed-in bean and posts it on EventBus, so subscribers receive the new
        // remark name before this screen finishes.
        mGolferBean.setRemarkName(mRemarkName);
        EventBus.getDefault().post(mGolferBean);
        finish();
    }
}
