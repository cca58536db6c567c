/*
 * Friends' feed screen: once the activity exists it builds two presenters that report back through
 * onHttpRecvOK and onHttpRecvError by action code, binds a DynamicAdapter to a pull-to-refresh
 * list with auto load-more, then fetches the first page and checks for posts newer than the id
 * saved in MainPreference. The adapter's list is the shared state: EventBus events for a published
 * post, an edited post or a deleted id change it in place, and load-more pages from its last
 * item's id. Item clicks lead to score detail, the image viewer, post detail, a like request,
 * sharing or the poster's profile.
 */
package com.quarolio.golfer.activity.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarolio.golfer.EventBus.ModifyDynamicItem;
import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseFragment;
import com.quarolio.golfer.activity.dynamic.publish.PublishActivity;
import com.quarolio.golfer.activity.friend.FriendDetailActivity;
import com.quarolio.golfer.activity.friend.FriendListActivity;
import com.quarolio.golfer.activity.home.MatchDetailActivity;
import com.quarolio.golfer.activity.scanimage.ScanImageActivity;
import com.quarolio.golfer.adapter.DynamicAdapter;
import com.quarolio.golfer.bean.GolferBean;
import com.quarolio.golfer.bean.dynamic.DynamicItem;
import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IUpdateRemindListener;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.presenter.dynamic.DynamicPresenter;
import com.quarolio.golfer.presenter.dynamic.dynamicUpdatePresenter;
import com.quarolio.golfer.utils.ApiConstants;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.utils.MainPreference;
import com.quarolio.golfer.view.CustomRefreshLayout;
import com.quarolio.golfer.view.RecyclerViewEx;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态（好友圈）
 */
public class DynamicFragment extends AppBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, IViewActionListener, IHttpDataResponse, DynamicAdapter.IDynamicClickListner {

    /**
     * Root inflated in onCreateView; initViews finds every child through it.
     */
    private View mView;
    private CustomRefreshLayout mCustomLayout;
    private RecyclerViewEx mRecyclerView;
    private DynamicAdapter mAdapter;
    /**
     * Issues first-page, load-more and like requests.
     */
    private DynamicPresenter mDynamicPresenter;
    /**
     * Asked once in loadData whether posts newer than mLastDynamicId exist.
     */
    private dynamicUpdatePresenter mDynamicUpdatePresenter;
    /** 上次看过的最新动态 id */
    private String mLastDynamicId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, matched by the unregister in onDestroy, so
        // the onEventMainThread handlers below receive events from other screens on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** 发布了新动态 */
    public void onEventMainThread(DynamicItem item) {
        // New list with the published post first and the current items after it, so the new post
        // shows at the top.
        List<DynamicItem> dataItems = new ArrayList<>();
        dataItems.add(item);
        if (mAdapter.getDataList() != null) {
            dataItems.addAll(mAdapter.getDataList());
        }
        mAdapter.addDataList(dataItems);
        mRecyclerView.notifyDataChange();
        // Same call as after a non-empty first page in onHttpRecvOK, since the list now has at
        // least one item.
        mCustomLayout.onLoadedComplete();
    }

    /** 动态详情里点赞、评论后刷新 */
    public void onEventMainThread(ModifyDynamicItem modifyDynamicItem) {
        refreshItem(modifyDynamicItem.getDynamicItem());
    }

