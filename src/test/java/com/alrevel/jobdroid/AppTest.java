/*
 * Drives the home screen under Robolectric: its buttons and about menu entry start the expected
 * screens, and a rate prompt appears, waits or stops according to the launch count, the days since
 * first launch and a never-again flag. Every test starts MainActivity as the launcher would and
 * reads the prompt's state from the apprater shared preferences.
 */
package com.alrevel.jobdroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;

    private MainActivity launch() {
        // A launcher-style intent limited to this package, resolved to the package of its first
        // matching activity and then pointed at MainActivity; setup runs create, start and resume,
        // so the launch logic runs.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.setClassName(RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(intent, 0).get(0).activityInfo.packageName, MainActivity.class.getName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling the main looper runs what the click posted, so the preferences the button writes
        // can be checked right after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferences rater() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("apprater", Context.MODE_PRIVATE);
    }

    @Test
    public void homeScreenStartsFromTheLauncherAndItsButtonsOpenSearchAndFavorites() {
        MainActivity activity = launch();
        assertEquals(CoreApplication.getInstance(), activity.getApplication());
        assertEquals(View.GONE, activity.findViewById(R.id.btnStatistics).getVisibility());

        activity.findViewById(R.id.btn_search).performClick();
        assertEquals(SearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btn_favorites).performClick();
        assertEquals(FavoritesListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutOpensFromTheMenuAndItsLinkAsksToViewTheAddress() {
        MainActivity main = launch();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.mi_about));
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        activity.findViewById(R.id.lbl_link).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.vendor.example", view.getDataString());
    }

    @Test
    public void theRatePromptShowsOnTheSeventhLaunchAfterThreeDays() {
        for (int i = 0; i < 6; i++) {
            launch();
        }
        assertNull("six launches", ShadowAlertDialog.getLatestAlertDialog());
        // With seven launches but a first launch only two days back, the count has passed its
        // limit and the day limit has not, so no prompt.
        rater().edit().putLong("date_firstlaunch", System.currentTimeMillis() - 2 * DAY).commit();
        launch();
        assertNull("under three days", ShadowAlertDialog.getLatestAlertDialog());

        // Four days back passes both limits, so the eighth launch shows the prompt.
        rater().edit().putLong("date_firstlaunch", System.currentTimeMillis() - 4 * DAY).commit();
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("Rate JobDroid", shadowOf(dialog).getTitle().toString());

        // Later starts the wait again.
        press(DialogInterface.BUTTON_NEUTRAL);
        ShadowAlertDialog.reset();
        launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Nine launches were counted in all, the last one included, though it showed nothing.
        assertEquals(9, rater().getLong("launch_count", 0));
    }

    @Test
    public void noThanksAndRateEndThePromptAndRateOpensTheStore() {
        // A count of six and a first launch one millisecond after the epoch pass both limits on
        // the next launch.
        rater().edit().putLong("launch_count", 6).putLong("date_firstlaunch", 1).commit();
        launch();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(true, rater().getBoolean("dontshowagain", false));

        // clear drops dontshowagain so the prompt can show again, this time for the positive
        // button.
        rater().edit().clear().putLong("launch_count", 6).putLong("date_firstlaunch", 1).commit();
        MainActivity activity = launch();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(true, rater().getBoolean("dontshowagain", false));
        // The store intent is started from the application, so it is read from the application's
        // shadow, not the activity's.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.alrevel.jobdroid", store.getDataString());

        ShadowAlertDialog.reset();
        launch();
        assertNull("after rating", ShadowAlertDialog.getLatestAlertDialog());
        // The menu entry still asks, and counts nothing.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.mi_rate));
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        // Reset to six, the count reaches seven with the first launch after the reset and stays
        // there through the second, so a launch once the prompt is ended adds nothing.
        assertEquals(7, rater().getLong("launch_count", 0));
    }
}
