/*
 * Shows one golfer's profile from a GolferBean passed in the launch intent. A type extra decides
 * whether the bottom button sends a friend request or opens a private chat. loadData fills every
 * view once from the bean, including average scores from its statistic list. Later GolferBean
 * events on EventBus refresh only the head icon, name and sex, and a DeleteFriendBean event closes
 * the screen. The activity registers with EventBus in initVariables and unregisters in onDestroy.
 * FriendPresenter reports the friend request back through actionPerformed.
 */
package com.quarolio.golfer.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarolio.golfer.EventBus.DeleteFriendBean;
import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.activity.personal.PersonalInfoActivity;
import com.quarolio.golfer.activity.scanimage.ScanImageActivity;
import com.quarolio.golfer.bean.GolferBean;
import com.quarolio.golfer.bean.ScoreItem;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.presenter.friend.FriendPresenter;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.utils.StringUtil;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class FriendDetailActivity extends AppBaseActivity implements View.OnClickListener, IViewActionListener {
    private ImageView mIvLeft;
    private ImageView mIvMore;
    private SimpleDraweeView mIconFriend;
    private ImageView mIvSex;
    private TextView mTvFriendNick;
    private TextView mTvFriendSign;
    private TextView mTvAverageFirst;
    private TextView mTvAverageGross;
    private RelativeLayout mRlPersonalDynamic;
    private RelativeLayout mRlPersonalBestScore;
    private Button mBtnAction;

    /**
     * Comes from the intent and is replaced by GolferBean events. Every view setter dereferences
     * it, so the intent must carry the extra.
     */
    private GolferBean mGolferBean;
    private FriendPresenter mFriendPresenter;
    private List<ScoreItem> mScoreItems;
    /**
     * Holds TYPE_SEND_MSG or TYPE_ADD_FRIEND, and falls back to TYPE_SEND_MSG when the extra is
     * missing.
     */
    private int mType;


    public static final String EXTRA_GOLFER_INFO = "extra_golf_info";
    public static final String EXTRA_GOLFER_TYPE = "extra_golf_type";
    public static final int TYPE_SEND_MSG = 0;
    public static final int TYPE_ADD_FRIEND = 1;

    /**
     * The bean is read back with getSerializableExtra, so it travels in the intent as a
     * Serializable.
     */
    public static Intent actionStart(Context context, GolferBean golferInfo, int type) {
        Intent intent = new Intent(context, FriendDetailActivity.class);
        intent.putExtra(EXTRA_GOLFER_INFO, golferInfo);
        intent.putExtra(EXTRA_GOLFER_TYPE, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_friend_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initVariables; without it the bus would keep delivering
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for any posted GolferBean, without checking that it
     * describes this golfer; the signature and scores stay as they were.
     */
    public void onEventMainThread(GolferBean golferBean) {
        mGolferBean = golferBean;
        setFriendHeadIcon();
        setFriendName();
        setFriendSex();
    }

    /**
     * Any DeleteFriendBean post closes the screen, whichever friend was removed.
     */
    public void onEventMainThread(DeleteFriendBean deleteBean) {
        finish();
    }

    @Override
    protected void initVariables() {
        mFriendPresenter = new FriendPresenter(this);
        EventBus.getDefault().register(this);
        mGolferBean = (GolferBean) getIntent().getSerializableExtra(EXTRA_GOLFER_INFO);
        mType = getIntent().getIntExtra(EXTRA_GOLFER_TYPE, TYPE_SEND_MSG);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar_friend_detail);
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mIvMore = (ImageView) findViewById(R.id.iv_more);
        mIconFriend = (SimpleDraweeView) findViewById(R.id.icon_friend);
        mIvSex = (ImageView) findViewById(R.id.iv_sex);
        mTvFriendNick = (TextView) findViewById(R.id.tv_friend_nick);
        mTvFriendSign = (TextView) findViewById(R.id.tv_friend_sign);
        mTvAverageFirst = (TextView) findViewById(R.id.tv_average_first_value);
        mTvAverageGross = (TextView) findViewById(R.id.tv_average_gross_value);
        mRlPersonalDynamic = (RelativeLayout) findViewById(R.id.rl_personal_dynamic);
        mRlPersonalBestScore = (RelativeLayout) findViewById(R.id.rl_personal_best_score);
        mBtnAction = (Button) findViewById(R.id.btn_action);

        mIvLeft.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
        mIconFriend.setOnClickListener(this);
        mRlPersonalDynamic.setOnClickListener(this);
        mRlPersonalBestScore.setOnClickListener(this);
        mBtnAction.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // The scores come from the bean passed in; this screen makes no request for them.
        mScoreItems = mGolferBean.getStatistic_score();
        refreshViewStatus();
        setViewValue();
    }

    private void setViewValue() {
        setFriendHeadIcon();
        setFriendName();
        setFriendSex();
        setTvFriendSign();
        setFriendScores();
    }

    /**
     * 设置头像
     */
    private void setFriendHeadIcon() {
        String iconUrl = StringUtil.ThumbnailHeadIcon(mGolferBean.getHeadIcon());
        mIconFriend.setImageURI(Uri.parse(iconUrl));
    }

    /**
     * 设置性别
     */
    private void setFriendSex() {
        String sex = mGolferBean.getSex();
        // Code "1" shows the man icon and "2" the woman icon; any other code leaves the layout's
        // image in place.
        if (sex.equals("1")) {
            mIvSex.setImageResource(R.mipmap.icon_man);
        } else if (sex.equals("2")) {
            mIvSex.setImageResource(R.mipmap.icon_woman);
        }
    }

    /**
     * 设置备注名和昵称
     */
    private void setFriendName() {
        String userName = mGolferBean.getRemarkName();
        // The remark name wins when set; null or empty falls back to the nickname.
        if (TextUtils.isEmpty(userName)) {
            userName = mGolferBean.getNick();
        }

        mTvFriendNick.setText(userName);
    }

    /**
     * 设置好友签名
     */
    private void setTvFriendSign() {
        String intro = mGolferBean.getIntroduce();
        // An empty signature is hidden with GONE so the view takes no space.
        if (TextUtils.isEmpty(intro)) {
            mTvFriendSign.setText("");
            mTvFriendSign.setVisibility(View.GONE);
        } else {
            mTvFriendSign.setText(intro);
            mTvFriendSign.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置好友成绩
     */
    private void setFriendScores() {
        // Only avgFirst and avgTotalGross are shown; a value of exactly "0" is replaced by a
        // placeholder of two dashes.
        if (mScoreItems != null) {
            String value, item;
            for (ScoreItem scoreItem : mScoreItems) {
                value = scoreItem.getValue();
                item = scoreItem.getItem();
                if (item.equals("avgFirst")) {
                    if (value.equals("0")) {
                        mTvAverageFirst.setText("\u2014\u2014");
                    } else {
                        mTvAverageFirst.setText(value);
                    }
                } else if (item.equals("avgTotalGross")) {
                    if (value.equals("0")) {
                        mTvAverageGross.setText("\u2014\u2014");
                    } else {
                        mTvAverageGross.setText(value);
                    }
                }
            }
        }
    }

    private void refreshViewStatus() {
        // On one's own profile both the more icon and the action button are hidden, so there is no
        // friend or chat action on oneself. Otherwise TYPE_ADD_FRIEND hides the more icon and
        // labels the button for adding, while TYPE_SEND_MSG keeps the icon and labels it for
        // sending.
        if (mGolferBean.getId().equals(UserInfoManager.getInstance().getCurrentUser().getId())) {
            mIvMore.setVisibility(View.GONE);
            mBtnAction.setVisibility(View.GONE);
        } else {
            if (mType == TYPE_ADD_FRIEND) {
                mIvMore.setVisibility(View.GONE);
                mBtnAction.setText(getString(R.string.module_friend_detail_btn_add));
            } else if (mType == TYPE_SEND_MSG) {
                mBtnAction.setText(getString(R.string.module_friend_detail_btn_send));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_more:
                toFriendSettingsActivity();
                break;
            case R.id.icon_friend:
                actionClickIcon();
                break;
            case R.id.rl_personal_dynamic:
                // MyDynamicActivity starts itself from the context and bean, unlike the other
                // targets, which return an intent.
                MyDynamicActivity.actionActivity(this, mGolferBean);
                break;
            case R.id.rl_personal_best_score:
                toFriendBestScoreActivity();
                break;
            case R.id.btn_action:
                actionDispatch();
                break;
        }
    }

    /**
     * Tapping one's own icon opens PersonalInfoActivity. For anyone else, the single head-icon URL
     * goes to ScanImageActivity.
     */
    private void actionClickIcon() {
        if (mGolferBean.getId().equals(UserInfoManager.getInstance().getCurrentUser().getId())) {
            PersonalInfoActivity.actionStart(this);
        } else {
            List<String> imgUris = new ArrayList<>();
            imgUris.add(mGolferBean.getHeadIcon());
            ScanImageActivity.actionStart(this, imgUris);
            // overridePendingTransition has to follow the start call to apply zoom_in to that
            // transition.
            overridePendingTransition(R.anim.zoom_in, 0);
        }
    }

    /**
     * Add mode sends a friend request by golfer id. Any other mode opens a RongIM private chat
     * titled with the displayed name, which is the remark name or the nickname. When RongIM has no
     * instance the click does nothing.
     */
    private void actionDispatch() {
        if (mType == TYPE_ADD_FRIEND) {
            mFriendPresenter.requestMakeFriend(mGolferBean.getId());
        } else {
            if (RongIM.getInstance() != null) {
                RongIM.getInstance().startPrivateChat(this, mGolferBean.getId(), mTvFriendNick.getText().toString());
            }
        }
    }

    private void toFriendSettingsActivity() {
        Intent intent = FriendSettingsActivity.actionStart(this, mGolferBean);
        startActivity(intent);
    }

    private void toFriendBestScoreActivity() {
        Intent intent = FriendBestScoresActivity.actionStart(this, mGolferBean.getId());
        startActivity(intent);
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
            case AppConstants.ACTION_CODE_COMMON_HTTP_REQ_SUCCESS:
                // requestMakeFriend is the only presenter call here, so success always refers to
                // the friend request; the screen stays open after the message.
                showSuccessMsg(getString(R.string.module_friend_request_success));
                break;
            case AppConstants.ACTION_CODE_COMMON_HTTP_REQ_FAILED:
                showErrorMsg(String.valueOf(args[0]));
                break;
        }
        return null;
    }
}
