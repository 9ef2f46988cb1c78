/*
 * Shows past searches, loaded through LoadHistoryTask, in a ListView. Picking one returns its
 * search parameters to the calling activity as result extras and closes this screen so the caller
 * can rerun that search. The home button closes the screen with the default cancelled result.
 */
package com.alrevel.jobdroid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alrevel.jobdroid.adapter.HistoryAdapter;
import com.alrevel.jobdroid.db.History;
import com.alrevel.jobdroid.tasks.LoadHistoryTask;

import java.util.ArrayList;

public class HistoryActivity extends CoreActivity implements LoaderManager.LoaderCallbacks {
	ActionBar actionBar;
	ListView listView;
	HistoryAdapter adapter;
	private final int loaderId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before the content view is set, which is why these
		// calls come ahead of setContentView; they enable the progress indicators that are toggled
		// while loading.
		supportRequestWindowFeature(Window.FEATURE_PROGRESS);
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.btn_history);

		adapter = new HistoryAdapter(this);
		
		listView = (ListView)findViewById(R.id.lst_history);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        	// The extra keys what, where, country, type, searchType and radius must match the
	        	// keys used by the activity that reads this result.
	        	Intent data = new Intent();
	        	History item = adapter.getItem(position);
	        	data.putExtra("what", item.what);
	        	data.putExtra("where", item.where);
	        	data.putExtra("country", item.country);
	        	data.putExtra("type", item.type);
	        	data.putExtra("searchType", item.searchType);
	        	data.putExtra("radius", item.radius);
	        	
	        	setResult(Activity.RESULT_OK, data);
	        	finish();
	        }
	    });
		listView.setAdapter(adapter);
		
		// forceLoad starts the history read immediately; restartLoader replaces any earlier loader
		// with id 0.
		this.getSupportLoaderManager().restartLoader(this.loaderId, null, this).forceLoad();
	}

	@Override
	public Loader onCreateLoader(final int id, final Bundle bundle) {
	    Loader loader = null;
	    switch (id) {
	    case loaderId:
	        this.setSupportProgressBarIndeterminateVisibility(true);
	        loader = new LoadHistoryTask(this);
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
	        	if (data != null) {
	                // Only an exact ArrayList of History is shown; null or any other type leaves
	                // the list empty, though the progress indicator is still turned off.
	                if (data.getClass() == ArrayList.class) {
	                	for (final History history : (ArrayList<History>) data) {
	                        adapter.add(history);
	                    }	                	
	                	adapter.notifyDataSetChanged();
	    	        }
	            }
	        	this.setSupportProgressBarIndeterminateVisibility(false);
	        	break;
	           
	        default:
	            break;
	        }		
	}

	@Override
	public void onLoaderReset(final Loader loader) {
	    // unused
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;

        switch (item.getItemId()) {
            // Home closes the screen without calling setResult, so the caller gets no search data.
            case android.R.id.home:
                finish();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }
}
