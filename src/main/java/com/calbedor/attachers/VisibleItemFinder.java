/*
 * Finds the adapter positions of the first and last at least partly visible children of a
 * RecyclerView. It scans the layout manager's attached children along its scroll axis and compares
 * their decorated edges with the padded viewport.
 */
package com.calbedor.attachers;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

final class VisibleItemFinder {

    final RecyclerView recyclerView;

    /**
     * Read once in the constructor, so a layout manager set on the view later is not seen here.
     */
    final RecyclerView.LayoutManager layoutManager;

    VisibleItemFinder(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.layoutManager = recyclerView.getLayoutManager();
    }

    public final int getFirstVisiblePosition() {
        View view = findVisibleChild(0, this.layoutManager.getChildCount());
        return view == null ? -1 : this.recyclerView.getChildAdapterPosition(view);
    }

    public final int getLastVisiblePosition() {
        // Scans backward from the last child index toward 0; with no children, from and to are
        // both -1 and null comes back.
        View view = findVisibleChild(this.layoutManager.getChildCount() - 1, -1);
        return view == null ? -1 : this.recyclerView.getChildAdapterPosition(view);
    }

    public final int getItemCount() {
        // Only this method tolerates a null layout manager; the other methods dereference it.
        return this.layoutManager == null ? 0 : this.layoutManager.getItemCount();
    }

    // Returns the first child between from (inclusive) and to (exclusive) that is at least partly visible
    final View findVisibleChild(int from, int to) {
        OrientationHelper helper;
        int step;

        if (this.layoutManager.canScrollVertically()) {
            helper = OrientationHelper.createVerticalHelper(this.layoutManager);
        } else {
            helper = OrientationHelper.createHorizontalHelper(this.layoutManager);
        }

        final int start = helper.getStartAfterPadding();
        final int end = helper.getEndAfterPadding();
        if (to > from) {
            step = 1;
        } else {
            step = -1;
        }

        int i = from;
        while (i != to) {
            View view = this.layoutManager.getChildAt(i);
            int childStart = helper.getDecoratedStart(view);
            int childEnd = helper.getDecoratedEnd(view);
            // Partial overlap counts: with start 0 and end 1000, a child spanning 990 to 1100 is
            // visible, while one starting at 1000 is not.
            if (childStart < end && childEnd > start) {
                return view;
            }
            i += step;
        }
        return null;
    }
}
