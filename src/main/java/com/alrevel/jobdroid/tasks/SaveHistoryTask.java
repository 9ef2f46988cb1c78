/*
 * Background task that stores one search, with its keywords, location, paging values and radius,
 * as a history entry through DatabaseManager.addHistory.
 */
package com.alrevel.jobdroid.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.alrevel.jobdroid.db.DatabaseManager;

import java.lang.ref.WeakReference;

/**
 * Saves the user's search asynchronously
 */
public class SaveHistoryTask extends AsyncTask<Integer, Integer, Integer> {

    String keywords;
    String location;
    int start;
    int limit;
    int pageNumber;
    int radius;
    /**
     * Weak so that the task does not keep the Context alive while it waits to run.
     */
    WeakReference<Context> contextRef;

    public SaveHistoryTask(Context context, String keywords, String location, int start,
                           int limit, int pageNumber, int radius) {
        contextRef = new WeakReference<Context>(context);
        this.keywords = keywords;
        this.location = location;
        this.start = start;
        this.limit = limit;
        this.pageNumber = pageNumber;
        this.radius = radius;
        // Initialises the database on the calling thread as well; doInBackground initialises it
        // again before writing.
        DatabaseManager.init(context);
    }

    @Override
    protected Integer doInBackground(Integer... params) {

        Context context = contextRef.get();

        // If the Context has been collected by the time the task runs, the search is simply not
        // saved.
        if(context != null) {
            // Initialize Database
            DatabaseManager.init(context);

            // Save search
            DatabaseManager.getInstance().addHistory(keywords, location, start, limit, pageNumber, radius);
        }

        // The result is always 0 and carries no success status.
        return 0;
    }
}
