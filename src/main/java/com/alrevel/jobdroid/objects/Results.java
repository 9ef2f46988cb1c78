/*
 * Serializable plain data holder for one job entry: mostly text fields, an int id, two boolean
 * flags and a pair of coordinates.
 */
package com.alrevel.jobdroid.objects;

import java.io.Serializable;

public class Results implements Serializable {

	private static final long serialVersionUID = 7236510120525232686L;

	public String jobtitle;
	public String company;
	public String formattedLocation;
	public String source;
	public String date;
	public String snippet;
	public String url;
	public String onmousedown;
	public int internalid;
	public String city;
	public String state;
	public String country;
	public String formattedLocationFull;
	public String formattedRelativeTime;
	/**
	 * Typed as Number, so these two can hold either whole or decimal values.
	 */
	public Number latitude;
	public Number longitude;
	public String jobkey;
	public boolean sponsored;
	public boolean expired;
}
