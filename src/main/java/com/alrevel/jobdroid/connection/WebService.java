package com.alrevel.jobdroid.connection;

import android.content.Context;

import com.alrevel.jobdroid.R;
import com.alrevel.jobdroid.engines.JobSearchEngine;
import com.alrevel.jobdroid.objects.Jobs;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Talks to the job-search server, whose address is the api_url string resource.
 */
public class WebService {

    /**
     * The page of jobs that match, or null when the server can't be reached or its answer can't be
     * read.
     */
    public Jobs getResults(Context context, String keywords, String location, String country,
                           String sortOrder, int pageLimit, int position, String jobType,
                           String searchType, int radius) {
        JobSearchEngine engine = new JobSearchEngine(context.getString(R.string.api_url), keywords,
                location, country, sortOrder, pageLimit, position, jobType, searchType, radius);
        try {
            return new Gson().fromJson(get(engine.buildUrl()), Jobs.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The job's page as HTML, or "-1" when it can't be had.
     */
    public String getJob(Context context, String url) {
        try {
            return get(url);
        } catch (Exception e) {
            e.printStackTrace();
            return "-1";
        }
    }

    private String get(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(address + " answered " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
