/*
 * Extends RecyclerView with an optional single header view and an auto-load-more footer by
 * wrapping whatever adapter the caller sets inside the inner AutoLoadAdapter. A scroll listener
 * watches downward scrolls, and once the last visible position reaches the footer it marks loading
 * and calls LoadMoreListener.onLoadMore. The caller then reports the outcome through
 * notifyMoreFinish or notifyError. These switch the footer between a spinner, a finished label and
 * a tap-to-retry label, and clear or keep the loading flag. The outer view and the adapter share
 * mIsFooterEnable, mIsHeaderEnable, mIsmultiType and mDy, so the wrapper's row count changes with
 * scroll state as well as with data.
 */
package com.quarolio.golfer.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarolio.golfer.R;
import com.quarolio.golfer.utils.LogUtil;

public class RecyclerViewEx extends RecyclerView {
    private AutoLoadAdapter mAutoLoadAdapter;
    /**
     * Must be set true through setAutoLoadMoreEnable for the footer row to exist and for scrolling
     * to trigger loads.
     */
    private boolean mIsFooterEnable;
    private int mLoadMorePosition;
    /**
     * While true the scroll listener starts no new load; notifyMoreFinish(false) leaves it true,
     * so loading stays blocked from then on.
     */
    private boolean mIsLoadingMore;
    private LoadMoreListener mListener;
    private boolean mIsmultiType = false; // 默认单一Adapter
    private boolean mIsHeaderEnable = true;
    private Context mContext;

    /**
     * Last positive vertical scroll delta; it stays -1 until the first downward scroll, and the
     * footer row is counted only once it is positive.
     */
    private int mDy = -1;

    public RecyclerViewEx(Context context) {
        super(context);
        init(context);
    }

