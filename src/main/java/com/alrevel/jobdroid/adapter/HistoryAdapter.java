/*
 * Feeds a ListView with past searches, each drawn in the platform's two-line list item; rows come
 * from ArrayAdapter's own list, which starts empty and is filled through its add methods.
 */
package com.alrevel.jobdroid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alrevel.jobdroid.db.History;

/**
 * Past searches, one row each: what on the first line, where on the second.
 */
public class HistoryAdapter extends ArrayAdapter<History> {

	public HistoryAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_2);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is filled again rather than inflating a new one, since it already holds
		// the text1 and text2 views set below.
		View view = convertView != null ? convertView : LayoutInflater.from(getContext())
				.inflate(android.R.layout.simple_list_item_2, parent, false);
		History item = getItem(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(item.what);
		((TextView) view.findViewById(android.R.id.text2)).setText(item.where);
		return view;
	}
}
