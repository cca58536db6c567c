package com.quarolio.golfer.activity.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import com.quarolio.golfer.activity.AppBaseFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quarolio.golfer.EventBus.UnReadNoticeBean;
import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.dynamic.MyQRActivity;
import com.quarolio.golfer.activity.friend.MyDynamicActivity;
import com.quarolio.golfer.activity.scanimage.ScanImageActivity;
import com.quarolio.golfer.activity.score.ScoreActivity;
import com.quarolio.golfer.activity.score.ScoreConfigureActivity;
import com.quarolio.golfer.activity.setting.SettingActivity;
import com.quarolio.golfer.bean.GolferBean;
import com.quarolio.golfer.bean.UserBean;
import com.quarolio.golfer.bean.score.ScorePauseBean;
import com.quarolio.golfer.manager.CourseManager;
import com.quarolio.golfer.manager.ScoringManager;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.utils.StringUtil;
import com.quarolio.golfer.view.TitleBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The personal tab shows the user header, an unread-notice badge and a marker for a paused scoring
 * round. Rows open the related screens.
 */
public class PersonalFragment extends AppBaseFragment implements TitleBar.IBarClickListener, View.OnClickListener {

    public static final String TAG = "PersonalFragment";

    private View mView;

    private UserBean mUserBean;

    private SimpleDraweeView mSimpleDraweeView;

    private TitleBar mTitleBar;

    private RelativeLayout mRlPersonalInfo;
    private RelativeLayout mRlScore;
    private RelativeLayout mRlMyDynamic;
    private RelativeLayout mRlMyNotice;
    private RelativeLayout mRlMyQrCode;

    private TextView mTvUserName;
    private TextView mTvUserAddress;
    private TextView mTvScoring;
    private TextView mTvUnReadNotices;

    /**
     * Kept public and without arguments so the system can recreate the fragment.
     */
    public PersonalFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unregister in onDestroy. Both event handlers write to views found in
        // initView.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus finds these handlers by the onEventMainThread name and the parameter type, and runs
     * them on the main thread. A null user is ignored, and the last one shown stays.
     */
    public void onEventMainThread(UserBean userBean){
        if (userBean != null){
            mUserBean = userBean;
            refreshViewUserInfo();
        }
    }

