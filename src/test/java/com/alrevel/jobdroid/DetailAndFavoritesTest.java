/*
 * Checks the job detail screen, its favourite toggle and share intent, and the favourites list,
 * under Robolectric with an HttpServer and the app's database. Jobs are built with urls under the
 * api_url resource, and the test expects the detail screen's description to come from that
 * address; a key the server does not know must show the try-again message instead. Favourites are
 * either written straight through DatabaseManager and read back through the screens, or changed by
 * the screens and then read from the table.
 */
package com.alrevel.jobdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.alrevel.jobdroid.db.DatabaseManager;
import com.alrevel.jobdroid.db.JobItem;
import com.alrevel.jobdroid.objects.Results;
import com.alrevel.jobdroid.tasks.LoadFavoritesTask;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailAndFavoritesTest {
    HttpServer server;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, stopped in tearDown; init binds the database to this
        // test's application so getInstance is not null.
        server = TestSupport.startServer();
        DatabaseManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static Results job(String jobkey, String title) {
        Results job = new Results();
        job.jobkey = jobkey;
        job.jobtitle = title;
        job.source = "Denver Careers";
        job.formattedLocation = "Denver, CO";
        job.formattedLocationFull = "Denver, CO, US";
        // For example, key jk024 gives api_url followed by job/jk024.
        job.url = RuntimeEnvironment.getApplication().getString(R.string.api_url) + "job/" + jobkey;
        return job;
    }

    private ResultsActivity open(Results job) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultsActivity.class).putExtra("item", job);
        return Robolectric.buildActivity(ResultsActivity.class, intent).setup().get();
    }

    private String description(ResultsActivity activity) throws Exception {
        final WebView view = activity.findViewById(R.id.lbl_desc);
        // The description arrives after an asynchronous fetch, so the test waits until the
        // WebView's last loadDataWithBaseURL call carries non-empty data.
        TestSupport.waitFor(() -> !shadowOf(view).getLastLoadDataWithBaseURL().data.isEmpty());
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    private int icon(MenuItem item) {
        // Icons are compared by the drawable resource they were made from, since the toolbar holds
        // Drawable objects.
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    @Test
    public void theDetailShowsTheJobAndItsDescriptionFromItsPage() throws Exception {
        ResultsActivity activity = open(job("jk024", "Android Developer"));
        assertEquals("Denver, CO, US", ((TextView) activity.findViewById(R.id.lbl_location)).getText().toString());
        assertEquals("Denver Careers", ((TextView) activity.findViewById(R.id.lbl_source)).getText().toString());
        assertEquals("<p>Android Developer at Mile High Apps, building and testing our Android apps.</p>",
                description(activity));

        // An unknown key yields no description, and the screen shows msgTryAgain wrapped in a
        // paragraph instead.
        ResultsActivity unknown = open(job("nope", "Gone"));
        assertEquals("<p>" + unknown.getString(R.string.msgTryAgain) + "</p>", description(unknown));
    }

    @Test
    public void theFavoriteActionAddsThenRemovesTheJob() throws Exception {
        ResultsActivity activity = open(job("jk025", "Senior Android Developer"));
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        MenuItem favorite = menu.findItem(R.id.mitem_favorite);
        assertEquals(R.drawable.ic_action_notimportant, icon(favorite));

        // Each press flips the state: the first stores the job and switches to
        // ic_action_important, the second removes it and restores ic_action_notimportant.
        menu.performIdentifierAction(R.id.mitem_favorite, 0);
        assertEquals(activity.getString(R.string.m_favsucess), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_action_important, icon(favorite));
        JobItem stored = DatabaseManager.getInstance().getJobById("jk025");
        assertEquals("Senior Android Developer", stored.title);
        // The stored location is the short formattedLocation, not the full one the detail screen
        // shows.
        assertEquals("Denver, CO", stored.location);

        menu.performIdentifierAction(R.id.mitem_favorite, 0);
        assertEquals(activity.getString(R.string.m_rfavsucess), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_action_notimportant, icon(favorite));
        assertNull(DatabaseManager.getInstance().getJobById("jk025"));
    }

    @Test
    public void theShareIntentCarriesTheJobsUrl() throws Exception {
        ResultsActivity activity = open(job("jk024", "Android Developer"));
        // The options menu is built by hand here so the share provider sets its intent before it
        // is read.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, new MenuBuilder(activity));

        // The provider hands its intent to a package-private model, read here by reflection.
        Class<?> model = Class.forName("android.support.v7.widget.ActivityChooserModel");
        Method get = model.getDeclaredMethod("get", Context.class, String.class);
        Method getIntent = model.getDeclaredMethod("getIntent");
        get.setAccessible(true);
        getIntent.setAccessible(true);
        // share_history.xml is ShareActionProvider's default history file name, the key its model
        // is stored under.
        Intent share = (Intent) getIntent.invoke(get.invoke(null, activity, "share_history.xml"));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.msg_foundjob) + " " + job("jk024", "").url,
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theFavoritesScreenListsOpensAndRemovesStoredJobs() throws Exception {
        // Two favourites stored directly, with titles chosen so that sorting by title puts jk024
        // first.
        for (String[] job : new String[][] {{"jk024", "Android Developer"}, {"jk026", "Kotlin Android Engineer"}}) {
            JobItem item = new JobItem();
            item.jobkey = job[0];
            item.title = job[1];
            item.source = "Denver Careers";
            item.location = "Denver, CO";
            item.url = job("jk", "").url + job[0];
            DatabaseManager.getInstance().addJob(item);
        }
        FavoritesListActivity activity = Robolectric.buildActivity(FavoritesListActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.lst_favorites);
        // The list fills from an asynchronous load, so the test waits for both rows.
        TestSupport.waitFor(() -> list.getChildCount() == 2);

        // Rows follow the table's order by title, so the second row is Kotlin Android Engineer,
        // key jk026.
        list.getChildAt(1).performClick();
        assertEquals("Kotlin Android Engineer", ((TextView) activity.findViewById(R.id.lbl_title)).getText().toString());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("jk026", ((Results) intent.getSerializableExtra("item")).jobkey);

        // The first row is jk024; its remove button deletes it from the table and the list drops
        // to one row.
        list.getChildAt(0).findViewById(R.id.btn_remove).performClick();
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        assertNull(DatabaseManager.getInstance().getJobById("jk024"));
        assertNotNull(DatabaseManager.getInstance().getJobById("jk026"));

        // Added to a container, and finishing a load once detached, the fragment must not throw.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FavoritesListFragment()).commitNow();
        new FavoritesListFragment().onLoadFinished(new LoadFavoritesTask(activity), null);
    }
}
