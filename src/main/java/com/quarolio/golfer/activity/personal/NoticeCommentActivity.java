package com.quarolio.golfer.activity.personal;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.activity.dynamic.DynamicDetailActivity;
import com.quarolio.golfer.adapter.NoticeCommentAdapter;
import com.quarolio.golfer.androidlib.view.indexRecycleView.widget.DividerDecoration;
import com.quarolio.golfer.bean.NoticeBean;
import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.presenter.personal.NoticePresenter;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.utils.LogUtil;
import com.quarolio.golfer.view.CustomRefreshLayout;
import com.quarolio.golfer.view.RecyclerViewEx;
import com.quarolio.golfer.view.TitleBar;
import com.quarolio.golfer.view.actionsheet.model.ActionSheetItem;
import com.quarolio.golfer.view.actionsheet.view.ActionSheetAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class NoticeCommentActivity extends AppBaseActivity implements View.OnClickListener,
        TitleBar.IBarClickListener, IViewActionListener, IHttpDataResponse {

    private TitleBar mTitleBar;

    private TextView mTvClear;

    private TextView mTvNull;

    private CustomRefreshLayout mCustomRefreshLayout;

    private RecyclerViewEx mRecyclerViewEx;

    private NoticeCommentAdapter mNoticeCommentAdapter;

    private List<NoticeBean> mNoticeBeans;

    private ActionSheetAlertDialog mClearDialog;

    private NoticePresenter mNoticePresenter;

    private NoticeBean mDeleteNoticeBean;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, NoticeCommentActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_notice_comment);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        mNoticePresenter = new NoticePresenter(this);
        mNoticePresenter.setIHttpListener(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTitleBar = (TitleBar) findViewById(R.id.notice_comment_title_bar);

        mTvClear = (TextView) findViewById(R.id.tv_clear);
        mTvNull = (TextView) findViewById(R.id.tv_null);

        mCustomRefreshLayout = (CustomRefreshLayout) findViewById(R.id.notice_comment_custom_layout);
        mRecyclerViewEx = mCustomRefreshLayout.getRecyclerViewList();
        mCustomRefreshLayout.setSwipRefreshEnabled(true);

        mRecyclerViewEx.setMultiType(false);
        mRecyclerViewEx.setAutoLoadMoreEnable(true);
        mRecyclerViewEx.addItemDecoration(new DividerDecoration(this));
        mNoticeCommentAdapter = new NoticeCommentAdapter();
        mRecyclerViewEx.setAdapter(mNoticeCommentAdapter);

        initListener();
    }

    @Override
    protected void loadData() {
        mNoticePresenter.requestNotices("3", "0");
    }

    private void initListener() {
        mTitleBar.setBarClickListener(this);

        mTvClear.setOnClickListener(this);

        mRecyclerViewEx.setLoadMoreListener(new RecyclerViewEx.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                int count = mNoticeCommentAdapter.getDataList().size();
                NoticeBean bean = mNoticeCommentAdapter.getDataList().get(count - 1);
                mNoticePresenter.requestNoticesMore("3", bean.getId());
            }
        });

        mRecyclerViewEx.setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = mNoticeCommentAdapter.getDataList().size();
                NoticeBean bean = mNoticeCommentAdapter.getDataList().get(count - 1);
                mNoticePresenter.requestNoticesMore("3", bean.getId());
            }
        });

        mCustomRefreshLayout.setSwipeRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mNoticePresenter.requestNotices("3", "0");
            }
        });

        mNoticeCommentAdapter.setOnItemClickListener(new NoticeCommentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                NoticeBean bean = (NoticeBean) view.getTag();
                DynamicDetailActivity.actionStart(NoticeCommentActivity.this, bean.getDynamic());
            }

            @Override
            public void onItemLongClick(View view) {
                NoticeBean bean = (NoticeBean) view.getTag();
                showDeleteDialog(bean);
            }
        });
    }

    @Override
    public Object actionPerformed(int actionCode, Object... args) {
        return null;
    }


    @Override
    public void titleBarEvent(int type) {
        switch (type) {
            case AppConstants.ACTION_CODE_TITLE_BAR_LEFT:
                finish();
                break;
        }
    }

    private void refreshViewStatus() {
        List<NoticeBean> noticeBeans = mNoticeCommentAdapter.getDataList();
        if (noticeBeans == null || noticeBeans.size() == 0) {
            mTvClear.setEnabled(false);
            mTvNull.setVisibility(View.VISIBLE);
            mCustomRefreshLayout.setVisibility(View.GONE);
        } else {
            mTvClear.setEnabled(true);
            mTvNull.setVisibility(View.GONE);
            mCustomRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHttpRecvOK(int tag, Object result) {
        if (tag == BaseModel.ACTION_CODE_REQUEST_NOTICES) {
            List<NoticeBean> noticeBeans = (List<NoticeBean>) result;

            mNoticeCommentAdapter.addDataList(noticeBeans);
            mRecyclerViewEx.notifyMoreFinish(true);
            mCustomRefreshLayout.onLoadedComplete();
            mCustomRefreshLayout.getSwipeRefreshLayout().setRefreshing(false);

            LogUtil.v(TAG, noticeBeans.toString());
        } else if (tag == BaseModel.ACTION_CODE_REQUEST_NOTICES_MORE) {
            List<NoticeBean> noticeBeans = (List<NoticeBean>) result;

            if (noticeBeans != null && noticeBeans.size() > 0) {
                mNoticeCommentAdapter.addMoreDataList(noticeBeans);
                mRecyclerViewEx.notifyMoreFinish(true);
            } else {
                mRecyclerViewEx.notifyMoreFinish(false);
            }
        } else if (tag == BaseModel.ACTION_CODE_REQUEST_DELETE_NOTICE) {
            List<NoticeBean> noticeBeans = mNoticeCommentAdapter.getDataList();
            noticeBeans.remove(mDeleteNoticeBean);
            mRecyclerViewEx.notifyDataChange();
        } else if (tag == BaseModel.ACTION_CODE_REQUEST_CLEAR_NOTICES) {
            List<NoticeBean> noticeBeans = mNoticeCommentAdapter.getDataList();
            noticeBeans.clear();
            mRecyclerViewEx.notifyDataChange();
        }

        refreshViewStatus();
    }

    @Override
    public void onHttpRecvError(int tag, String msg) {
        mCustomRefreshLayout.getSwipeRefreshLayout().setRefreshing(false);
        if (tag != 16) {
            mRecyclerViewEx.notifyError();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear:
                showClearDialog();
                break;
        }
    }

    /**
     * 清空提醒的dialog
     */
    private void showClearDialog() {
        List<ActionSheetItem> actionSheetItems = new ArrayList<>();
        ActionSheetItem actionSheetItemClear = new ActionSheetItem(getString(R.string.module_my_notice_clear),
                new ActionSheetItem.OnSheetItemClickListener() {
                    @Override
                    public void onClick(View v, Dialog dialog) {
                        mClearDialog.dismiss();
                        mNoticePresenter.requestClearNotices("3");
                    }
                }, Color.RED);
        actionSheetItems.add(actionSheetItemClear);
        mClearDialog = new ActionSheetAlertDialog(this, actionSheetItems, true);
        mClearDialog.show();
    }


    /**
     * 删除提醒的dialog
     */
    private void showDeleteDialog(final NoticeBean bean) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_hint)
                .setMessage(R.string.dialog_message_delete_notice)
                .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        mDeleteNoticeBean = bean;
                        mNoticePresenter.requestDeleteNotice(bean.getId());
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
}
