package com.calbedor;

/**
 * What an attacher asks of its caller: whether to load the next items, and when to load them.
 */
public interface CalbedorCallbacks {

    void onLoadMore();

    boolean isLoading();

    boolean hasLoadedAllItems();
}