    public RecyclerViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecyclerViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Recorded before the listener checks, so the footer appears after any downward
                // scroll even when no listener is set.
                if (dy > 0) {
                    mDy = dy;
                }
                if (mListener == null) {
                    return;
                }
                if (mIsFooterEnable == false) {
                    return;
                }
                if (mIsLoadingMore == true) {
                    return;
                }
                // Example: 10 inner items, no header and the footer shown give a count of 11; last
                // visible 9 refreshes the adapter, and last visible 10 (the footer) starts a load.
                if (dy > 0) {
                    final int lastVisiblePosition = getLastVisiblePosition();
                    // When the second-to-last row is visible, refresh so the footer row gets bound
                    // before it scrolls into view.
                    if (lastVisiblePosition + 2 == mAutoLoadAdapter.getItemCount()) {
                        getAdapter().notifyDataSetChanged();
                    }
                    if (lastVisiblePosition + 1 == mAutoLoadAdapter.getItemCount()) {
                        // The flag is set before calling the listener so scroll events during the
                        // load are ignored.
                        setLoadingMore(true);
                        mLoadMorePosition = lastVisiblePosition;
                        mListener.onLoadMore();
                    }
                }
            }
        });
    }

    /**
     * For any other layout manager it falls back to the last item index, so every downward scroll
     * counts as reaching the end.
     */
    private int getLastVisiblePosition() {
        int position;
        if (getLayoutManager() instanceof LinearLayoutManager) {
            position = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else if (getLayoutManager() instanceof GridLayoutManager) {
            position = ((GridLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        } else {
            position = getLayoutManager().getItemCount() - 1;
        }
        return position;
    }

    /**
     * May be called before setAdapter; the wrapper is created with no inner adapter, and a later
     * setAdapter fills it in and keeps the header.
     */
    public void addHeadView(View headView) {
        if (mAutoLoadAdapter == null) {
            mAutoLoadAdapter = new AutoLoadAdapter(null);
        }
        mAutoLoadAdapter.addHeadView(headView);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mAutoLoadAdapter == null) {
            mAutoLoadAdapter = new AutoLoadAdapter(adapter);
        } else {
            mAutoLoadAdapter.setAdapter(adapter);
        }
        // Always installs the wrapper rather than the caller's adapter, so getAdapter returns the
        // AutoLoadAdapter; passing true removes and recycles the current views.
        super.swapAdapter(mAutoLoadAdapter, true);
    }

    public void setMultiType(boolean ismultiType) {
        mIsmultiType = ismultiType;
    }

    public void setFooterClickListener(View.OnClickListener listener) {
        mAutoLoadAdapter.setFooterListener(listener);
    }

    /**
     * Shows the clickable retry label and clears the loading flag so a later downward scroll can
     * trigger the listener again.
     */
    public void notifyError() {
        mAutoLoadAdapter.onLoadErrorState();
        mIsLoadingMore = false;
    }

    public void notifyDataChange() {
        getAdapter().notifyDataSetChanged();
    }

    /**
     * True means more data may follow: the footer shows the spinner, loads are allowed again and
     * the list refreshes. False shows the finished label and keeps loading blocked. Does nothing
     * unless auto-load is enabled.
     */
    public void notifyMoreFinish(boolean enable) {
        if (mIsFooterEnable == false) {
            return;
        }

        if (enable) {
            mAutoLoadAdapter.onLoadingState();
            mIsLoadingMore = false;
            getAdapter().notifyDataSetChanged();
        } else {
            mAutoLoadAdapter.onLoadFinishState();
            mIsLoadingMore = true;
        }
    }

    public void setLoadingMore(boolean isloadMore) {
        mIsLoadingMore = isloadMore;
    }

    public void setAutoLoadMoreEnable(boolean enabled) {
        mIsFooterEnable = enabled;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        mListener = listener;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    /**
     * 定制adapter
     */
    public class AutoLoadAdapter extends Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

        public static final int TYPE_HEADER = 0;
        public static final int TYPE_FOOTER = 1;
        public static final int TYPE_NORMAL = 2;
        private final String TAG = AutoLoadAdapter.class.getSimpleName();
        private Adapter mInternalAdapter; // 内部adapter
        /**
         * Most recently bound footer holder; the state methods below do nothing until a footer has
         * been bound.
         */
        private FooterViewHolder mHolder;
        private OnClickListener mListener;
        private View mHeadView; // 头部

        public AutoLoadAdapter(Adapter adapter) {
            mInternalAdapter = adapter;
        }

        public void addHeadView(View headView) {
            mHeadView = headView;
        }

        public void setAdapter(Adapter adapter) {
            mInternalAdapter = adapter;
        }

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if (viewType == TYPE_FOOTER) {
                final View view =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.list_footer_loading, parent, false);
                holder = new FooterViewHolder(view);
            } else if (viewType == TYPE_HEADER) {
                holder = new HeaderViewHolder(mHeadView);
            } else {
                // Every type other than 0 or 1 goes to the inner adapter, so in multi-type mode
                // inner types 0 and 1 would be built as footer or header holders.
                holder = mInternalAdapter.onCreateViewHolder(parent, viewType);
            }
            return holder;
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final int type = this.getItemViewType(position);
            if (viewHolder instanceof FooterViewHolder) {
                mHolder = (FooterViewHolder) viewHolder;
                mHolder.mLoadFinish.setOnClickListener(this);
            }
            // Header and footer rows are not forwarded; other rows pass their wrapper position
            // unchanged to the inner adapter.
            if (type != TYPE_FOOTER && type != TYPE_HEADER) {
                mInternalAdapter.onBindViewHolder(viewHolder, position);
            }
        }

        @Override public int getItemCount() {
            int count = mInternalAdapter == null ? 0 : mInternalAdapter.getItemCount();
            // The footer counts only after a downward scroll, and the header only when it is
            // enabled and a view was added.
            if (mIsFooterEnable == true && mDy > 0) {
                count++;
            }
            if (mIsHeaderEnable == true && mHeadView != null) {
                count++;
            }
            return count;
        }

        @Override public int getItemViewType(int position) {
            // 设置footer索引
            final int footer = getItemCount() - 1;
            final int header = 0;
            // 可用状态需要满足：为最后一个item 并且设置可用 并且已向下滚动过
            boolean isLatest = (footer == position && mIsFooterEnable && mDy > 0);
            boolean isheader = (header == position && mIsHeaderEnable && mHeadView != null);
            // The footer is tested first, so a position that qualifies as both becomes the footer.
            // Example: 10 inner items with header and footer give a count of 12. Position 11 is
            // the footer and 0 the header; 1 to 10 are TYPE_NORMAL, or the inner adapter's type
            // when multi-type is on.
            return isLatest
                ? TYPE_FOOTER
                : isheader ? TYPE_HEADER : mIsmultiType ? mInternalAdapter.getItemViewType(position) : TYPE_NORMAL;
        }

        /*
         * set footer states
         */
        public void onLoadingState() {
            if (mHolder != null) {
                mHolder.mLoading.setVisibility(View.VISIBLE);
                mHolder.mLoadFinish.setVisibility(View.GONE);
            }
        }

        /**
         * Finished state: the label is not clickable and the spinner is hidden.
         */
        public void onLoadFinishState() {
            if (mHolder != null) {
                mHolder.mLoadFinish.setClickable(false);
                mHolder.mLoadFinish.setText("加载完毕");
                mHolder.mLoading.setVisibility(View.GONE);
                mHolder.mLoadFinish.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Error state: the label is made clickable so tapping it reaches onClick and the footer
         * listener.
         */
        public void onLoadErrorState() {
            if (mHolder != null) {
                mHolder.mLoadFinish.setClickable(true);
                mHolder.mLoadFinish.setText("点击加载");
                mHolder.mLoading.setVisibility(View.GONE);
                mHolder.mLoadFinish.setVisibility(View.VISIBLE);
            }
        }

        public void setFooterListener(OnClickListener listener) {
            mListener = listener;
        }

        /**
         * Switches the footer back to the spinner before forwarding the click so the listener can
         * start a reload; without a listener the click is only logged.
         */
        @Override public void onClick(View v) {
            if (mListener != null) {
                onLoadingState();
                mListener.onClick(v);
            }

            LogUtil.v(TAG, "onClick");
        }

        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            public HeaderViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Footer
         */
        public class FooterViewHolder extends ViewHolder {
            private LinearLayout mLoading;
            private TextView mLoadFinish;

            public FooterViewHolder(View itemView) {
                super(itemView);
                mLoading = (LinearLayout) itemView.findViewById(R.id.loading_layout);
                mLoadFinish = (TextView) itemView.findViewById(R.id.loading_state_show);
            }
        }
    }
}
