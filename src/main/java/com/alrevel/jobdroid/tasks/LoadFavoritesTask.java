/*
 * Loader that reads every JobItem from the database on a background thread and returns the list,
 * or null once the Context is gone.
 */
package com.alrevel.jobdroid.tasks;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.alrevel.jobdroid.db.DatabaseManager;
import com.alrevel.jobdroid.db.JobItem;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Load asynchronously all jobs that are stored in the database.
 */
public class LoadFavoritesTask extends AsyncTaskLoader {

    List<JobItem> favorites;
    /**
     * Held weakly so that a pending load does not keep the Context from being garbage collected.
     */
    WeakReference<Context> contextRef;

    public LoadFavoritesTask(Context context) {
        super(context);
        contextRef = new WeakReference<Context>(context);
    }

    @Override
    public Object loadInBackground() {

        final Context context = contextRef.get();

        // The database is initialised with this Context before getInstance is used, so a collected
        // Context yields null, which callers must handle.
        if (context != null) {
            // Initialize Database
            DatabaseManager.init(context);

            // Get all jobs
            favorites = DatabaseManager.getInstance().getAllJobs();
            return favorites;
        }
        return null;
    }
}
