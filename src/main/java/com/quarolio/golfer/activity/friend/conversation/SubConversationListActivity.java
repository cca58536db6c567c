/*
 * Lists the users held in UserInfoManager's cached request list and lets the user accept one by
 * tapping it. A tap remembers the chosen GolferBean and asks FriendPresenter to confirm it. The
 * presenter reports loading, success and failure back through actionPerformed. On success,
 * notifyData sets that entry's status to "0", writes the list back to the cache, redraws the
 * adapter and requests the friend list again.
 */
package com.quarolio.golfer.activity.friend.conversation;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.adapter.SubConversationListAdapter;
import com.quarolio.golfer.androidlib.view.indexRecycleView.widget.DividerDecoration;
import com.quarolio.golfer.bean.GolferBean;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.presenter.friend.FriendPresenter;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.view.TitleBar;

import java.util.List;

public class SubConversationListActivity extends AppBaseActivity implements TitleBar.IBarClickListener, IViewActionListener {

    private RecyclerView mRecyclerView;
    private SubConversationListAdapter mSubConversationListAdapter;
    private GolferBean mGolferBean;
    private FriendPresenter mFriendPresenter;
    private List<GolferBean> mGolferBeans;
    private TitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so any findViewById done from within the base
        // onCreate can find this screen's views.
        setContentView(R.layout.act_rong_friend);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        mFriendPresenter = new FriendPresenter(this);
        // The adapter starts with no data, and loadData fills it from the cache.
        mSubConversationListAdapter = new SubConversationListAdapter(this, null);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar_sub_conversation_list);
        mTitleBar.setBarClickListener(this);
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar_friend_sub);
        initRecyclerView();
    }

    @Override
    protected void loadData() {
        // When the cache returns null, the adapter stays empty and mGolferBeans stays null.
        List<GolferBean> golferBeans = UserInfoManager.getInstance().getRequestGolferBeans();
        if (golferBeans != null) {
            mGolferBeans = golferBeans;
            mSubConversationListAdapter.setGolferBeans(golferBeans);
        }
    }

    private void initRecyclerView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_friend);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mSubConversationListAdapter);
        mRecyclerView.addItemDecoration(new DividerDecoration(this));
        mSubConversationListAdapter.setOnItemClickListener(new SubConversationListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object object) {
                // Kept in a field because the confirm result arrives later through
                // actionPerformed, which must know which entry was accepted. A second tap before
                // that result replaces it.
                mGolferBean = (GolferBean) object;
                mFriendPresenter.requestConfirmFriend(mGolferBean.getId());
            }
        });
    }

    @Override
    public void titleBarEvent(int type) {
        switch (type) {
            // Only the left title-bar button is handled; any other type is ignored.
            case AppConstants.ACTION_CODE_TITLE_BAR_LEFT:
                finish();
                break;
        }
    }

    @Override
    public Object actionPerformed(int actionCode, Object... args) {
        String errorMsg;
        switch (actionCode) {
            case AppConstants.ACTION_CODE_COMMON_SHOW_LOADING:
                showProgressBar();
                break;
            case AppConstants.ACTION_CODE_COMMON_HIDE_LOADING:
                hideProgressBar();
                break;
            case AppConstants.ACTION_CODE_COMMON_HTTP_REQ_SUCCESS:
                showSuccessMsg(getString(R.string.module_friend_accept_success));
                notifyData();
                break;
            case AppConstants.ACTION_CODE_COMMON_HTTP_REQ_FAILED:
                // Failure passes the message as the first argument; String.valueOf turns a null
                // into "null".
                errorMsg = String.valueOf(args[0]);
                showErrorMsg(errorMsg);
                break;
        }
        return null;
    }

    /**
     * Marks the accepted user in the in-memory list, saves it back to the cache and redraws the
     * list. Entries are matched by id, and only the first match is changed.
     */
    private void notifyData() {
        for (GolferBean golferBean : mGolferBeans) {
            if (golferBean.getId().equals(mGolferBean.getId())) {
                golferBean.setFriendStatus("0");
                break;
            }
        }
        // Writing the list back means the next loadData reads the updated status instead of the
        // old one.
        UserInfoManager.getInstance().cacheRequestGolferBean(mGolferBeans);
        mSubConversationListAdapter.setGolferBeans(mGolferBeans);
        mFriendPresenter.requestFriends(false);
    }
}
