package com.alrevel.jobdroid;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;
import java.util.concurrent.Callable;

import jobserver.JobServer;

import org.robolectric.RuntimeEnvironment;

/**
 * Starts the job-search stand-in where the app looks for it, and waits for the app's loaders.
 */
final class TestSupport {

    static HttpServer startServer() throws Exception {
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_url)).getPort();
        return JobServer.start(port, Paths.get("stubs/server/jobs.tsv"));
    }

    /**
     * Runs the main looper until the condition holds, as loaders finish on other threads.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
