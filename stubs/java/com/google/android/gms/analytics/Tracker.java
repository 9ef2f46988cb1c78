/*
 * Stand-in for the analytics SDK, which no registry here serves: a tracker that sends nothing.
 */
package com.google.android.gms.analytics;

public class Tracker {

    public void enableAutoActivityTracking(boolean enabled) {
    }
}
