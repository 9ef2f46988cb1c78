/*
 * Adds load-more to a RecyclerView, using VisibleItemFinder to read the first, last and total
 * positions from the layout manager. Each onScrolled call compares the first visible position with
 * the previous one to set the direction. When it moved toward the end, it requests more items near
 * the end and then forwards the event to mOnScrollListener.
 */
package com.calbedor.attachers;

import android.support.v7.widget.RecyclerView;

import com.calbedor.CalbedorCallbacks;
import com.calbedor.ScrollDirection;

public class RecyclerViewAttacher extends BaseAttacher<RecyclerView, RecyclerView.OnScrollListener> {

    VisibleItemFinder finder;

    public RecyclerViewAttacher(RecyclerView adapterView, CalbedorCallbacks callbacks) {
        super(adapterView, callbacks);
        // Checked so that the VisibleItemFinder below, which reads the view's layout manager, is
        // never built from null.
        if(adapterView == null) {
            throw new NullPointerException("Recycler View is null");
        }
        // The finder captures the layout manager once, so the RecyclerView must already have its
        // layout manager when this attacher is created.
        finder = new VisibleItemFinder(adapterView);

    }

    @Override
    protected void init() {
        // addOnScrollListener adds rather than replaces, so other listeners on the view keep
        // receiving events alongside this one.
        this.mAdapterView.addOnScrollListener(this.scrollListener);
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            // A state change resets the direction, so the next onScrolled only records a baseline
            // position and cannot trigger a load.
            mCurScrollingDirection = null;

            // Propagate event to new listener
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(recyclerView, newState);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Working out the Scrolling direction
            if (mCurScrollingDirection != null) {
                // Yields -1 when no child is at least partly visible.
                int firstVisibleItem = finder.getFirstVisiblePosition();
                if (firstVisibleItem > mPrevFirstVisibleItem) {
                    mCurScrollingDirection = ScrollDirection.UP;
                } else if (firstVisibleItem < mPrevFirstVisibleItem) {
                    mCurScrollingDirection = ScrollDirection.DOWN;
                } else {
                    mCurScrollingDirection = ScrollDirection.SAME;
                }
                mPrevFirstVisibleItem = firstVisibleItem;
            } else {
                mCurScrollingDirection = ScrollDirection.SAME;
                // Baseline branch: stores the current first position without judging a direction.
                mPrevFirstVisibleItem = finder.getFirstVisiblePosition();
            }

            // Load More
            if (mIsLoadMoreEnabled &&
                    mCurScrollingDirection == ScrollDirection.UP &&
                    !mCalbedorCallbacks.isLoading() && !mCalbedorCallbacks.hasLoadedAllItems()) {

                // The positions are read only after the flag and callback checks pass.
                int totalItemCount = finder.getItemCount();
                int firstVisible = finder.getFirstVisiblePosition();
                int lastVisible = finder.getLastVisiblePosition();
                // The check adds this span to firstVisible, which equals lastVisible whenever
                // lastVisible is not below firstVisible.
                int lastVisibleOffset = Math.abs(lastVisible - firstVisible);

                // Example: first 20, last 29 gives offset 9, so 29 is checked. With 35 items and
                // offset 5, 29 >= 29 triggers a load, as in AbsListViewAttacher.
                if((firstVisible + lastVisibleOffset) >= (totalItemCount - 1 - mLoadMoreOffset)) {
                    mCalbedorCallbacks.onLoadMore();
                }
            }

            // Propagate event to new listener
            if (mOnScrollListener != null) {
                // Forwarded after the load check, so any extra listener still sees every scroll
                // event.
                mOnScrollListener.onScrolled(recyclerView, dx, dy);
            }
        }
    };
}