    /** 动态被删除 */
    public void onEventMainThread(String dynamicId) {
        // Removes the first post whose id equals dynamicId and stops; no match or a null list
        // changes nothing.
        List<DynamicItem> dataItems = mAdapter.getDataList();
        for (int i = 0; dataItems != null && i < dataItems.size(); i++) {
            if (dataItems.get(i).getId().equals(dynamicId)) {
                dataItems.remove(i);
                mRecyclerView.notifyDataChange();
                break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_dynamic, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup waits until here so mView exists and the activity is attached before presenters
        // and listeners are created.
        initVariables();
        initViews();
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint can arrive before attachment, hence the null check below; the host activity
        // must implement IUpdateRemindListener for the cast to succeed.
        super.setUserVisibleHint(isVisibleToUser);
        // 进入动态页，隐藏新动态提示
        if (isVisibleToUser && getActivity() != null) {
            ((IUpdateRemindListener) getActivity()).remind(IUpdateRemindListener.DYNAMIC_HIDE);
        }
    }

    private void initVariables() {
        mDynamicPresenter = new DynamicPresenter(this);
        // Both presenters report to this fragment, so the HTTP callbacks tell their replies apart
        // only by action code.
        mDynamicPresenter.setIHttpListener(this);
        mDynamicUpdatePresenter = new dynamicUpdatePresenter(this);
        mDynamicUpdatePresenter.setIHttpListener(this);
        mAdapter = new DynamicAdapter();
        mAdapter.setDynamicClickListner(this);
    }

    private void initViews() {
        mCustomLayout = (CustomRefreshLayout) mView.findViewById(R.id.dynamic_custom_layout);
        mCustomLayout.setSwipeRefreshListener(this);
        mRecyclerView = mCustomLayout.getRecyclerViewList();
        mRecyclerView.setMultiType(true);
        mRecyclerView.setAutoLoadMoreEnable(true);
        mRecyclerView.setAdapter(mAdapter);
        // Pages by the id of the last loaded post; with nothing loaded it falls back to the
        // first-page request with "0".
        mRecyclerView.setLoadMoreListener(new RecyclerViewEx.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                List<DynamicItem> dataItems = mAdapter.getDataList();
                if (dataItems == null || dataItems.isEmpty()) {
                    mDynamicPresenter.getDynamicList("0");
                } else {
                    mDynamicPresenter.getDynamicMoreList(dataItems.get(dataItems.size() - 1).getId());
                }
            }
        });
        mView.findViewById(R.id.tv_publish).setOnClickListener(this);
        mView.findViewById(R.id.tv_friend_list).setOnClickListener(this);
        mView.findViewById(R.id.tv_discover).setOnClickListener(this);
        mView.findViewById(R.id.tv_scan).setOnClickListener(this);
    }

    private void loadData() {
        // The saved id is read before fetching because a successful first page overwrites it; the
        // update check and mLastDynamicId keep the old value.
        mLastDynamicId = MainPreference.getUpdateDynamicId();
        mDynamicPresenter.getDynamicList("0");
        mDynamicUpdatePresenter.dynamicUpdate(mLastDynamicId);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the first page with "0"; the reply takes the same branch as the
        // initial load.
        mDynamicPresenter.getDynamicList("0");
    }

    /**
     * Replaces the post with the same id in place; a null item, a null list or no match leaves the
     * list unchanged.
     */
    private void refreshItem(DynamicItem item) {
        List<DynamicItem> dataItems = mAdapter.getDataList();
        for (int i = 0; item != null && dataItems != null && i < dataItems.size(); i++) {
            if (dataItems.get(i).getId().equals(item.getId())) {
                dataItems.set(i, item);
                mRecyclerView.notifyDataChange();
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_publish:
                PublishActivity.actionStart(getContext());
                break;
            case R.id.tv_friend_list:
                startActivity(FriendListActivity.actionStart(getContext()));
                break;
            case R.id.tv_discover:
                startActivity(new Intent(getContext(), DiscoverActivity.class));
                break;
            case R.id.tv_scan:
                startActivity(new Intent(getContext(), BarcodeScanActivity.class));
                break;
        }
    }

    @Override
    public void OnClickEvent(int eventID, View view, Object object) {
        // Every adapter event carries the clicked post as object.
        DynamicItem item = (DynamicItem) object;
        switch (eventID) {
            case DynamicAdapter.SCORE_EVENT:
                startActivity(MatchDetailActivity.actionStart(getContext(), AppConstants.TYPE_MATCH_DETAIL_DEFAULT, item.getScoreId()));
                break;
            case DynamicAdapter.IMAGE_EVENT:
                // Only the post's first picture opens in the viewer; zoom_in pairs with the
                // viewer's zoom_out on finish.
                List<String> imageUrls = new ArrayList<>();
                imageUrls.add(item.getPicture().get(0).getUrl());
                ScanImageActivity.actionStart(getContext(), imageUrls);
                getActivity().overridePendingTransition(R.anim.zoom_in, 0);
                break;
            case DynamicAdapter.COMMENT_EVENT:
                DynamicDetailActivity.actionStart(getContext(), item);
                break;
            case DynamicAdapter.LIKE_EVENT:
                mDynamicPresenter.requestLike(item.getId());
                break;
            case DynamicAdapter.SHARE_EVENT:
                actionShare(item);
                break;
            case DynamicAdapter.HEAD_EVENT:
                actionIconClick(item.getUser());
                break;
        }
    }

    /** 好友进入详情(发消息)，非好友进入添加 */
    private void actionIconClick(GolferBean golferBean) {
        // Defaults to the add-friend page and switches to messaging when the poster's id is in the
        // cached friend list; a null list counts as no friends.
        int type = FriendDetailActivity.TYPE_ADD_FRIEND;
        List<GolferBean> friends = UserInfoManager.getInstance().getUserFriends();
        for (int i = 0; friends != null && i < friends.size(); i++) {
            if (friends.get(i).getId().equals(golferBean.getId())) {
                type = FriendDetailActivity.TYPE_SEND_MSG;
            }
        }
        startActivity(FriendDetailActivity.actionStart(getContext(), golferBean, type));
    }

    private void actionShare(DynamicItem dynamicItem) {
        UMImage image = new UMImage(getActivity(), dynamicItem.getLinkImg());
        // The target URL is the server's share page for this post id; the listener callbacks are
        // empty, so share outcomes are not acted on.
        new ShareAction(getActivity()).setDisplayList(AppConstants.SHARE_DISPLAY_LIST)
                .withText(dynamicItem.getText()).withTitle(AppConstants.SHARE_DEFAULT_TITLE)
                .withTargetUrl(ApiConstants.sServerApiHost + "web/shareDynamic?dynamicId=" + dynamicItem.getId())
                .withMedia(image)
                .setListenerList(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                }).open();
    }

