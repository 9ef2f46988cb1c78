/*
 * Holds a list of ResultItem with a total count kept as text, defaulting to "0".
 */
package com.alrevel.jobdroid.utils;

import java.util.List;

/**
 * Model of a job search response
 */
public class ResultSet {
	
	public String totalResults = "0";
	List<ResultItem> items;
	
	public void setresultset(List<ResultItem> items){
		this.items = items;
	}
	
	public List<ResultItem> getresultsset(){
		return this.items;
	}
}
