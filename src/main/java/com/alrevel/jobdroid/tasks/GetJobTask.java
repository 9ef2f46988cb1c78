package com.alrevel.jobdroid.tasks;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.alrevel.jobdroid.R;
import com.alrevel.jobdroid.connection.WebService;

import java.lang.ref.WeakReference;

/**
 * Load asynchronously a job
 */
public class GetJobTask extends AsyncTaskLoader {

    WebService webService = new WebService();
    String url;
    /**
     * Holds only a weak reference to the context, so a finished or destroyed screen is not kept
     * alive by this loader.
     */
    WeakReference<Context> contextRef;
    String jobHtml = "";

    public GetJobTask(Context context, Bundle args) {
        super(context);
        url = args.getString("url");
        contextRef = new WeakReference<Context>(context);
    }

    @Override
    public Object loadInBackground() {

        // Read the reference once; if the context is gone, nothing is fetched and the initial
        // empty string is returned.
        final Context context = contextRef.get();
        if (context != null) {
            // Get job page
            jobHtml = webService.getJob(context, url);

            // Format the desc of the job
            try {
                // The description lies between these two markers. 15 is the length of <div
                // id="desc">, so the cut starts just after the opening tag.
                int start = jobHtml.indexOf("<div id=\"desc\">");
                int end = jobHtml.indexOf("<span class=\"source\">");
                if (start >= 0) {
                    jobHtml = jobHtml.substring(start + 15, end);
                }
            } catch (Exception e) {
                // If the page is null or the closing marker is absent, substring throws; then, as
                // when the opening marker is absent, jobHtml keeps the unformatted value.
                e.printStackTrace();
            }

            // Error, show 'try again'
            if (jobHtml != null && jobHtml.equals("-1"))
                jobHtml = "<p>" + context.getString(R.string.msgTryAgain) + "</p>";
        }

        // This is "" when the context was collected, otherwise the cut description or the
        // try-again paragraph.
        return jobHtml;

    }
}