    @Override
    public Object actionPerformed(int actionCode, Object... args) {
        // No view actions are handled here.
        return null;
    }

    @Override
    public void onHttpRecvOK(int tag, Object result) {
        switch (tag) {
            case BaseModel.ACTION_CODE_REQUEST_DYNAMIC_LIST:
                // First page or refresh: the list goes to addDataList, paging and the refresh
                // spinner are reset, and an empty or null result shows the empty state.
                List<DynamicItem> dataItems = (List<DynamicItem>) result;
                mAdapter.addDataList(dataItems);
                mRecyclerView.notifyMoreFinish(true);
                mCustomLayout.getSwipeRefreshLayout().setRefreshing(false);
                if (dataItems == null || dataItems.isEmpty()) {
                    mCustomLayout.onLoadEmpty();
                } else {
                    mCustomLayout.onLoadedComplete();
                    // Stores the first item's id as the last seen post, which the next loadData
                    // compares against.
                    MainPreference.setUpdateDynamicId(dataItems.get(0).getId());
                }
                break;
            case BaseModel.ACTION_CODE_REQUEST_DYNAMIC_MORE:
                List<DynamicItem> moreItems = (List<DynamicItem>) result;
                // Non-empty pages are appended and true is passed to notifyMoreFinish; an empty or
                // null page passes false.
                if (moreItems != null && moreItems.size() > 0) {
                    mAdapter.addMoreDataList(moreItems);
                    mRecyclerView.notifyMoreFinish(true);
                } else {
                    mRecyclerView.notifyMoreFinish(false);
                }
                break;
            case BaseModel.ACTION_CODE_REQUEST_DYNAMIC_DETAIL:
                refreshItem((DynamicItem) result);
                break;
            case BaseModel.ACTION_CODE_REQUEST_DYNAMIC_UPDATE:
                // 有比上次看过的更新的动态，提示
                DynamicItem newest = (DynamicItem) result;
                // E.g. saved id "120" and newest "125" differ, so the host shows the reminder;
                // equal ids or a null result show nothing.
                if (newest != null && newest.getId() != null && !newest.getId().equals(mLastDynamicId)) {
                    ((IUpdateRemindListener) getActivity()).remind(IUpdateRemindListener.DYNAMIC_REMIND);
                }
                break;
        }
    }

    @Override
    public void onHttpRecvError(int tag, String msg) {
        // Update-check failures stay silent, load-more failures only mark the list's error,
        // first-page failures set the error state and toast; anything else just toasts.
        switch (tag) {
            case BaseModel.ACTION_CODE_REQUEST_DYNAMIC_LIST:
                mCustomLayout.onLoadError();
                showErrorMsg(msg);
                break;
            case BaseModel.ACTION_CODE_REQUEST_DYNAMIC_MORE:
                mRecyclerView.notifyError();
                break;
            case BaseModel.ACTION_CODE_REQUEST_DYNAMIC_UPDATE:
                break;
            default:
                showErrorMsg(msg);
                break;
        }
    }
}
