/*
 * Stand-in for the analytics SDK, which no registry here serves: the SDK's log level setting.
 */
package com.google.android.gms.analytics;

public interface Logger {

    void setLogLevel(int level);

    class LogLevel {
        public static final int WARNING = 2;
    }
}
