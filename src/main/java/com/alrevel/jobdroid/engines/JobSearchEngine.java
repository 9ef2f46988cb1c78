package com.alrevel.jobdroid.engines;

import android.net.Uri;

/**
 * The job-search server's search request: keywords, location and the other search keys, and the
 * page as an offset and a size.
 */
public class JobSearchEngine extends Engine {

    final String baseUrl, keywords, location, country, sortOrder, jobType, searchType;
    final int pageLimit, position, radius;

    /**
     * baseUrl is the server's address, ending in a slash.
     */
    public JobSearchEngine(String baseUrl, String keywords, String location, String country,
                           String sortOrder, int pageLimit, int position, String jobType,
                           String searchType, int radius) {
        this.baseUrl = baseUrl;
        this.keywords = keywords;
        this.location = location;
        this.country = country;
        this.sortOrder = sortOrder;
        this.pageLimit = pageLimit;
        this.position = position;
        this.jobType = jobType;
        this.searchType = searchType;
        this.radius = radius;
    }

    @Override
    public String buildUrl() {
        return baseUrl + "api/search?q=" + encode(keywords) + "&l=" + encode(location)
                + "&co=" + encode(country) + "&sort=" + encode(sortOrder) + "&jt=" + encode(jobType)
                + "&st=" + encode(searchType) + "&radius=" + radius + "&start=" + position
                + "&limit=" + pageLimit;
    }

    /**
     * A missing value is sent empty.
     */
    private static String encode(String value) {
        return Uri.encode(value == null ? "" : value);
    }
}
