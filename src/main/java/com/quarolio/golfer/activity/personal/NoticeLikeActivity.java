/*
 * Shows a paged list of notices that NoticePresenter fetches with the type argument "2", with
 * pull-to-refresh, loading more on scroll or footer tap, deleting one notice on long press, and
 * clearing all of them. Each request reports back through onHttpRecvOK or onHttpRecvError, and the
 * tag chooses which change to make to the adapter's list. After every successful response,
 * refreshViewStatus switches between the list and the empty-state text. A delete response carries
 * no item, so the activity keeps the chosen notice in mDeleteNoticeBean from confirmation until
 * the response arrives.
 */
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
import com.quarolio.golfer.adapter.NoticeLikeAdapter;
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

public class NoticeLikeActivity extends AppBaseActivity implements View.OnClickListener,
        TitleBar.IBarClickListener, IViewActionListener, IHttpDataResponse {

    private RecyclerViewEx mRecyclerViewEx;
    private NoticeLikeAdapter mNoticeLikeAdapter;
    private List<NoticeBean> mNoticeBeans;

    private TitleBar mTitleBar;
    private NoticePresenter mNoticePresenter;

    private TextView mTvClear;
    private TextView mTvNull;

    private CustomRefreshLayout mCustomRefreshLayout;

    /**
     * Kept in a field so the sheet item's click handler can dismiss the dialog that
     * showClearDialog created.
     */
    private ActionSheetAlertDialog mClearDialog;
    /**
     * Set when a delete is confirmed and read when the delete response arrives, so a second delete
     * confirmed before the first response replaces it.
     */
    private NoticeBean mDeleteNoticeBean;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, NoticeLikeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before AppBaseActivity's onCreate runs, so the views already exist
        // when the base class continues.
        setContentView(R.layout.act_notice_like);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        mNoticePresenter = new NoticePresenter(this);
        // Routes every presenter response to this activity's onHttpRecvOK and onHttpRecvError.
        mNoticePresenter.setIHttpListener(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTitleBar = (TitleBar) findViewById(R.id.notice_like_title_bar);
        mTvClear = (TextView) findViewById(R.id.tv_clear);
        mTvNull = (TextView) findViewById(R.id.tv_null);
        mCustomRefreshLayout = (CustomRefreshLayout) findViewById(R.id.notice_like_custom_layout);
        // The list view belongs to the refresh layout and is taken from it rather than looked up
        // by id.
        mRecyclerViewEx = mCustomRefreshLayout.getRecyclerViewList();

        mCustomRefreshLayout.setSwipRefreshEnabled(true);
        mRecyclerViewEx.setMultiType(false);
        mRecyclerViewEx.setAutoLoadMoreEnable(true);
        mRecyclerViewEx.addItemDecoration(new DividerDecoration(this));
        mNoticeLikeAdapter = new NoticeLikeAdapter();
        mRecyclerViewEx.setAdapter(mNoticeLikeAdapter);

        initListener();
    }

    @Override
    protected void loadData() {
        // The first page uses "0" as its starting argument, the same request that a swipe refresh
        // sends.
        mNoticePresenter.requestNotices("2", "0");
    }

    private void initListener() {
        mTitleBar.setBarClickListener(this);
        mTvClear.setOnClickListener(this);

        mRecyclerViewEx.setLoadMoreListener(new RecyclerViewEx.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging uses the id of the last loaded notice as its cursor, so this needs at
                // least one item in the adapter's list.
                int count = mNoticeLikeAdapter.getDataList().size();
                NoticeBean noticeBean = mNoticeLikeAdapter.getDataList().get(count - 1);
                mNoticePresenter.requestNoticesMore("2", noticeBean.getId());
            }
        });

        mRecyclerViewEx.setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the footer sends the same load-more request as scrolling, keyed on the
                // last item's id.
                int count = mNoticeLikeAdapter.getDataList().size();
                NoticeBean noticeBean = mNoticeLikeAdapter.getDataList().get(count - 1);
                mNoticePresenter.requestNoticesMore("2", noticeBean.getId());
            }
        });

        mCustomRefreshLayout.setSwipeRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh asks for the first page again, and its result goes through the same
                // branch as the initial load.
                mNoticePresenter.requestNotices("2", "0");
            }
        });

        mNoticeLikeAdapter.setOnItemClickListener(new NoticeLikeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // The clicked view's tag holds its NoticeBean, whose dynamic is passed on to the
                // detail screen.
                NoticeBean noticeBean = (NoticeBean) v.getTag();
                DynamicDetailActivity.actionStart(NoticeLikeActivity.this, noticeBean.getDynamic());
            }

            @Override
            public void onItemLongClick(View v) {
                NoticeBean noticeBean = (NoticeBean) v.getTag();
                showDeleteDialog(noticeBean);
            }
        });
    }

    @Override
    public Object actionPerformed(int actionCode, Object... args) {
        // No action codes are handled here, so this always returns null.
        return null;
    }

    @Override
    public void titleBarEvent(int type) {
        switch (type) {
            // Only the left title-bar button does anything; it closes the screen.
            case AppConstants.ACTION_CODE_TITLE_BAR_LEFT:
                finish();
                break;
            default:

                break;
        }
    }

    /**
     * When the list is null or empty, the clear button is disabled and the empty text replaces the
     * list; otherwise the reverse applies.
     */
    private void refreshViewStatus() {
        List<NoticeBean> list = mNoticeLikeAdapter.getDataList();
        if (list == null || list.size() == 0) {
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
            // The same branch handles both the first load and a refresh: it hands the page to
            // addDataList, ends the load-more state with true and stops the refresh spinner.
            List<NoticeBean> notices = (List<NoticeBean>) result;
            mNoticeLikeAdapter.addDataList(notices);
            mRecyclerViewEx.notifyMoreFinish(true);
            mCustomRefreshLayout.onLoadedComplete();
            mCustomRefreshLayout.getSwipeRefreshLayout().setRefreshing(false);
            LogUtil.v(TAG, notices.toString());
        } else if (tag == BaseModel.ACTION_CODE_REQUEST_NOTICES_MORE) {
            List<NoticeBean> notices = (List<NoticeBean>) result;
            // A null or empty page reports false to notifyMoreFinish instead of appending
            // anything; for example, a page of three notices is appended and reports true.
            if (notices == null || notices.size() <= 0) {
                mRecyclerViewEx.notifyMoreFinish(false);
            } else {
                mNoticeLikeAdapter.addMoreDataList(notices);
                mRecyclerViewEx.notifyMoreFinish(true);
            }
        } else if (tag == BaseModel.ACTION_CODE_REQUEST_DELETE_NOTICE) {
            List<NoticeBean> list = mNoticeLikeAdapter.getDataList();
            // Removes the notice stored when the delete was confirmed, then redraws the list.
            list.remove(mDeleteNoticeBean);
            mRecyclerViewEx.notifyDataChange();
        } else if (tag == BaseModel.ACTION_CODE_REQUEST_CLEAR_NOTICES) {
            List<NoticeBean> list = mNoticeLikeAdapter.getDataList();
            // The list is cleared only after the server confirms, not when the sheet item is
            // tapped.
            list.clear();
            mRecyclerViewEx.notifyDataChange();
        }
        // Runs after every success, including tags that match no branch, so the clear button and
        // empty text always follow the list's current size.
        refreshViewStatus();
    }

    @Override
    public void onHttpRecvError(int tag, String errorMsg) {
        // Every error stops the refresh spinner, and every tag except 16 also puts the list into
        // its error state.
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
     * Builds a one-item action sheet with a red clear entry, and a new dialog is created on each
     * tap.
     */
    private void showClearDialog() {
        List<ActionSheetItem> items = new ArrayList<>();
        ActionSheetItem clearPicItem = new ActionSheetItem(getString(R.string.module_my_notice_clear),
                new ActionSheetItem.OnSheetItemClickListener() {
                    @Override
                    public void onClick(View v, Dialog dialog) {
                        mClearDialog.dismiss();
                        // Dismisses the sheet first, then asks the presenter to clear notices of
                        // type "2"; the result arrives in onHttpRecvOK.
                        mNoticePresenter.requestClearNotices("2");

                    }
                }, Color.RED);
        items.add(clearPicItem);

        mClearDialog = new ActionSheetAlertDialog(this, items, true);
        mClearDialog.show();
    }

    private void showDeleteDialog(final NoticeBean noticeBean) {
        new AlertDialog.Builder(this).setTitle(R.string.dialog_title_hint)
                .setMessage(R.string.dialog_message_delete_notice)
                .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The notice is stored before the request is sent so that the response
                        // handler knows which row to remove.
                        mDeleteNoticeBean = noticeBean;
                        mNoticePresenter.requestDeleteNotice(noticeBean.getId());
                    }
                }).setNegativeButton(R.string.common_nav_bar_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only closes the dialog and sends no request.
                dialog.dismiss();
            }
        }).show();
    }
}
