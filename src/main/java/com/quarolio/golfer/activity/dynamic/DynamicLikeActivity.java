/*
 * Shows the users who liked one dynamic post in a paged, pull-to-refresh list, and opens a friend
 * detail screen when an avatar is tapped. The post arrives as a serializable intent extra.
 * initVariables takes the like list embedded in it, and loadData puts that list straight into the
 * adapter without making a request. Pull-to-refresh, scrolling to the end and tapping the footer
 * all call DynamicDetailPresenter, whose replies come back to onHttpRecvOK or onHttpRecvError;
 * these feed the adapter and reset the refresh and load-more indicators. The current user's friend
 * list, fetched once at setup, decides which mode the friend detail screen opens in.
 */
package com.quarolio.golfer.activity.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.activity.friend.FriendDetailActivity;
import com.quarolio.golfer.adapter.DynamicLikeAdapter;
import com.quarolio.golfer.androidlib.view.indexRecycleView.widget.DividerDecoration;
import com.quarolio.golfer.bean.GolferBean;
import com.quarolio.golfer.bean.dynamic.DynamicItem;
import com.quarolio.golfer.bean.dynamic.LikeItem;
import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.presenter.dynamic.DynamicDetailPresenter;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.utils.LogUtil;
import com.quarolio.golfer.view.CustomRefreshLayout;
import com.quarolio.golfer.view.RecyclerViewEx;
import com.quarolio.golfer.view.TitleBar;

import java.util.List;

/**
 * 点赞详情页
 */
