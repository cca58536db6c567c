// Stand-in for android.support.v7.widget.LinearLayoutManager (recyclerview-v7; not served): the app only lays out
// vertically (the stand-in RecyclerView stacks its items top to bottom); it reports the last visible position.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = 1;

    /**
     * Unlike the library, ignores both flags.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }

    public int findLastVisibleItemPosition() {
        return mRecyclerView == null ? RecyclerView.NO_POSITION : mRecyclerView.findLastVisibleItemPosition();
    }
}
