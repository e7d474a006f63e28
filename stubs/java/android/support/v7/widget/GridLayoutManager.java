// Stand-in for the support library's android.support.v7.widget.GridLayoutManager (served only by Google's repository):
// it carries the span count that RecyclerView lays its items out by (vertical rows, never reversed).
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {
    public static final int VERTICAL = 1;
    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        // Orientation and reverseLayout are ignored here, unlike the support library, which
        // honours both.
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }
}
