/*
 * Lists saved favorite jobs in a RecyclerView: a loader reads JobItem rows through
 * LoadFavoritesTask, and each row is copied into a Results and added to the ItemsAdapter. Tapping
 * a row fills the title, source and location labels and passes that Results to the host activity
 * through Callbacks. Tapping a row's remove button deletes the job from the database by jobkey and
 * drops it from the adapter. The host must implement Callbacks, and onCreateView must run before
 * the loader finishes because it creates the adapter that results are added to.
 */
package com.alrevel.jobdroid;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrevel.jobdroid.adapter.ItemsAdapter;
import com.alrevel.jobdroid.db.DatabaseManager;
import com.alrevel.jobdroid.db.JobItem;
import com.alrevel.jobdroid.objects.Results;
import com.alrevel.jobdroid.tasks.LoadFavoritesTask;

import java.util.ArrayList;

public class FavoritesListFragment extends Fragment implements LoaderManager.LoaderCallbacks {
	public static interface Callbacks {
		public void onItemSelected(String id);
		public void onItemSelected(Results item);
	}

	private static Callbacks dummyCallbacks = new Callbacks() {
		@Override
		public void onItemSelected(String id) {
		}

		@Override
		public void onItemSelected(Results item) {
		}
	};

	private Callbacks callbacks = dummyCallbacks;
	
	private RecyclerView recyclerView;
	private TextView titleView, sourceView, locationView;
	public ItemsAdapter adapter;
	private final int loaderId = 0;
	/**
	 * Position of the last tapped row; -1 means nothing has been tapped yet.
	 */
	private int selectedPosition = -1;
	
    @Override
    public Loader onCreateLoader(final int id, final Bundle bundle) {
        Loader loader = null;
        switch (id) {
        case loaderId:
            // The progress indicator is switched on here and switched off again in onLoadFinished.
            getActivity().setProgressBarIndeterminateVisibility(true);
            loader = new LoadFavoritesTask(this.getActivity());
            break;
        default:
            break;
        }
        return loader;
    }
    
    @Override
    public void onLoadFinished(final Loader loader, final Object data) {
        switch (loader.getId()) {
        case loaderId:
            if (this.getActivity() != null && data != null) {
                // Exact class comparison: only a plain ArrayList is accepted, so any other result
                // type, including a subclass, leaves the list unchanged.
                if (data.getClass() == ArrayList.class) {
                	// Fields are copied one by one because the adapter works with Results, not
                	// JobItem; for example, a JobItem's location becomes formattedLocation and its
                	// time becomes formattedRelativeTime.
                	for (final JobItem item : (ArrayList<JobItem>) data) {
                		Results result = new Results();
                		result.city = item.city;
                		result.jobkey = item.jobkey;
                		result.formattedLocation = item.location;
                		result.source = item.source;
                		result.formattedRelativeTime = item.time;
                		result.jobtitle = item.title;
                		result.url = item.url;
                		adapter.addItem(result);
                    }
                	adapter.notifyDataSetChanged();
                }
            }
            if (this.getActivity() != null) {
                this.getActivity().setProgressBarIndeterminateVisibility(false);
            }
            break;
           
        default:
            break;
        }
    }
    
    @Override
    public void onLoaderReset(final Loader loader) {
        // unused
    }
	
	public FavoritesListFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
	}
	
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails fast at attach time, rather than on the first click, if the host cannot receive
        // selections.
        if (!(activity instanceof Callbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        callbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
		super.onDetach();
		callbacks = dummyCallbacks;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.favoriteslist_fragment, container, false);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.lst_favorites);
		
		titleView = (TextView)rootView.findViewById(R.id.lbl_title);
        sourceView = (TextView)rootView.findViewById(R.id.lbl_source);
        locationView = (TextView)rootView.findViewById(R.id.lbl_where);
		
		adapter = new ItemsAdapter(getActivity());
		
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(linearLayoutManager);
		adapter.setClickListener(new ItemsAdapter.ItemClick() {
			@Override
			public void onClick(int position) {
				titleView.setText(adapter.getItem(position).jobtitle);
				sourceView.setText(adapter.getItem(position).source);
				locationView.setText(adapter.getItem(position).formattedLocation);
				
				selectedPosition = position;
				
				callbacks.onItemSelected(adapter.getItem(position));
			}
		});
		recyclerView.setAdapter(adapter);
		
		// restartLoader drops any earlier loader with the same id, so the list is read fresh each
		// time the view is built, and forceLoad starts that read at once.
		this.getActivity().getSupportLoaderManager().restartLoader(loaderId, null, this).forceLoad();
		
		adapter.setRemoveListener(new View.OnClickListener() {
		    public void onClick(final View v) {
	            // The clicked button is matched against each visible row's remove button; its tag
	            // holds the adapter position, which is used both to find the jobkey and to remove
	            // the row.
	            for (int i = 0; i < recyclerView.getChildCount(); i++) {
	                if (v == recyclerView.getChildAt(i).findViewById(R.id.btn_remove)) {
	                    DatabaseManager.init(getActivity());
	                    DatabaseManager.getInstance().removeJob(adapter.getItem(((Integer)v.getTag())).jobkey);
	                    
	                    adapter.remove(((Integer)v.getTag()));
	                    adapter.notifyDataSetChanged();
	                }
	            }
	        }
	    });
				
		getActivity().setProgressBarIndeterminateVisibility(false);
		
		return rootView;
	}
}
