// Stand-in for android.support.v7.widget.GridLayoutManager (recyclerview-v7; not served): the stand-in
// RecyclerView puts spanCount items on each line.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    private final int mSpanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        mSpanCount = spanCount;
    }

    public int getSpanCount() {
        return mSpanCount;
    }
}
