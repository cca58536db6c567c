package com.quarolio.golfer.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarolio.golfer.EventBus.UnReadNoticeBean;
import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.view.TitleBar;

import de.greenrobot.event.EventBus;

public class MyNoticeActivity extends AppBaseActivity implements
        TitleBar.IBarClickListener, View.OnClickListener {

    private TitleBar mTitleBar;

    private RelativeLayout mRlComment;

    private RelativeLayout mRlLike;

    private TextView mUnReadComment;

    private TextView mUnReadLike;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MyNoticeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_my_notice);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(UnReadNoticeBean bean) {
        refreshUnReadNotices();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTitleBar = (TitleBar) findViewById(R.id.my_notice_title_bar);
        mTitleBar.setBarClickListener(this);

        mRlComment = (RelativeLayout) findViewById(R.id.rl_comment);
        mRlComment.setOnClickListener(this);

        mRlLike = (RelativeLayout) findViewById(R.id.rl_like);
        mRlLike.setOnClickListener(this);

        mUnReadComment = (TextView) findViewById(R.id.tv_unread_comment);
        mUnReadLike = (TextView) findViewById(R.id.tv_unread_like);
    }

    @Override
    protected void loadData() {
        refreshUnReadNotices();
    }

    /**
     * 刷新提示未读提醒
     */
    private void refreshUnReadNotices() {
        int unReadCommentNum = UserInfoManager.getInstance().getUnReadComment();
        int unReadLikeNum = UserInfoManager.getInstance().getUnReadLike();
        if (unReadCommentNum == 0) {
            mUnReadComment.setText("");
            mUnReadComment.setVisibility(View.GONE);
        } else if (unReadCommentNum > AppConstants.NOTICE_MAX) {
            mUnReadComment.setText(String.valueOf(AppConstants.NOTICE_MAX));
            mUnReadComment.setVisibility(View.VISIBLE);
        } else {
            mUnReadComment.setText(String.valueOf(unReadCommentNum));
            mUnReadComment.setVisibility(View.VISIBLE);
        }


        if (unReadLikeNum == 0) {
            mUnReadLike.setText("");
            mUnReadLike.setVisibility(View.GONE);
        } else if (unReadLikeNum > AppConstants.NOTICE_MAX) {
            mUnReadLike.setText(String.valueOf(AppConstants.NOTICE_MAX));
            mUnReadLike.setVisibility(View.VISIBLE);
        } else {
            mUnReadLike.setText(String.valueOf(unReadLikeNum));
            mUnReadLike.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void titleBarEvent(int type) {
        switch (type) {
            case AppConstants.ACTION_CODE_TITLE_BAR_LEFT:
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_comment:
                UserInfoManager.getInstance().clearUnReadComment();
                EventBus.getDefault().post(new UnReadNoticeBean());
                NoticeCommentActivity.actionStart(MyNoticeActivity.this);
                break;
            case R.id.rl_like:
                UserInfoManager.getInstance().clearUnReadLike();
                EventBus.getDefault().post(new UnReadNoticeBean());
                NoticeLikeActivity.actionStart(MyNoticeActivity.this);
                break;
        }
    }
}
