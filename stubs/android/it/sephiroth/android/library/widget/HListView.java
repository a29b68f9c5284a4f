/*
 * Stand-in for sephiroth's HListView (a horizontal ListView), which no registry here
 * serves: shows the adapter's views in one scrolling row, rebuilt whenever the adapter's
 * data changes, and scrolls a position into view.
 */
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HListView extends HorizontalScrollView {
    private final LinearLayout row;
    private ListAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }
    };

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        fill();
    }

    private void fill() {
        // Makes every item's view at once and reuses none; the real list makes and recycles only
        // visible views.
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            row.addView(adapter.getView(i, null, row));
        }
    }

    public void smoothScrollToPosition(int position) {
        smoothScrollToPositionFromLeft(position, 0, 0);
    }

    public void smoothScrollToPositionFromLeft(int position, int offset, int duration) {
        View child = row.getChildAt(position);
        if (child != null) {
            // duration goes unused here; the real method scrolls over that time.
            smoothScrollTo(child.getLeft() - offset, 0);
        }
    }

    public void setSmoothScrollbarEnabled(boolean enabled) {
        setSmoothScrollingEnabled(enabled);
    }
}
