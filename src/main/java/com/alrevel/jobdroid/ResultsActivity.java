/*
 * Hosts one ResultsDetailFragment for the job passed in the starting intent under the key item,
 * with an up-enabled action bar and a job-details subtitle.
 */
package com.alrevel.jobdroid;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.Window;

import com.alrevel.jobdroid.db.DatabaseManager;
import com.alrevel.jobdroid.objects.Results;

/**
 * An activity representing a single job detail screen. This activity is mostly
 * just a 'shell' activity containing nothing more than a
 * {@link ResultsDetailFragment}.
 */
public class ResultsActivity extends CoreActivity {
    Results item;
    DatabaseManager databaseManager;
    
    ActionBar actionBar;
    
    @Override
    protected void onCreate(final Bundle bundle) {
        this.supportRequestWindowFeature(Window.FEATURE_PROGRESS);
        this.supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_item_detail);
        
        actionBar = this.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setSubtitle(R.string.stitle_jobDetails);

        // Runs only on first creation: after a configuration change the fragment manager restores
        // the fragment it already holds, so adding another would stack a duplicate. In that case
        // item is also left null.
        if (bundle == null) {
            final Bundle arguments = new Bundle();
            
            // The job is forwarded unchanged as the fragment's item argument, which
            // ResultsDetailFragment reads in onCreate.
            arguments.putSerializable("item", this.getIntent()
                    .getSerializableExtra("item"));
            
            this.item = (Results)this.getIntent().getSerializableExtra("item");       
            

            final ResultsDetailFragment fragment = new ResultsDetailFragment();
            fragment.setArguments(arguments);
            this.getSupportFragmentManager().beginTransaction()
                    .add(R.id.item_detail_container, fragment)
                    .commit();
        }
        
        DatabaseManager.init(this);
        databaseManager = DatabaseManager.getInstance();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Home finishes the activity but does not return early, so super's return value is used
        // for every item.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