public class DynamicLikeActivity extends AppBaseActivity implements TitleBar.IBarClickListener,
        IViewActionListener, IHttpDataResponse {

    /**
     * Intent key for the serialized DynamicItem. actionStart writes it and initVariables reads it
     * back, so both must use this constant.
     */
    public static final String EXTRA_DYNAMIC_ITEM = "extra_dynamic_item";
    private TitleBar mTitleBar;//标题
    private CustomRefreshLayout mCustomRefreshLayout;
    private RecyclerViewEx mRecyclerViewEx;
    private DynamicLikeAdapter mDynamicLikeAdapter;
    private DynamicDetailPresenter mDynamicDetailPresenter;
    private DynamicItem mDynamicItem;

    /**
     * First page of likes, taken from the post itself rather than from a request.
     */
    private List<LikeItem> mLikeItems;
    /**
     * Current user's friends, read once in initVariables and used only to tell friends from other
     * users when an avatar is tapped.
     */
    private List<GolferBean> mGolferBeans;

    public static void actionStart(Context context, DynamicItem dynamicItem) {
        Intent intent = new Intent(context, DynamicLikeActivity.class);
        intent.putExtra(EXTRA_DYNAMIC_ITEM, dynamicItem);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is installed before the base onCreate runs, so the findViewById lookups in
        // initViews have inflated views to find.
        setContentView(R.layout.act_dynamic_like);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        mGolferBeans = UserInfoManager.getInstance().getUserFriends();
        mDynamicDetailPresenter = new DynamicDetailPresenter(this);
        mDynamicDetailPresenter.setIHttpListener(this);
        // Expects the intent built by actionStart; without this extra mDynamicItem is null and the
        // next line throws.
        mDynamicItem = (DynamicItem) getIntent().getSerializableExtra(EXTRA_DYNAMIC_ITEM);
        mLikeItems = mDynamicItem.getLike();

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTitleBar = (TitleBar) findViewById(R.id.dynamic_like_title_bar);
        mCustomRefreshLayout = (CustomRefreshLayout) findViewById(R.id.dynamic_like_custom_layout);
        // The list view belongs to the refresh layout, so it is fetched from that layout and not
        // looked up by id.
        mRecyclerViewEx = mCustomRefreshLayout.getRecyclerViewList();
        mCustomRefreshLayout.setSwipRefreshEnabled(true);
        mRecyclerViewEx.setMultiType(false);
        mRecyclerViewEx.setAutoLoadMoreEnable(true);
        mRecyclerViewEx.addItemDecoration(new DividerDecoration(this));
        mDynamicLikeAdapter = new DynamicLikeAdapter();
        mRecyclerViewEx.setAdapter(mDynamicLikeAdapter);
        initListener();
    }

    @Override
    protected void loadData() {
        // Shows the likes that came with the post and closes the loading state as if a load had
        // finished, without any network request for the first screen.
        mDynamicLikeAdapter.addDataList(mLikeItems);
        mRecyclerViewEx.notifyDataChange();
        mCustomRefreshLayout.onLoadedComplete();
    }

    private void initListener() {
        mTitleBar.setBarClickListener(this);
        mRecyclerViewEx.setLoadMoreListener(new RecyclerViewEx.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more sends the id of the last like shown as the cursor for the next page,
                // so the adapter must hold at least one item. For example, with 20 likes shown,
                // the id of item 19 is sent.
                int count = mDynamicLikeAdapter.getDataList().size();
                LikeItem likeItem = mDynamicLikeAdapter.getDataList().get(count - 1);
                mDynamicDetailPresenter.requestDynamicLikeListMore(mDynamicItem.getId(),
                        likeItem.getId());
            }
        });
        mRecyclerViewEx.setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the footer sends the same request as scrolling to the end, with the same
                // last-item cursor.
                int count = mDynamicLikeAdapter.getDataList().size();
                LikeItem likeItem = mDynamicLikeAdapter.getDataList().get(count - 1);
                mDynamicDetailPresenter.requestDynamicLikeListMore(mDynamicItem.getId(),
                        likeItem.getId());
            }
        });
        mCustomRefreshLayout.setSwipeRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh passes "0" as the starting id, unlike load-more, which passes the id of
                // the last like shown.
                mDynamicDetailPresenter.requestDynamicLikeList(mDynamicItem.getId(), "0");
            }
        });
        // The adapter reports an avatar tap with the clicked view, and that view's tag is cast to
        // the tapped user's GolferBean.
        mDynamicLikeAdapter.setOnItemClickListener(new DynamicLikeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                //item的头像点击事件
                actionIconClick((GolferBean) view.getTag());
            }
        });
    }

    /**
     * Chooses the friend detail mode by matching ids. If the tapped user's id equals any friend's
     * id, the screen opens with TYPE_SEND_MSG; otherwise it opens with TYPE_ADD_FRIEND. For
     * example, with friends whose ids are 5 and 9, tapping user 9 gives TYPE_SEND_MSG. A null bean
     * opens nothing, and a null or empty friend list leaves TYPE_ADD_FRIEND.
     */
    private void actionIconClick(GolferBean golferBean) {
        if (golferBean != null) {
            int type = FriendDetailActivity.TYPE_ADD_FRIEND;
            if (mGolferBeans != null && mGolferBeans.size() != 0) {
                for (GolferBean friend : mGolferBeans) {
                    if (friend.getId().equals(golferBean.getId())) {
                        //球友type为0，用户友type为1
                        type = FriendDetailActivity.TYPE_SEND_MSG;
                        break;
                    }
                }
            }
            // FriendDetailActivity only builds the intent; this activity starts it.
            Intent intent = FriendDetailActivity.actionStart(this, golferBean, type);
            startActivity(intent);
        }

    }

    @Override
    public void titleBarEvent(int type) {
        switch (type) {
            // Only the left title-bar button does anything here, and it closes the screen; other
            // codes are ignored.
            case AppConstants.ACTION_CODE_TITLE_BAR_LEFT:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public Object actionPerformed(int actionCode, Object... params) {
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onHttpRecvOK(int tag, Object result) {
        // Both branches treat the result as a List of LikeItem; the cast is unchecked.
        List<LikeItem> list = (List<LikeItem>) result;
        // 33: first page of the like list (initial load or refresh)
        if (tag == BaseModel.ACTION_CODE_REQUEST_DYNAMIC_LIKES) {
            // A first page goes to addDataList, marks load-more as finished with true, and stops
            // both the load indicator and the refresh spinner.
            mDynamicLikeAdapter.addDataList(list);
            mRecyclerViewEx.notifyMoreFinish(true);
            mCustomRefreshLayout.onLoadedComplete();
            mCustomRefreshLayout.getSwipeRefreshLayout().setRefreshing(false);
            LogUtil.v(TAG, list.toString());
        } else {
            // Every other tag is handled as a load-more reply. A non-empty page is appended and
            // followed by notifyMoreFinish(true); a null or empty page gives
            // notifyMoreFinish(false).
            if (list != null && list.size() > 0) {
                mDynamicLikeAdapter.addMoreDataList(list);
                mRecyclerViewEx.notifyMoreFinish(true);
            } else {
                mRecyclerViewEx.notifyMoreFinish(false);
            }
        }
    }

    @Override
    public void onHttpRecvError(int tag, String errMsg) {
        // The refresh spinner is stopped on every error. The footer error state is shown for all
        // tags except ACTION_CODE_REQUEST_DYNAMIC_LIST.
        mCustomRefreshLayout.getSwipeRefreshLayout().setRefreshing(false);
        if (tag != BaseModel.ACTION_CODE_REQUEST_DYNAMIC_LIST) {
            mRecyclerViewEx.notifyError();
        }

    }


}
