package com.alrevel.jobdroid.db;

/**
 * A favourite job as DatabaseManager stores it.
 */
public class JobItem {
	public String city;
	public String jobkey;
	public String location;
	public String source;
	public String time;
	public String title;
	public String url;
}
