/*
 * Adds load-more to an AbsListView. Its scroll listener tracks whether the first visible position
 * rose or fell between calls. When it rose and the last visible row is within mLoadMoreOffset of
 * the end, it asks the callbacks for more items. It then forwards each event to mOnScrollListener
 * when one is set.
 */
package com.calbedor.attachers;

import android.widget.AbsListView;

import com.calbedor.CalbedorCallbacks;
import com.calbedor.ScrollDirection;

public class AbsListViewAttacher extends BaseAttacher<AbsListView, AbsListView.OnScrollListener> {

    public AbsListViewAttacher(AbsListView adapterView, CalbedorCallbacks callbacks) {
        super(adapterView, callbacks);
    }

    @Override
    protected void init() {
        // AbsListView holds a single OnScrollListener, so this replaces any listener set earlier;
        // other listeners receive events only through mOnScrollListener.
        this.mAdapterView.setOnScrollListener(this.scrollListener);
    }

    private final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Clearing the direction makes the next onScroll record only a baseline position, so
            // that call cannot trigger a load.
            mCurScrollingDirection = null;
            if (mOnScrollListener != null) {
                mOnScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // Working out the Scrolling direction
            if (mCurScrollingDirection != null) {
                // UP here means the first visible index grew, so the list moved toward its end.
                if (firstVisibleItem > mPrevFirstVisibleItem) {
                    mCurScrollingDirection = ScrollDirection.UP;
                } else if (firstVisibleItem < mPrevFirstVisibleItem) {
                    mCurScrollingDirection = ScrollDirection.DOWN;
                } else {
                    mCurScrollingDirection = ScrollDirection.SAME;
                }
            } else {
                mCurScrollingDirection = ScrollDirection.SAME;
            }
            mPrevFirstVisibleItem = firstVisibleItem;

            // Load More
            if (mIsLoadMoreEnabled &&
                    mCurScrollingDirection == ScrollDirection.UP &&
                    !mCalbedorCallbacks.isLoading() &&
                    !mCalbedorCallbacks.hasLoadedAllItems() &&
                    (firstVisibleItem + visibleItemCount - 1) >= (totalItemCount - 1 - mLoadMoreOffset)) {
                // Example: first 20 with 10 visible gives last row 29; with 35 items and offset 5,
                // 29 >= 29 so a load starts.
                mCalbedorCallbacks.onLoadMore();
            }

            if (mOnScrollListener != null) {
                mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    };
}
