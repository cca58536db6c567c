// Stand-in for android.support.v7.widget.RecyclerView (recyclerview-v7; not served). Plain form, no recycling:
// every adapter position gets a bound ViewHolder whose itemView is a child, stacked top to bottom (the app's layout
// managers are all vertical), with item decorations; scrolling moves the view's scroll offset. scrollBy reports the
// distance asked for to the OnScrollListeners, scrollToPosition the distance moved.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    private final ArrayList<ItemDecoration> mItemDecorations = new ArrayList<>();
    private final ArrayList<OnScrollListener> mScrollListeners = new ArrayList<>();
    private OnScrollListener mScrollListener;
    private final State mState = new State();
    private final Rect mTempRect = new Rect();
    private int mContentSize;

    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Rebinds at once inside notifyDataSetChanged(); the support RecyclerView only marks
            // its views invalid and rebinds on its next layout pass.
            bindAll();
        }
    };

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A LayoutManager already attached elsewhere is silently taken over here, where the support
     * RecyclerView throws IllegalArgumentException. The manager also has no say in placement,
     * since items are always stacked.
     */
    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void setAdapter(Adapter adapter) {
        swapAdapter(adapter, true);
    }

    /**
     * The flag is ignored: all existing ViewHolders are dropped and every position is created
     * anew. The support RecyclerView can keep the old views for the new adapter when the flag is
     * false.
     */
    public void swapAdapter(Adapter adapter, boolean removeAndRecycleExistingViews) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
        }
        mHolders.clear();
        bindAll();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void addItemDecoration(ItemDecoration decor) {
        mItemDecorations.add(decor);
        setWillNotDraw(false);
        requestLayout();
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    @Deprecated
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    /**
     * A view with another parent gives null here, where the support RecyclerView throws
     * IllegalArgumentException.
     */
    public ViewHolder getChildViewHolder(View child) {
        for (ViewHolder holder : mHolders) {
            if (holder.itemView == child) {
                return holder;
            }
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder == null ? NO_POSITION : holder.getAdapterPosition();
    }

    /** 每个位置都创建（同类型的旧 ViewHolder 复用）并绑定，itemView 依次成为子 View */
    private void bindAll() {
        HashMap<Integer, ArrayDeque<ViewHolder>> scrap = new HashMap<>();
        for (ViewHolder holder : mHolders) {
            if (!scrap.containsKey(holder.mItemViewType)) {
                scrap.put(holder.mItemViewType, new ArrayDeque<ViewHolder>());
            }
            scrap.get(holder.mItemViewType).add(holder);
        }
        mHolders.clear();
        removeAllViews();
        int count = mAdapter == null ? 0 : mAdapter.getItemCount();
        for (int position = 0; position < count; position++) {
            int type = mAdapter.getItemViewType(position);
            ArrayDeque<ViewHolder> queue = scrap.get(type);
            ViewHolder holder = queue == null ? null : queue.poll();
            if (holder == null) {
                holder = mAdapter.onCreateViewHolder(this, type);
                holder.mItemViewType = type;
            }
            holder.mPosition = position;
            mAdapter.onBindViewHolder(holder, position);
            mHolders.add(holder);
            addView(holder.itemView);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int padding = getPaddingLeft() + getPaddingRight();
        int mainSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int main = 0;
        int crossMax = 0;
        for (ViewHolder holder : mHolders) {
            View child = holder.itemView;
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect insets = lp.mDecorInsets;
            insets.setEmpty();
            for (ItemDecoration decor : mItemDecorations) {
                mTempRect.setEmpty();
                decor.getItemOffsets(mTempRect, child, this, mState);
                insets.left += mTempRect.left;
                insets.top += mTempRect.top;
                insets.right += mTempRect.right;
                insets.bottom += mTempRect.bottom;
            }
            int horizontal = insets.left + insets.right + lp.leftMargin + lp.rightMargin;
            int verticalExtra = insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
            child.measure(getChildMeasureSpec(widthSpec, padding + horizontal, lp.width),
                    getChildMeasureSpec(mainSpec, verticalExtra, lp.height));
            lp.mX = getPaddingLeft() + insets.left + lp.leftMargin;
            lp.mY = getPaddingTop() + main + insets.top + lp.topMargin;
            main += child.getMeasuredHeight() + verticalExtra;
            crossMax = Math.max(crossMax, child.getMeasuredWidth() + horizontal);
        }
        mContentSize = main;
        setMeasuredDimension(resolveSize(crossMax + padding, widthSpec),
                resolveSize(mContentSize + getPaddingTop() + getPaddingBottom(), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (ViewHolder holder : mHolders) {
            View child = holder.itemView;
            if (child.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                child.layout(lp.mX, lp.mY, lp.mX + child.getMeasuredWidth(), lp.mY + child.getMeasuredHeight());
            }
        }
        moveBy(0);
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decor : mItemDecorations) {
            decor.onDraw(c, this, mState);
        }
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (ItemDecoration decor : mItemDecorations) {
            decor.onDrawOver(c, this, mState);
        }
    }

    /** 在内容范围内移动滚动位置，返回实际移动的距离 */
    private int moveBy(int delta) {
        int viewport = getHeight() - getPaddingTop() - getPaddingBottom();
        int current = getScrollY();
        int to = Math.max(0, Math.min(Math.max(0, mContentSize - viewport), current + delta));
        scrollTo(0, to);
        return to - current;
    }

    /**
     * Listeners get the asked-for y even when moveBy clamps it, and they are called even when
     * nothing moved. The support RecyclerView reports only the distance consumed and skips the
     * callback when that is zero.
     */
    @Override
    public void scrollBy(int x, int y) {
        moveBy(y);
        dispatchOnScrolled(x, y);
    }

    /**
     * Moves and notifies at once; in the support RecyclerView a LinearLayoutManager only records
     * the position and moves on the next layout.
     */
    public void scrollToPosition(int position) {
        if (position < 0 || position >= mHolders.size()) {
            return;
        }
        View child = mHolders.get(position).itemView;
        int moved = moveBy(child.getTop() - getPaddingTop() - getScrollY());
        dispatchOnScrolled(0, moved);
    }

    private void dispatchOnScrolled(int dx, int dy) {
        if (mScrollListener != null) {
            mScrollListener.onScrolled(this, dx, dy);
        }
        for (int i = mScrollListeners.size() - 1; i >= 0; i--) {
            mScrollListeners.get(i).onScrolled(this, dx, dy);
        }
    }

    /** 可见范围内最后一个 item 的位置 */
    int findLastVisibleItemPosition() {
        int start = getScrollY();
        int end = start + getHeight();
        int found = NO_POSITION;
        for (ViewHolder holder : mHolders) {
            View child = holder.itemView;
            int a = child.getTop();
            int b = child.getBottom();
            if (child.getVisibility() != GONE && a < end && (b > start || a == b && a >= start)) {
                found = holder.mPosition;
            }
        }
        return found;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /**
     * Without a LayoutManager this still gives wrap-content params, where the support RecyclerView
     * throws IllegalStateException and otherwise asks its LayoutManager.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        final Rect mDecorInsets = new Rect();
        int mX;
        int mY;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public static abstract class Adapter<VH extends ViewHolder> {
        private final ArrayList<AdapterDataObserver> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            if (mObservers.contains(observer)) {
                throw new IllegalStateException("Observer " + observer + " is already registered.");
            }
            mObservers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.remove(observer);
        }

        public final void notifyDataSetChanged() {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }
    }

    public static abstract class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mPosition;
        }

    }

    public static abstract class AdapterDataObserver {
        public void onChanged() {
        }
    }

    public static abstract class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public static abstract class LayoutManager {
        RecyclerView mRecyclerView;

        public int getItemCount() {
            Adapter adapter = mRecyclerView == null ? null : mRecyclerView.getAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }
    }

    public static abstract class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    /**
     * Empty here; the support State carries layout information such as getItemCount().
     */
    public static class State {
    }
}
