/*
 * Keeps the running Application object in a static field and lazily builds Google Analytics
 * trackers, one per TrackerName, caching them in a map. The app tracker is created in onCreate, so
 * automatic activity reporting starts as soon as the app does.
 */
package com.alrevel.jobdroid;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

@SuppressWarnings("nls")
public class CoreApplication extends Application {

	public static enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}

	private static CoreApplication instance = null;

	public static CoreApplication getInstance() {
		return instance;
	}

	private HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		getInstance().getTracker(TrackerName.APP_TRACKER);
	}

	/**
	 * Synchronized so two threads cannot both miss the cache and create a second tracker for the
	 * same name. Every name gets a tracker built with the same tracking id from resources.
	 */
	synchronized public Tracker getTracker(TrackerName trackerId) {
		if (!trackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			analytics.setDryRun(false);
			analytics.getLogger().setLogLevel(com.google.android.gms.analytics.Logger.LogLevel.WARNING);
			analytics.enableAutoActivityReports(this);

			Tracker t = analytics.newTracker(getString(R.string.ga_trackingId));
			t.enableAutoActivityTracking(true);
			trackers.put(trackerId, t);
		}
		return trackers.get(trackerId);
	}
}
