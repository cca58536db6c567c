/*
 * Shows a user's dynamic posts as a paged list, with a header view carrying that user's avatar.
 * The user arrives as a Serializable UserBean extra. loadData asks DynamicPresenter for the first
 * page; each later page is requested with the last loaded item's id. Replies come back through
 * onHttpRecvOK and onHttpRecvError, where the tag separates first-page results from load-more
 * results. For someone other than the current user, the title shows their nick and the header is
 * switched by setPublishState.
 */
package com.quarolio.golfer.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.activity.dynamic.DynamicDetailActivity;
import com.quarolio.golfer.activity.dynamic.publish.PublishActivity;
import com.quarolio.golfer.adapter.AbsListAdapter;
import com.quarolio.golfer.adapter.MyDynamicAdapter;
import com.quarolio.golfer.bean.GolferBean;
import com.quarolio.golfer.bean.UserBean;
import com.quarolio.golfer.bean.dynamic.DynamicItem;
import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.presenter.dynamic.DynamicPresenter;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.utils.LogUtil;
import com.quarolio.golfer.view.CustomRefreshLayout;
import com.quarolio.golfer.view.DynamicHeadView;
import com.quarolio.golfer.view.RecyclerViewEx;
import com.quarolio.golfer.view.TitleBar;

import java.util.List;

public class MyDynamicActivity extends AppBaseActivity implements IViewActionListener,
        TitleBar.IBarClickListener, IHttpDataResponse {

    /**
     * Extra key for the UserBean read in initVariables.
     */
    public static final String USER_KEY = "user";
    private static final String TAG = MyDynamicActivity.class.getSimpleName();
    private TitleBar mDynamicBar;
    private UserBean mGolfBean;
    private CustomRefreshLayout mCustomLayout;
    private MyDynamicAdapter mAdapter;
    private RecyclerViewEx mRecyclerView;
    private DynamicPresenter mDynaPresenter;
    private DynamicHeadView mHeadView;

    /**
     * Starts the activity itself rather than returning an intent.
     */
    public static void actionActivity(Context context, UserBean bean) {
        Intent intent = new Intent(context, MyDynamicActivity.class);
        intent.putExtra(USER_KEY, bean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.my_dynamic_activity);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        // Read before initViews and loadData, which both dereference it.
        mGolfBean = (UserBean) getIntent().getSerializableExtra(USER_KEY);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mCustomLayout = (CustomRefreshLayout) findViewById(R.id.my_dynamic_custom_layout);
        mDynamicBar = (TitleBar) findViewById(R.id.my_dynamic_title_bar);
        mRecyclerView = mCustomLayout.getRecyclerViewList();
        // Pull-to-refresh is off, so only auto load-more pages the list.
        mCustomLayout.setSwipRefreshEnabled(false);
        mRecyclerView.setMultiType(false);
        mRecyclerView.setAutoLoadMoreEnable(true);
        mHeadView = new DynamicHeadView(this);
        mHeadView.setHeadUrlImg(mGolfBean.getHeadIcon());
        mRecyclerView.addHeadView(mHeadView);
        mAdapter = new MyDynamicAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        initListener();
    }

    @Override
    protected void loadData() {
        // The presenter is created here and reports to the IHttpDataResponse methods below.
        mDynaPresenter = new DynamicPresenter(this);
        mDynaPresenter.setIHttpListener(this);
        // The first argument fills the same slot that load-more fills with the last item's id.
        mDynaPresenter.getMyDynamicList("0", mGolfBean.getId());
        GolferBean golfBeanUser = UserInfoManager.getInstance().getCurrentGolfBean();
        // Ids are compared to tell whether the viewed user is the signed-in one.
        if (!golfBeanUser.getId().equals(mGolfBean.getId())) {
            mDynamicBar.setTitleText(mGolfBean.getNick());
            mHeadView.setPublishState();
        }
    }

    private void initListener() {
        mDynamicBar.setBarClickListener(this);
        mRecyclerView.setLoadMoreListener(new RecyclerViewEx.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The last loaded item's id drives the next request. For example, with 20 items
                // loaded, the id at index 19 is sent.
                int count = mAdapter.getDataList().size();
                DynamicItem item = mAdapter.getDataList().get(count - 1);
                mDynaPresenter.getMyDynamicMoreList(item.getId(), mGolfBean.getId());
                LogUtil.v(TAG, "-----");
            }
        });

        mAdapter.setOnItemClickListener(new AbsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object object) {
                DynamicDetailActivity.actionStart(MyDynamicActivity.this, (DynamicItem) object);
            }
        });

        mHeadView.setHeadClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.v(TAG, "onClick");
            }
        });

        mHeadView.setPublishClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PublishActivity.actionStart(MyDynamicActivity.this);
            }
        });
    }

    /**
     * Action codes are ignored; results arrive through onHttpRecvOK instead.
     */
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
            default:
                break;
        }
    }

    @Override
    public void onHttpRecvOK(int tag, Object result) {
        List<DynamicItem> dataItems = (List<DynamicItem>) result;

        // 16: first page of the dynamic list; anything else is a load-more page
        if (tag == BaseModel.ACTION_CODE_REQUEST_DYNAMIC_LIST) {
            // The first page is added with addDataList, and the loading and refresh indicators are
            // stopped.
            mAdapter.addDataList(dataItems);
            mRecyclerView.notifyMoreFinish(true);
            mCustomLayout.onLoadedComplete();
            mCustomLayout.getSwipeRefreshLayout().setRefreshing(false);
        } else {
            // A null or empty load-more page calls notifyMoreFinish(false) rather than true.
            if (dataItems != null && dataItems.size() > 0) {
                mAdapter.addMoreDataList(dataItems);
                mRecyclerView.notifyMoreFinish(true);
            } else {
                mRecyclerView.notifyMoreFinish(false);
            }
        }
    }

    @Override
    public void onHttpRecvError(int tag, String errMsg) {
        // A first-page failure shows the layout's error state; a load-more failure is only
        // reported to the list.
        if (tag == BaseModel.ACTION_CODE_REQUEST_DYNAMIC_LIST) {
            mCustomLayout.onLoadError();
        } else {
            mRecyclerView.notifyError();
        }
    }
}
