package com.alrevel.jobdroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.alrevel.jobdroid.adapter.ItemsAdapter;
import com.alrevel.jobdroid.db.DatabaseManager;
import com.alrevel.jobdroid.db.History;
import com.alrevel.jobdroid.objects.Results;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    HttpServer server;
    SearchActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private ItemsAdapter results() {
        return (ItemsAdapter) ((RecyclerView) activity.findViewById(R.id.lst_results)).getAdapter();
    }

    private void search(String what, String where, final int listed) throws Exception {
        ((EditText) activity.findViewById(R.id.txt_what)).setText(what);
        ((EditText) activity.findViewById(R.id.txt_where)).setText(where);
        activity.findViewById(R.id.btn_search).performClick();
        TestSupport.waitFor(() -> results().getItemCount() == listed && !activity.isLoading());
    }

    private ArrayList<History> history() throws Exception {
        DatabaseManager.init(activity);
        TestSupport.waitFor(() -> !DatabaseManager.getInstance().getHistory().isEmpty());
        return DatabaseManager.getInstance().getHistory();
    }

    @Test
    public void aSearchListsTheMatchingJobsLandsInHistoryAndATapOpensTheJob() throws Exception {
        search("android developer", "denver", 2);
        assertEquals("Android Developer", results().getItem(0).jobtitle);
        assertEquals("Senior Android Developer", results().getItem(1).jobtitle);
        assertEquals("Denver, CO, US", results().getItem(1).formattedLocationFull);
        assertEquals("android developer", history().get(0).what);
        assertEquals("denver", history().get(0).where);

        RecyclerView list = activity.findViewById(R.id.lst_results);
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("jk025", ((Results) intent.getSerializableExtra("item")).jobkey);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheTotalIsListed() throws Exception {
        search("java developer", "Austin", SearchActivity.PAGE_LIMIT);
        RecyclerView list = activity.findViewById(R.id.lst_results);
        for (int page = 2; page <= 3; page++) {
            list.scrollBy(0, 10);
            list.scrollToPosition(results().getItemCount() - 1);
            list.scrollBy(0, 10000);
            final int listed = Math.min(23, page * SearchActivity.PAGE_LIMIT);
            TestSupport.waitFor(() -> results().getItemCount() == listed && !activity.isLoading());
        }
        assertEquals("jk023", results().getItem(22).jobkey);
        list.scrollBy(0, -500);
        list.scrollBy(0, 10000);
        assertEquals("no page past the total", false, activity.isLoading());
    }

    @Test
    public void aSearchPickedFromHistoryRunsAgain() throws Exception {
        DatabaseManager.init(activity);
        DatabaseManager.getInstance().addHistory("java", "Seattle", 0, 10, 0, 25);
        DatabaseManager.getInstance().addHistory("nurse", "", 0, 10, 0, 25);
        activity.findViewById(R.id.btn_history).performClick();
        Intent request = shadowOf(activity).getNextStartedActivity();

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, request).setup().get();
        final ListView list = history.findViewById(R.id.lst_history);
        TestSupport.waitFor(() -> list.getCount() == 2);
        assertEquals("nurse", ((History) list.getItemAtPosition(0)).what);
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(true, history.isFinishing());

        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(history).getResultIntent());
        TestSupport.waitFor(() -> results().getItemCount() == 1);
        assertEquals("Java Developer", results().getItem(0).jobtitle);
        assertEquals("Seattle, WA", results().getItem(0).formattedLocation);
    }

    @Test
    public void withTheServerDownTheTryAgainMessageShows() throws Exception {
        server.stop(0);
        activity.findViewById(R.id.btn_search).performClick();
        TestSupport.waitFor(() -> !activity.isLoading());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msgTryAgain), ShadowToast.getTextOfLatestToast());
        assertEquals(0, results().getItemCount());
    }
}
