/*
 * Keeps a list of job results for a RecyclerView and turns each into a row of the item_job layout.
 * Callers add or remove items and then notify the adapter themselves, since neither addItem nor
 * remove does. A tap on a row goes to the ItemClick listener with the row's current adapter
 * position; a tap on its remove button goes to the one shared remove listener, which learns the
 * row from the button's tag.
 */
package com.alrevel.jobdroid.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrevel.jobdroid.R;
import com.alrevel.jobdroid.objects.Results;

import java.util.ArrayList;

/**
 * Jobs in a RecyclerView: title, then source and location. Each row's remove button carries the
 * row's position as its tag, and shows only when a remove listener is set.
 */
public class ItemsAdapter extends RecyclerView.Adapter<ItemsAdapter.ViewHolder> {

	public static interface ItemClick {
		public void onClick(int position);
	}

	private final LayoutInflater inflater;
	private final ArrayList<Results> items = new ArrayList<Results>();
	private ItemClick clickListener;
	private View.OnClickListener removeListener;

	public ItemsAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * No change notification here: the search screen adds a whole page, then calls
	 * notifyDataSetChanged once.
	 */
	public void addItem(Results item) {
		items.add(item);
	}

	public Results getItem(int position) {
		return items.get(position);
	}

	public void remove(int position) {
		items.remove(position);
	}

	public void setClickListener(ItemClick clickListener) {
		this.clickListener = clickListener;
	}

	public void setRemoveListener(View.OnClickListener removeListener) {
		this.removeListener = removeListener;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The listener is set once per holder, not on each bind, and reads the position when
		// tapped, so a recycled holder reports the item it shows now.
		final ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.item_job, parent, false));
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickListener != null) {
					clickListener.onClick(holder.getAdapterPosition());
				}
			}
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		Results item = items.get(position);
		holder.titleView.setText(item.jobtitle);
		holder.detailView.setText(item.source + " - " + item.formattedLocation);
		holder.removeButton.setTag(position);
		holder.removeButton.setVisibility(removeListener == null ? View.GONE : View.VISIBLE);
		holder.removeButton.setOnClickListener(removeListener);
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		final TextView titleView, detailView;
		final View removeButton;

		/**
		 * Looks up the row's views once, so each bind only sets text and the remove button's
		 * state.
		 */
		ViewHolder(View view) {
			super(view);
			titleView = (TextView) view.findViewById(R.id.row_title);
			detailView = (TextView) view.findViewById(R.id.row_detail);
			removeButton = view.findViewById(R.id.btn_remove);
		}
	}
}
