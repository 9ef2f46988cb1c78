package com.calbedor.attachers;

import com.calbedor.CalbedorCallbacks;
import com.calbedor.ScrollDirection;

/**
 * Holds what both attachers read. The constructor only stores: subclasses set up their own fields
 * after it, and start() attaches to the view.
 *
 * @param <V> the scrolling view
 * @param <L> its scroll listener type; the caller's own listener still gets every event
 */
public abstract class BaseAttacher<V, L> {

    protected V mAdapterView;
    protected CalbedorCallbacks mCalbedorCallbacks;
    protected L mOnScrollListener;
    protected ScrollDirection mCurScrollingDirection;
    protected int mPrevFirstVisibleItem;
    protected boolean mIsLoadMoreEnabled = true;
    protected int mLoadMoreOffset;

    public BaseAttacher(V adapterView, CalbedorCallbacks callbacks) {
        this.mAdapterView = adapterView;
        this.mCalbedorCallbacks = callbacks;
    }

    protected abstract void init();

    public BaseAttacher<V, L> start() {
        init();
        return this;
    }

    public BaseAttacher<V, L> setLoadMoreEnabled(boolean enabled) {
        this.mIsLoadMoreEnabled = enabled;
        return this;
    }

    /**
     * How many items before the end a forward scroll asks for more.
     */
    public BaseAttacher<V, L> setLoadMoreOffset(int offset) {
        this.mLoadMoreOffset = offset;
        return this;
    }

    public BaseAttacher<V, L> setOnScrollListener(L listener) {
        this.mOnScrollListener = listener;
        return this;
    }
}
