/*
 * Serializable plain data holder for one search response, with public fields for the query,
 * location, radius, paging counters, two flags and an array of Results.
 */
package com.alrevel.jobdroid.objects;

import java.io.Serializable;

public class Jobs implements Serializable {

	private static final long serialVersionUID = -6014680754489477866L;

	public int version;
    public String query;
    public String location;
    public int radius;
    public int start;
    public int end;
    public int pageNumber;
    public int pageint;
    public int totalResults;
    public boolean dupefilter;
    public boolean highlight;
    public Results results[];
}
