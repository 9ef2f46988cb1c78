package com.alrevel.jobdroid.db;

/**
 * A past search as DatabaseManager stores it.
 */
public class History {
	public String what;
	public String where;
	public String country;
	public String type;
	public String searchType;
	public int radius;
}
