/*
 * Static entry point that wraps an AbsListView or a RecyclerView in the matching attacher with the
 * given callbacks. The private constructor prevents instances.
 */
package com.calbedor;

import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;

import com.calbedor.attachers.AbsListViewAttacher;
import com.calbedor.attachers.RecyclerViewAttacher;

public class Calbedor {

    private Calbedor() {
    }

    public static AbsListViewAttacher with(AbsListView listView, CalbedorCallbacks callbacks) {
        return new AbsListViewAttacher(listView, callbacks);
    }

    public static RecyclerViewAttacher with(RecyclerView recyclerView, CalbedorCallbacks callbacks) {
        return new RecyclerViewAttacher(recyclerView, callbacks);
    }
}
