/*
 * Plain data holder for one search result in which every field, including the id, coordinates and
 * flags, is kept as a String rather than a typed value.
 */
package com.alrevel.jobdroid.utils;

/**
 * Model of a job search result
 */

public class ResultItem {

	public String jobtitle;
	public String company;
	public String formattedLocation;
	public String source;
	public String date;
	public String snippet;
	public String url;
	public String internalid;
	public String city;
	public String state;
	public String country;
	public String formattedLocationFull;
	public String formattedRelativeTime;
	public String latitude;
	public String longitude;
	public String jobkey;
	public String sponsored;
	public String expired;

}
