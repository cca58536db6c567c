/*
 * Shows one feed post with its header, a paged comment list and a comment box, and lets the user
 * like, comment, reply, share, report or delete it. The post arrives as a serializable intent
 * extra and is drawn at once from that copy, then replaced by the server's detail. User actions go
 * to the presenter, which answers through onHttpRecvOK by action code. Most successful writes
 * fetch the detail again, and actionDetailResult then redraws the header and comments and posts
 * the changed item on EventBus. mGolferId and mGolferNick hold the reply target between a comment
 * tap and the send, and each detail refresh resets them.
 */
package com.quarolio.golfer.activity.dynamic;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarolio.golfer.EventBus.ModifyDynamicItem;
import com.quarolio.golfer.R;
import com.quarolio.golfer.activity.AppBaseActivity;
import com.quarolio.golfer.activity.friend.FriendDetailActivity;
import com.quarolio.golfer.activity.home.MatchDetailActivity;
import com.quarolio.golfer.activity.scanimage.ScanImageActivity;
import com.quarolio.golfer.adapter.DynamicDetailAdapter;
import com.quarolio.golfer.androidlib.view.indexRecycleView.adapter.expandRecyclerviewadapter.StickyRecyclerHeadersDecoration;
import com.quarolio.golfer.androidlib.view.indexRecycleView.widget.DividerDecoration;
import com.quarolio.golfer.bean.GolferBean;
import com.quarolio.golfer.bean.UserBean;
import com.quarolio.golfer.bean.dynamic.CommentItem;
import com.quarolio.golfer.bean.dynamic.DynamicItem;
import com.quarolio.golfer.bean.dynamic.LikeItem;
import com.quarolio.golfer.listener.IHttpDataResponse;
import com.quarolio.golfer.listener.IViewActionListener;
import com.quarolio.golfer.manager.UserInfoManager;
import com.quarolio.golfer.model.BaseModel;
import com.quarolio.golfer.presenter.dynamic.DynamicDetailPresenter;
import com.quarolio.golfer.utils.ApiConstants;
import com.quarolio.golfer.utils.AppConstants;
import com.quarolio.golfer.view.CustomRefreshLayout;
import com.quarolio.golfer.view.DynamicDetailHeadView;
import com.quarolio.golfer.view.RecyclerViewEx;
import com.quarolio.golfer.view.TitleBar;
import com.quarolio.golfer.view.actionsheet.model.ActionSheetItem;
import com.quarolio.golfer.view.actionsheet.view.ActionSheetAlertDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the single callback target for header clicks, the send button, the title bar, the
 * presenter's loading signals, HTTP results and adapter item clicks, so each interface method
 * dispatches on a code or view id.
 */
