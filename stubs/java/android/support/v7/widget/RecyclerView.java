// Stand-in for the support library's android.support.v7.widget.RecyclerView (served only by Google's repository):
// no recycling or scrolling; on every data change it makes a holder for each item and lays all of them out, measured
// in full, in rows of the GridLayoutManager's span count (one column with any other manager).
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerView extends ViewGroup {
    public abstract static class LayoutManager {
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private RecyclerView view;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            if (view != null) {
                view.populate();
            }
        }

        /**
         * Unlike the support library, which updates only the removed item and animates it, this
         * stub rebuilds every holder from scratch.
         */
        public final void notifyItemRemoved(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }
    }

    private Adapter adapter;
    private LayoutManager layoutManager;
    private int columnWidth;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.view = null;
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.view = this;
        }
        populate();
    }

    /**
     * Each call creates and binds a new holder for every item, with no recycling. The support
     * library binds only the items that are on screen and reuses their holders.
     */
    private void populate() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(i));
            holder.position = i;
            adapter.onBindViewHolder(holder, i);
            addView(holder.itemView);
        }
    }

    /**
     * Without a layout manager this stub still lays the items out in one column. The support
     * library lays out nothing until a manager is set.
     */
    private int spans() {
        return layoutManager instanceof GridLayoutManager ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
    }

    /**
     * There is no scrolling here. Every child is measured at full height, and the view's own
     * height is the sum of its rows, while the support library shows what fits and scrolls the
     * rest.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? 0 : MeasureSpec.getSize(widthMeasureSpec);
        int spans = spans();
        columnWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight()) / spans;
        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            child.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY), lp.leftMargin + lp.rightMargin, lp.width),
                    getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), lp.topMargin + lp.bottomMargin, lp.height));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            if (i % spans == spans - 1 || i == getChildCount() - 1) {
                height += rowHeight;
                rowHeight = 0;
            }
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int spans = spans();
        int top = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + (i % spans) * columnWidth + lp.leftMargin;
            child.layout(left, top + lp.topMargin, left + child.getMeasuredWidth(), top + lp.topMargin + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            if (i % spans == spans - 1) {
                top += rowHeight;
                rowHeight = 0;
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
