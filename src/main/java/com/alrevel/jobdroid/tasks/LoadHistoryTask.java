/*
 * Loader that reads the stored History entries from the database on a background thread and
 * returns the list, or null once the Context is gone.
 */
package com.alrevel.jobdroid.tasks;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.alrevel.jobdroid.db.DatabaseManager;
import com.alrevel.jobdroid.db.History;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Load asynchronously all the searches that the user has made.
 */
public class LoadHistoryTask extends AsyncTaskLoader {

    List<History> history;
    /**
     * Held weakly so that a pending load does not keep the Context from being garbage collected.
     */
    WeakReference<Context> contextRef;

    public LoadHistoryTask(Context context) {
        super(context);
        contextRef = new WeakReference<Context>(context);
    }

    @Override
    public Object loadInBackground() {

        final Context context = contextRef.get();

        // DatabaseManager.init needs the live Context before getInstance is queried; if the
        // Context was collected, the loader yields null instead of a list.
        if (context != null) {
            // Initialize Database
            DatabaseManager.init(context);

            // Get all history
            history = DatabaseManager.getInstance().getHistory();
            return history;
        }
        return null;
    }
}
