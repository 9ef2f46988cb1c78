package com.calbedor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalbedorTest {
    static final int ITEMS = 50;

    final Callbacks callbacks = new Callbacks();
    Activity activity;

    static class Callbacks implements CalbedorCallbacks {
        int loads;
        boolean loading, allLoaded;

        @Override
        public void onLoadMore() {
            loads++;
        }

        @Override
        public boolean isLoading() {
            return loading;
        }

        @Override
        public boolean hasLoadedAllItems() {
            return allLoaded;
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView listView() {
        String[] items = new String[ITEMS];
        for (int i = 0; i < ITEMS; i++) {
            items[i] = "Item " + i;
        }
        ListView listView = new ListView(activity);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
        activity.setContentView(listView);
        settle();
        return listView;
    }

    private void scrollTo(ListView listView, int position) {
        listView.setSelection(position);
        settle();
    }

    @Test
    public void listViewLoadsMoreOnAForwardScrollToItsEndOnly() {
        ListView listView = listView();
        final int[] events = new int[1];
        Calbedor.with(listView, callbacks).setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                events[0]++;
            }
        }).start();

        scrollTo(listView, 10);
        assertEquals("a forward scroll short of the end", 0, callbacks.loads);
        scrollTo(listView, ITEMS - 1);
        assertEquals(1, callbacks.loads);
        scrollTo(listView, 0);
        assertEquals("a backward scroll", 1, callbacks.loads);
        assertEquals("the caller's listener gets every event", true, events[0] >= 3);
    }

    @Test
    public void listViewDoesNotLoadWhileLoadingWhenAllAreLoadedOrWhenTurnedOff() {
        ListView listView = listView();
        Calbedor.with(listView, callbacks).start();
        callbacks.loading = true;
        scrollTo(listView, ITEMS - 1);
        callbacks.loading = false;
        callbacks.allLoaded = true;
        scrollTo(listView, 0);
        scrollTo(listView, ITEMS - 1);
        assertEquals(0, callbacks.loads);

        ListView other = listView();
        Calbedor.with(other, callbacks).setLoadMoreEnabled(false).start();
        callbacks.allLoaded = false;
        scrollTo(other, ITEMS - 1);
        assertEquals(0, callbacks.loads);
    }

    private RecyclerView recyclerView() {
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView view = new TextView(activity);
                view.setHeight(100);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("Item " + position);
            }

            @Override
            public int getItemCount() {
                return ITEMS;
            }
        });
        activity.setContentView(recyclerView);
        settle();
        return recyclerView;
    }

    private void scrollBy(RecyclerView recyclerView, int dy) {
        recyclerView.scrollBy(0, dy);
        settle();
    }

    @Test
    public void recyclerViewLoadsMoreOnAForwardScrollToItsEndOnly() {
        RecyclerView recyclerView = recyclerView();
        final int[] events = new int[1];
        Calbedor.with(recyclerView, callbacks).setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                events[0]++;
            }
        }).start();

        scrollBy(recyclerView, 100);
        scrollBy(recyclerView, 1000);
        assertEquals("a forward scroll short of the end", 0, callbacks.loads);
        scrollBy(recyclerView, 100 * ITEMS);
        assertEquals(1, callbacks.loads);
        scrollBy(recyclerView, -1000);
        assertEquals("a backward scroll", 1, callbacks.loads);
        assertEquals("the caller's listener gets every event", 4, events[0]);
    }

    @Test
    public void recyclerViewDoesNotLoadWhileLoadingWhenAllAreLoadedOrWhenTurnedOff() {
        RecyclerView recyclerView = recyclerView();
        Calbedor.with(recyclerView, callbacks).start();
        scrollBy(recyclerView, 100);
        callbacks.loading = true;
        scrollBy(recyclerView, 100 * ITEMS);
        callbacks.loading = false;
        callbacks.allLoaded = true;
        scrollBy(recyclerView, -1000);
        scrollBy(recyclerView, 100 * ITEMS);
        assertEquals(0, callbacks.loads);

        RecyclerView other = recyclerView();
        Calbedor.with(other, callbacks).setLoadMoreEnabled(false).start();
        callbacks.allLoaded = false;
        scrollBy(other, 100);
        scrollBy(other, 100 * ITEMS);
        assertEquals(0, callbacks.loads);
    }
}
