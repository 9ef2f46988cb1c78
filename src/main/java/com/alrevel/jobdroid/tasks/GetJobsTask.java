/*
 * Loader that runs one job search on a background thread. The constructor copies the search
 * parameters out of the Bundle, and loadInBackground passes them to WebService.getResults and
 * returns the resulting Jobs.
 */
package com.alrevel.jobdroid.tasks;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.alrevel.jobdroid.connection.WebService;
import com.alrevel.jobdroid.objects.Jobs;
import com.alrevel.jobdroid.utils.ASyncTaskListener;

/**
 * Load asynchronously a list of jobs that match with keywords and location
 */
public class GetJobsTask extends AsyncTaskLoader {

	Context context;
	String keywords;
	String location;
	String country;
	String sortOrder;
	String searchType = "";
	String jobType = "";
	Jobs jobs = null;
	WebService webService = new WebService();
	ASyncTaskListener listener;
	int position;
	int pageLimit;
	int radius;

	public GetJobsTask(Context context, Bundle args) {
		super(context);

		this.context = context;

		// Bundle.getString gives null for a missing key, so absent text parameters reach
		// getResults as null.
		keywords = args.getString("what");
		location = args.getString("where");
		country = args.getString("country");
		sortOrder = args.getString("order");
		searchType = args.getString("searchType");
		jobType = args.getString("jobType");
		// Bundle.getInt gives 0 for a missing key, so an absent position, limit or radius becomes
		// 0.
		position = args.getInt("pos");
		pageLimit = args.getInt("limit");
		radius = args.getInt("radius");

	}

	public void setOnThreadFinishedListener(ASyncTaskListener listener) {
		this.listener = listener;
	}

	@Override
	public Object loadInBackground() {

		// Get jobs
		jobs = webService.getResults(context, keywords, location, country, sortOrder,
				pageLimit, position, jobType, searchType, radius);

		return jobs;

	}
}