public class DynamicDetailActivity extends AppBaseActivity implements DynamicDetailHeadView.OnHeaderItemClickListener
        , View.OnClickListener, TitleBar.IBarClickListener, IViewActionListener, IHttpDataResponse
        , DynamicDetailAdapter.OnItemClickListener
{
    /**
     * "0" has two roles: as the reply target it means a plain comment to nobody, and as the
     * comment-page cursor it means start from the beginning.
     */
    public static final String COMMENT_GOLFER_DEFAULT = "0";
    /**
     * Intent key for the serializable post that actionStart writes and initVariables reads back.
     */
    public static final String EXTRA_DYNAMIC_ITEM = "dynamic_item";
	private TitleBar mTitleBar;
    private CustomRefreshLayout mCustomRefreshLayout;
    private RecyclerViewEx mRecyclerViewEx;
    private DynamicDetailHeadView mHeadView;
    private EditText mEtComment;
    private TextView mTvSendComment;


    private DynamicDetailPresenter mDynamicDetailPresenter;
    private DynamicDetailAdapter mDynamicDetailAdapter;

    private List<LikeItem> mLikeItems;
    private List<CommentItem> mCommentItems;
    /**
     * Friend list of the current user, checked in actionIconClick to pick between the add-friend
     * and send-message profile modes.
     */
    private List<GolferBean> mGolferBeans;

    /**
     * Compared by id with comment and post authors to decide whether delete or reply/report
     * actions are offered.
     */
    private UserBean mCurrentUserBean;

    /**
     * The post being shown; replaced wholesale by each detail result in refreshAllViews, so other
     * code must read it again rather than keep a reference.
     */
    private DynamicItem mDynamicItem;

    /**
     * Invalidated after every data change so the sticky headers match the adapter's current rows.
     */
    private StickyRecyclerHeadersDecoration headersDecor;
    /**
     * Created at most once, the first time more than one comment is present, so repeated refreshes
     * do not stack dividers.
     */
    private DividerDecoration mDividerDecoration;

    /**
     * Each dialog is rebuilt every time it is shown and kept in a field only so its item listeners
     * can dismiss it.
     */
    private ActionSheetAlertDialog mReportAndDeleteDialog;
    private ActionSheetAlertDialog mDeleteCommentDialog;
    private ActionSheetAlertDialog mReportDetailDialog;

    /**
     * Id of the golfer being replied to; stays "0" for a plain comment, set in actionCommentClick
     * and reset in actionDetailResult.
     */
    private String mGolferId = COMMENT_GOLFER_DEFAULT;
    private String mGolferNick;

    public static void actionStart(Context ctx, DynamicItem dynamicItem){
        Intent intent = new Intent(ctx, DynamicDetailActivity.class);
        intent.putExtra(EXTRA_DYNAMIC_ITEM, dynamicItem);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so anything the base class does during onCreate
        // can already find this layout's views.
        setContentView(R.layout.act_dynamic_detail);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        mCurrentUserBean = UserInfoManager.getInstance().getCurrentUser();
        mGolferBeans = UserInfoManager.getInstance().getUserFriends();
        mDynamicDetailPresenter = new DynamicDetailPresenter(this);
        mDynamicDetailPresenter.setIHttpListener(this);
        // May be null when the extra is missing; loadData then shows a message and closes the
        // screen instead of requesting details.
        mDynamicItem = (DynamicItem)getIntent().getSerializableExtra(EXTRA_DYNAMIC_ITEM);
        if(mDynamicItem != null){
            mCommentItems = mDynamicItem.getComment();
            mLikeItems = mDynamicItem.getLike();
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // mProgressBar is inherited and is what showProgressBar and hideProgressBar toggle when
        // the presenter signals loading.
        mProgressBar = (ProgressBar)findViewById(R.id.progressbar_dynamic_detail);
        mTitleBar = (TitleBar)findViewById(R.id.dynamic_detail_title_bar);
        mTitleBar.setBarClickListener(this);
        mCustomRefreshLayout = (CustomRefreshLayout)findViewById(R.id.dynamic_detail_custom_layout);
        // Pull-to-refresh is off; new comment pages come only from load-more at the bottom or a
        // footer tap.
        mCustomRefreshLayout.setSwipRefreshEnabled(false);
        mRecyclerViewEx = mCustomRefreshLayout.getRecyclerViewList();
        mRecyclerViewEx.setMultiType(false);
        mRecyclerViewEx.setAutoLoadMoreEnable(true);
        mHeadView = new DynamicDetailHeadView(this);
        mHeadView.setOnHeaderItemClickListener(this);
        // The header is bound from the intent copy before any request, so the post is visible
        // while the detail loads.
        mHeadView.setData(mDynamicItem);
        mRecyclerViewEx.addHeadView(mHeadView);
        mEtComment = (EditText)findViewById(R.id.et_comment);
        addTextWatcher();
        mTvSendComment = (TextView)findViewById(R.id.tv_send_comment);
        mTvSendComment.setOnClickListener(this);
    }

    /**
     * Both load-more and the footer use the last loaded comment's id as a cursor; for example,
     * with ten comments whose last id is "57" they request comments after "57", and with none they
     * pass "0". This reads the adapter, so it may only run after loadData has created it.
     */
    private void initListener(){
        mRecyclerViewEx.setLoadMoreListener(new RecyclerViewEx.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                int count = mDynamicDetailAdapter.getDataList().size();
                if(count == 0){
                    mDynamicDetailPresenter.requestComments(mDynamicItem.getId(), COMMENT_GOLFER_DEFAULT);
                }else{
                    CommentItem commentItem = mDynamicDetailAdapter.getDataList().get(count-1);
                    mDynamicDetailPresenter.requestComments(mDynamicItem.getId(), commentItem.getId());
                }
            }
        });

        mRecyclerViewEx.setFooterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int count = mDynamicDetailAdapter.getDataList().size();
                if(count == 0){
                    mDynamicDetailPresenter.requestComments(mDynamicItem.getId(), COMMENT_GOLFER_DEFAULT);
                }else{
                    CommentItem commentItem = mDynamicDetailAdapter.getDataList().get(count-1);
                    mDynamicDetailPresenter.requestComments(mDynamicItem.getId(), commentItem.getId());
                }
            }
        });

        // Any change of scroll state hides the soft keyboard, so scrolling the list dismisses an
        // open comment box.
        mRecyclerViewEx.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hideSoftInputFromWindow();
            }
        });
    }

    private void addTextWatcher() {
        mEtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The send button is enabled only while the box holds text, which keeps onClick
                // from sending an empty comment once typing has started.
                if(TextUtils.isEmpty(charSequence)){
                    mTvSendComment.setEnabled(false);
                }else{
                    mTvSendComment.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void loadData(){
        // The adapter is created and attached before initListener, because the load-more and
        // footer listeners read its data list.
        mDynamicDetailAdapter = new DynamicDetailAdapter();
        mDynamicDetailAdapter.setOnItemClickListener(this);
        mRecyclerViewEx.setAdapter(mDynamicDetailAdapter);
        mRecyclerViewEx.notifyDataChange();
        mCustomRefreshLayout.onLoadedComplete();
        initListener();
        headersDecor = new StickyRecyclerHeadersDecoration(mDynamicDetailAdapter);
        mRecyclerViewEx.addItemDecoration(headersDecor);
        // A full dataset change also rebuilds the sticky headers, covering changes that do not go
        // through refreshCommentAdapter or refreshAllViews.
        mDynamicDetailAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        if(mDynamicItem == null){
            showErrorMsg("\u6b64\u52a8\u6001\u5df2\u5220\u9664");
            finish();
        }else{
            // The first detail request; its result arrives as ACTION_CODE_REQUEST_DYNAMIC_DETAIL
            // and fills both header and comments through actionDetailResult.
            mDynamicDetailPresenter.requestDynamicDetail(mDynamicItem.getId(), true);
        }
    }

    /**
     * Hands mCommentItems to the adapter through addDataList; a null or empty list is swapped for
     * a new empty list, so mCommentItems is never null after this runs. Both branches then refresh
     * the list and end the loading state.
     */
    private void refreshCommentAdapter() {
        if(mCommentItems != null && mCommentItems.size() != 0){
            if(mCommentItems.size() > 1 && mDividerDecoration == null){
                mDividerDecoration = new DividerDecoration(this);
                mRecyclerViewEx.addItemDecoration(mDividerDecoration);
            }
            mDynamicDetailAdapter.addDataList(mCommentItems);
            mRecyclerViewEx.notifyDataChange();
            mCustomRefreshLayout.onLoadedComplete();
        }else{
            mCommentItems = new ArrayList<>();
            mDynamicDetailAdapter.addDataList(mCommentItems);
            mRecyclerViewEx.notifyDataChange();
            mCustomRefreshLayout.onLoadedComplete();
        }
        headersDecor.invalidateHeaders();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_send_comment:
                hideSoftInputFromWindow();
                String commentText;
                // A plain comment sends the raw text, while a reply wraps the nick and text in the
                // dynamic_detail_comment_content format.
                if(mGolferId == COMMENT_GOLFER_DEFAULT){
                    commentText = mEtComment.getText().toString();
                }else{
                    commentText = getString(R.string.dynamic_detail_comment_content, mGolferNick, mEtComment.getText().toString());
                }
                // On success the presenter reports ACTION_CODE_REQUEST_DYNAMIC_COMMENT, which
                // triggers a fresh detail fetch that shows the new comment and clears the box.
                mDynamicDetailPresenter.requestDynamicComment(mDynamicItem.getId(), mGolferId, commentText);
                break;
        }
    }

    @Override
    public void titleBarEvent(int type) {
        switch (type) {
            // The left bar button closes the screen, and the right one opens the delete-or-report
            // sheet.
            case AppConstants.ACTION_CODE_TITLE_BAR_LEFT:
                finish();
                break;
            case AppConstants.ACTION_CODE_TITLE_BAR_RIGHT:
                showReportAndDeleteDialog();
                break;
        }
    }

    @Override
    public void onHeaderItemClick(int tag, View view) {
        switch (tag){
            case DynamicDetailHeadView.TAG_LIKE:
                actionLikeAnim(mDynamicItem, view);
                break;
            case DynamicDetailHeadView.TAG_LIKE_MORE:
                DynamicLikeActivity.actionStart(this, mDynamicItem);
                break;
            case DynamicDetailHeadView.TAG_COMMENT:
                // Opens the keyboard and focuses the box with the add-comment hint for a plain
                // comment on the post.
                toggleSoftInput();
                mEtComment.requestFocus();
                mEtComment.setHint(R.string.dynamic_detail_comment_hint_add);
                break;
            case DynamicDetailHeadView.TAG_SHARE:
                actionShare(mDynamicItem);
                break;
            case DynamicDetailHeadView.TAG_ICON:
                actionIconClick(mDynamicItem.getUser());
                break;
            case DynamicDetailHeadView.TAG_SCORE:
                Intent intent = MatchDetailActivity.actionStart(this, AppConstants.TYPE_MATCH_DETAIL_DEFAULT, mDynamicItem.getScoreId());
                startActivity(intent);
                break;
            case DynamicDetailHeadView.TAG_IMG:
                // Only the first picture is opened, wrapped in a one-item list; this assumes the
                // post has at least one picture when the image tag fires.
                String imageUrl = mDynamicItem.getPicture().get(0).getUrl();
                List<String> imageUrls = new ArrayList<>();
                imageUrls.add(imageUrl);
                ScanImageActivity.actionStart(this, imageUrls);
                // Plays the zoom_in enter animation for the image viewer and no exit animation for
                // this screen.
                overridePendingTransition(R.anim.zoom_in, 0);
                break;
        }
    }

    /**
     * Scales the like view to 1.5x around its centre over 150 ms, and applies the like only in
     * onAnimationEnd, so the count changes after the pulse finishes.
     */
    private void actionLikeAnim(final DynamicItem dynamicItem, View view) {
        Animation animation = new ScaleAnimation(1.0f, 1.5f,1.0f,1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(150);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                actionLike(dynamicItem);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animation);
    }

    /**
     * Updates the post locally before the server answers; with like state "0" and likeNum "4", the
     * count becomes "5", the state "1" and the current user is put first in the like list.
     * Otherwise the count drops by one, the state goes back to "0" and the user's entry is
     * removed. The like request is sent last, and its success fetches the detail again.
     */
    private void actionLike(DynamicItem dynamicItem) {
        if(dynamicItem.getLike_state().equals("0")){ //点赞
            // Integer.valueOf throws NumberFormatException if likeNum is null or not a number, so
            // the server must send a numeric string.
            int res = Integer.valueOf(dynamicItem.getLikeNum());
            dynamicItem.setLikeNum(String.valueOf(res+1));
            dynamicItem.setLike_state("1");
            List<LikeItem> likeItems = dynamicItem.getLike();
            LikeItem likeItem= new LikeItem();
            likeItem.setDynamicId(dynamicItem.getId());
            likeItem.setUser(UserInfoManager.getInstance().getCurrentGolfBean());
            likeItems.add(0, likeItem);
            dynamicItem.setLike(likeItems);
        }else{
            int res = Integer.valueOf(dynamicItem.getLikeNum());
            dynamicItem.setLikeNum(String.valueOf(res-1));
            dynamicItem.setLike_state("0");
            List<LikeItem> likeItems = dynamicItem.getLike();
            GolferBean golferBean = UserInfoManager.getInstance().getCurrentGolfBean();
            LikeItem deleteLikeItem = null;
            // The loop does not stop at the first match, so if the user appears twice only the
            // last matching entry is removed.
            for(LikeItem likeItem : likeItems){
                GolferBean cmpGolferBean = likeItem.getUser();
                if(golferBean.getId().equals(cmpGolferBean.getId())){
                    deleteLikeItem = likeItem;
                }
            }
            if(deleteLikeItem != null)
                likeItems.remove(deleteLikeItem);
            dynamicItem.setLike(likeItems);
        }
        actionDetailResult(dynamicItem);
        mDynamicDetailPresenter.requestLike(dynamicItem.getId());
    }

    /**
     * Used both for the local like update and for each server detail, so any like or detail
     * refresh also clears the typed text and drops a pending reply target.
     */
    private void actionDetailResult(DynamicItem dynamicItem){
        refreshAllViews(dynamicItem);
        // Posts the changed item so other subscribed screens can update their copy of this post.
        EventBus.getDefault().post(new ModifyDynamicItem(dynamicItem));
        mEtComment.setText("");
        mGolferId = COMMENT_GOLFER_DEFAULT;
        mGolferNick = "";
        mEtComment.setHint(R.string.dynamic_detail_comment_hint);
    }

    @Override
    public Object actionPerformed(int actionCode, Object... params) {
        switch (actionCode) {
            case AppConstants.ACTION_CODE_COMMON_SHOW_LOADING:
                showProgressBar();
                break;

            case AppConstants.ACTION_CODE_COMMON_HIDE_LOADING:
                hideProgressBar();
                break;
        }
        return null;
    }

    @Override
    public void onHttpRecvOK(int action, Object object) {
        switch (action){
            case BaseModel.ACTION_CODE_REQUEST_LIKE:
                // After a like succeeds the detail is fetched again with false, where the other
                // refreshes pass true.
                mDynamicDetailPresenter.requestDynamicDetail(mDynamicItem.getId(), false);
                break;
            case BaseModel.ACTION_CODE_REQUEST_DYNAMIC_DETAIL:
                actionDetailResult((DynamicItem)object);
                break;
            case BaseModel.ACTION_CODE_REQUEST_DYNAMIC_COMMENT:
                mDynamicDetailPresenter.requestDynamicDetail(mDynamicItem.getId(), true);
                break;
            case BaseModel.ACTION_CODE_REQUEST_DELETE_COMMENT:
                mDynamicDetailPresenter.requestDynamicDetail(mDynamicItem.getId(), true);
                break;
            case BaseModel.ACTION_CODE_REQUEST_DYNAMIC_COMMENTS:
                // A page of comments is appended through the list overload of refreshAllViews
                // instead of replacing the list.
                refreshAllViews((List<CommentItem>)object);
                break;
            case BaseModel.ACTION_CODE_REQUEST_DYNAMIC_REPORT:
                showSuccessMsg(String.valueOf(object));
                break;
            case BaseModel.ACTION_CODE_REQUEST_DELETE_DYNAMIC:
                showSuccessMsg(String.valueOf(object));
                // Posts the bare post id, an event type distinct from ModifyDynamicItem, so
                // subscribers can drop the deleted post before this screen finishes.
                EventBus.getDefault().post(mDynamicItem.getId());
                finish();
                break;
        }
    }


    @Override
    public void onHttpRecvError(int action, String errorMsg) {
        showErrorMsg(errorMsg);
    }

    /**
     * Appends a fetched page and tells the list whether it got items, then copies the adapter's
     * full list into the post and rebinds the header so the header matches the loaded comments.
     */
    private void refreshAllViews(List<CommentItem> commentItems){
        if(commentItems != null && commentItems.size() > 0) {
            mDynamicDetailAdapter.addMoreDataList(commentItems);
            mRecyclerViewEx.notifyMoreFinish(true);
        }else{
            mRecyclerViewEx.notifyMoreFinish(false);
        }
        mDynamicItem.setComment(mDynamicDetailAdapter.getDataList());
        mHeadView.setData(mDynamicItem);
        headersDecor.invalidateHeaders();
    }

    /**
     * A null detail is ignored; otherwise it becomes the current post, the header is rebound, and
     * its comment list is handed to refreshCommentAdapter.
     */
    private void refreshAllViews(DynamicItem dynamicItem){
        if(dynamicItem != null){
            mDynamicItem = dynamicItem;
            mHeadView.setData(dynamicItem);
            mCommentItems = mDynamicItem.getComment();
            refreshCommentAdapter();
        }
    }

    @Override
    public void onItemClick(int viewId, View view) {
        switch (viewId){
            case DynamicDetailAdapter.TYPE_CLICK_COMMENT:
                actionCommentClick(view);
                break;
            case DynamicDetailAdapter.TYPE_CLICK_ICON:
                actionIconClick((GolferBean)view.getTag());
                break;
        }
    }

    /**
     * A tap on the user's own comment offers delete; a tap on anyone else's comment switches the
     * box to reply mode by storing that golfer's id and nick and showing a hint with the nick.
     */
    private void actionCommentClick(View view) {
        CommentItem commentItem = (CommentItem)view.getTag();
        if(commentItem != null){
            GolferBean golferBean = commentItem.getUser();
            if(golferBean.getId().equals(mCurrentUserBean.getId())){
                showDeleteCommentDialog(commentItem);
            }else{
                toggleSoftInput();
                mEtComment.requestFocus();
                mGolferId = golferBean.getId();
                mGolferNick = golferBean.getNick();
                mEtComment.setHint(getString(R.string.dynamic_detail_comment_hint_other, golferBean.getNick()));
            }
        }
    }

    /**
     * The sheet has a single delete item; a successful delete triggers a fresh detail fetch that
     * drops the comment from the list.
     */
    private void showDeleteCommentDialog(final CommentItem commentItem) {
        List<ActionSheetItem> actionSheetItems = new ArrayList<>();
        ActionSheetItem actionSheetItemTake = new ActionSheetItem(getString(R.string.common_delete), new ActionSheetItem.OnSheetItemClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                mDeleteCommentDialog.dismiss();
                mDynamicDetailPresenter.requestDeleteComment(mDynamicItem.getId(), commentItem.getId());
            }
        }, Color.BLACK);
        actionSheetItems.add(actionSheetItemTake);
        mDeleteCommentDialog = new ActionSheetAlertDialog(this, actionSheetItems, true);
        mDeleteCommentDialog.show();
    }

    /**
     * A null user does nothing. Otherwise the user is a stranger unless their id matches a friend;
     * with friend ids 3 and 8, tapping 8 opens the profile in send-message mode, and tapping 5
     * opens it in add-friend mode.
     */
    private void actionIconClick(GolferBean golferBean) {
        if(golferBean != null){
            boolean isStranger = true;
            if(mGolferBeans == null || mGolferBeans.size() == 0){
                isStranger = true;
            }else{
                for(GolferBean golferBeanLocal: mGolferBeans){
                    // The flag is overwritten on each pass, so the break right after a match is
                    // what keeps it false.
                    isStranger = !golferBeanLocal.getId().equals(golferBean.getId());
                    if(!isStranger){
                        break;
                    }
                }
            }
            Intent intent = FriendDetailActivity.actionStart(this, golferBean, isStranger ? FriendDetailActivity.TYPE_ADD_FRIEND : FriendDetailActivity.TYPE_SEND_MSG);
            startActivity(intent);
        }
    }

    /**
     * Nothing is shown when the post has no author. The author sees only Delete, and anyone else
     * sees only Report, which leads to the reason sheet.
     */
    private void showReportAndDeleteDialog() {
        if(mDynamicItem.getUser() != null) {
            List<ActionSheetItem> actionSheetItems = new ArrayList<>();
            if(mDynamicItem.getUser().getId().equals(mCurrentUserBean.getId())){
                ActionSheetItem actionSheetItemDelete = new ActionSheetItem(getString(R.string.common_delete), new ActionSheetItem.OnSheetItemClickListener() {
                    @Override
                    public void onClick(View v, Dialog dialog) {
                        mReportAndDeleteDialog.dismiss();
                        mDynamicDetailPresenter.requestDeleteDynamic(mDynamicItem.getId());
                    }
                }, Color.BLACK);
                actionSheetItems.add(actionSheetItemDelete);
            }
            if(!mDynamicItem.getUser().getId().equals(mCurrentUserBean.getId())) {
                ActionSheetItem actionSheetItemReport = new ActionSheetItem(getString(R.string.common_report), new ActionSheetItem.OnSheetItemClickListener() {
                    @Override
                    public void onClick(View v, Dialog dialog) {
                        mReportAndDeleteDialog.dismiss();
                        showReportDetailDialog();
                    }
                }, Color.BLACK);
                actionSheetItems.add(actionSheetItemReport);
            }
            mReportAndDeleteDialog = new ActionSheetAlertDialog(this, actionSheetItems, true);
            mReportAndDeleteDialog.show();
        }
    }

    /**
     * Offers four report reasons; each sends its letter code and its label text to the server and
     * dismisses the sheet.
     */
    private void showReportDetailDialog() {
        List<ActionSheetItem> actionSheetItems = new ArrayList<>();
        ActionSheetItem actionSheetItem1 = new ActionSheetItem(getString(R.string.common_ggsr), new ActionSheetItem.OnSheetItemClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                mReportDetailDialog.dismiss();
                mDynamicDetailPresenter.requestDynamicReport(mDynamicItem.getId(), "a", getString(R.string.common_ggsr));
            }
        }, Color.BLACK);
        actionSheetItems.add(actionSheetItem1);

        ActionSheetItem actionSheetItem2 = new ActionSheetItem(getString(R.string.common_sqds), new ActionSheetItem.OnSheetItemClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                mReportDetailDialog.dismiss();
                mDynamicDetailPresenter.requestDynamicReport(mDynamicItem.getId(), "b", getString(R.string.common_sqds));
            }
        }, Color.BLACK);
        actionSheetItems.add(actionSheetItem2);

        ActionSheetItem actionSheetItem3 = new ActionSheetItem(getString(R.string.common_qczp), new ActionSheetItem.OnSheetItemClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                mReportDetailDialog.dismiss();
                mDynamicDetailPresenter.requestDynamicReport(mDynamicItem.getId(), "c", getString(R.string.common_qczp));
            }
        }, Color.BLACK);
        actionSheetItems.add(actionSheetItem3);

        ActionSheetItem actionSheetItem4 = new ActionSheetItem(getString(R.string.common_zzmg), new ActionSheetItem.OnSheetItemClickListener() {
            @Override
            public void onClick(View v, Dialog dialog) {
                mReportDetailDialog.dismiss();
                mDynamicDetailPresenter.requestDynamicReport(mDynamicItem.getId(), "d", getString(R.string.common_zzmg));
            }
        }, Color.BLACK);
        actionSheetItems.add(actionSheetItem4);

        mReportDetailDialog = new ActionSheetAlertDialog(this, actionSheetItems, true);
        mReportDetailDialog.show();
    }

    /**
     * Opens the share panel with the post's text, a fixed title, its link image and a web URL made
     * from the API host plus the post id as the dynamicId query. The share listener ignores every
     * outcome.
     */
    public void actionShare(DynamicItem dynamicItem){
        UMImage image = new UMImage(this, dynamicItem.getLinkImg());
        new ShareAction(this).setDisplayList(AppConstants.SHARE_DISPLAY_LIST)
                .withText(dynamicItem.getText()).withTitle("\u6765\u60a6\u9ad8,\u4e00\u8d77\u8bb0\u5f55\u6253\u7403\u4eba\u751f")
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the share library so it can finish callbacks from the
        // platform app it launched for a share.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