    public void onEventMainThread(UnReadNoticeBean unReadNoticeBean){
        // The event's contents are not read. The total is recomputed as unread comments plus
        // unread likes.
        int count = UserInfoManager.getInstance().getUnReadComment() + UserInfoManager.getInstance
                ().getUnReadLike();
        if (count == 0){
            mTvUnReadNotices.setText("");
            mTvUnReadNotices.setVisibility(View.GONE);
        }else if (count > AppConstants.NOTICE_MAX){
            mTvUnReadNotices.setText(String.valueOf(AppConstants.NOTICE_MAX));
            mTvUnReadNotices.setVisibility(View.VISIBLE);
        }else{
            mTvUnReadNotices.setText(String.valueOf(count));
            mTvUnReadNotices.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-read on every resume so that changes made in other screens appear when returning
        // here.
        mUserBean = UserInfoManager.getInstance().getCurrentUser();
        refreshViewUserInfo();

        // The scoring marker is visible only while a paused round exists.
        ScorePauseBean scorePauseBean = ScoringManager.getInstance().getScorePauseBean();
        refreshScoring(scorePauseBean);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_personal, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: loadData fills views that initView must have found first.
        initVariables();
        initView(savedInstanceState);
        loadData();
    }

    private void initVariables() {
        mUserBean = UserInfoManager.getInstance().getCurrentUser();
    }

    private void initView(Bundle savedInstanceState) {
        mTitleBar = (TitleBar) mView.findViewById(R.id.personal_title_bar);

        mRlPersonalInfo = (RelativeLayout) mView.findViewById(R.id.personal_info_layout);
        mSimpleDraweeView = (SimpleDraweeView) mView.findViewById(R.id.personal_head_img);
        mTvUserName = (TextView) mView.findViewById(R.id.persinal_user_name);
        mTvUserAddress = (TextView) mView.findViewById(R.id.persinal_user_address);
        mRlScore = (RelativeLayout) mView.findViewById(R.id.my_score_layout);
        mRlMyDynamic = (RelativeLayout) mView.findViewById(R.id.my_dynamic_layout);
        mRlMyNotice = (RelativeLayout) mView.findViewById(R.id.notice_layout);
        mTvUnReadNotices = (TextView) mView.findViewById(R.id.tv_unread_notice);
        mTvScoring = (TextView) mView.findViewById(R.id.tv_scoring);
        mRlMyQrCode = (RelativeLayout) mView.findViewById(R.id.my_qr_layout);

        setOnClickListener();
    }

    private void loadData() {
        refreshViewUserInfo();
    }

    private void refreshScoring(ScorePauseBean scorePauseBean){
        if (scorePauseBean == null){
            mTvScoring.setVisibility(View.GONE);
        }else {
            mTvScoring.setVisibility(View.VISIBLE);
        }
    }

    private void setOnClickListener() {
        mTitleBar.setBarClickListener(this);

        mRlPersonalInfo.setOnClickListener(this);
        mRlScore.setOnClickListener(this);
        mRlMyDynamic.setOnClickListener(this);
        mRlMyNotice.setOnClickListener(this);

        mSimpleDraweeView.setOnClickListener(this);
        mRlMyQrCode.setOnClickListener(this);
    }

    private void refreshViewUserInfo() {
        if (mUserBean != null) {
            String url = StringUtil.ThumbnailHeadIcon(mUserBean.getHeadIcon());
            mSimpleDraweeView.setImageURI(Uri.parse(url));
            mTvUserName.setText(mUserBean.getNick());
            final String address=mUserBean.getAddress();
            // Null and empty addresses both show as an empty string.
            if (TextUtils.isEmpty(address)) {
                mTvUserAddress.setText("");
            } else{
                mTvUserAddress.setText(address);
            }
        }
    }

    @Override
    public void titleBarEvent(int type) {
        switch (type) {
            case AppConstants.ACTION_CODE_TITLE_BAR_RIGHT:
                toSettingActivity();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_head_img:
                toScanImageActivity();
                break;
            case R.id.my_qr_layout:
                MyQRActivity.actionStart(getContext());
                break;
            case R.id.personal_info_layout:
                toPersonalInfoActivity();
                break;
            case R.id.my_score_layout:
                actionScore();
                break;
            case R.id.my_dynamic_layout:
                GolferBean golferBean = UserInfoManager.getInstance().getCurrentGolfBean();
                MyDynamicActivity.actionActivity(getContext(), golferBean);
                break;
            case R.id.notice_layout:
                MyNoticeActivity.actionStart(getContext());
                break;
        }
    }

    private void actionScore(){
        ScorePauseBean scorePauseBean = ScoringManager.getInstance().getScorePauseBean();
        // With no paused round a new round is configured. Otherwise scoring resumes at the saved
        // course, area, field, hole and tee in pause mode.
        if (scorePauseBean == null){
            ScoreConfigureActivity.actionStart(getContext());
        }else {
            CourseManager.getInstance().getCourseDetailBean(scorePauseBean.getCourseId());
            ScoreActivity.actionStart(getContext(), scorePauseBean.getCourseId(), scorePauseBean.getAreaIndex()
                    , scorePauseBean.getFieldIndex(), scorePauseBean.getHoleIndex(), scorePauseBean.getTeeType
                            (), AppConstants.TYPE_PAUSE);
        }
    }
    private void toScanImageActivity() {
        List<String> imgUris = new ArrayList<>();
        // Needs a current user. The raw head icon is passed here, not the thumbnail used for the
        // header.
        imgUris.add(mUserBean.getHeadIcon());
        ScanImageActivity.actionStart(getContext(), imgUris);
        // Called right after the launch so the zoom-in applies to it. 0 means no exit animation.
        getActivity().overridePendingTransition(R.anim.zoom_in, 0);
    }

    private void toSettingActivity() {
        // This actionStart returns an Intent rather than starting the screen, so the fragment
        // starts it.
        Intent intent = SettingActivity.actionStart(getContext());
        startActivity(intent);
    }

    private void toPersonalInfoActivity() {
        PersonalInfoActivity.actionStart(getContext());
    }
}
