package com.alrevel.jobdroid.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.Uri;

import com.alrevel.jobdroid.R;

/**
 * This class shows a pop-up message when a user has used the app
 * several times and asks them to rate the app
 */
public class AppRater {

    /**
     * editor is null when the dialog is opened on demand. In that case no button records anything,
     * and the prompt logic is unchanged.
     */
    private static void showDialog(final Context context,
                                   final Editor editor) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(String.format(context.getString(R.string.dialog_title),
                context.getString(R.string.app_name)));
        builder.setMessage(context.getString(R.string.rate_message));

        builder.setPositiveButton(context.getString(R.string.rate),
                new OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the store listing for this package through the market: scheme.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                                + context.getPackageName())));
                        if (editor != null) {
                            editor.putBoolean("dontshowagain", true);
                            editor.commit();
                        }
                        dialog.dismiss();
                    }
                });

        builder.setNeutralButton(context.getString(R.string.later),
                new OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (editor != null) {
                            // "Later" restarts the three-day wait from now. launch_count is
                            // already at least 7, so the dialog returns on the first launch after
                            // that wait.
                            editor.putLong("date_firstlaunch", System.currentTimeMillis());
                            editor.commit();
                        }
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(context.getString(R.string.no_thanks),
                new OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (editor != null) {
                            // "No thanks" and "Rate" both set the flag that stops app_launched for
                            // good.
                            editor.putBoolean("dontshowagain", true);
                            editor.commit();
                        }
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    public static void showRateDialog(final Context context) {
        // Manual entry point. A null editor means the launch counter and opt-out flag stay
        // untouched.
        showDialog(context, null);
    }

    /**
     * The app shows a dialog requesting to rate the app if the
     * app has been used several times and after a certain time
     * @param context Show dialog in this context
     */
    public static void app_launched(Context context) {
        // A private preferences file. All rating state lives under the name "apprater".
        SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // The user has already rated or declined, so launches are no longer counted.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        Editor editor = prefs.edit();

        // Show if the app has been launched at least 7 times and 3 days have passed since the first launch
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        // 0 means no first launch is recorded yet. The first counted launch records it, and so
        // does the first after "Later" wrote a time.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }

        // Wait at least 3 days before opening
        if (launch_count >= 7) {
            // 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which still fits in an int, so the sum
            // does not overflow.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (3 * 24 * 60 * 60 * 1000))
                showDialog(context, editor);
        }

        // Commits the count and first-launch time now. Button clicks happen later and commit
        // separately through the same editor.
        editor.commit();
    }
}
