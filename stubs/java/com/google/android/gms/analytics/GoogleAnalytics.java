/*
 * Stand-in for the analytics SDK, which no registry here serves: it hands out trackers and
 * reports nothing anywhere.
 */
package com.google.android.gms.analytics;

import android.app.Application;
import android.content.Context;

public class GoogleAnalytics {

    private final Logger logger = new Logger() {
        @Override
        public void setLogLevel(int level) {
        }
    };

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public void setDryRun(boolean dryRun) {
    }

    public Logger getLogger() {
        return logger;
    }

    public void enableAutoActivityReports(Application application) {
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
