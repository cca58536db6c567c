// Stand-in for android.support.v7.widget.GridLayoutManager (recyclerview-v7; not served): only the type RecyclerViewEx
// checks for; the app never creates one.
package android.support.v7.widget;

public class GridLayoutManager extends LinearLayoutManager {

    /**
     * Cannot be created, unlike the library.
     */
    private GridLayoutManager() {
        super(null, VERTICAL, false);
    }
}
