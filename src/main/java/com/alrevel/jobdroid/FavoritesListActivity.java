/*
 * Hosts FavoritesListFragment, declared in its layout, and opens a picked job in ResultsActivity
 * under the key item.
 */
package com.alrevel.jobdroid;

import android.content.Intent;
import android.os.Bundle;

import com.alrevel.jobdroid.objects.Results;

public class FavoritesListActivity extends CoreActivity implements FavoritesListFragment.Callbacks {

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_favorites);
    }

    @Override
    public void onItemSelected(String id) {
        // Unused: the fragment hands on the whole job.
    }

    @Override
    public void onItemSelected(Results item) {
        Intent intent = new Intent(this, ResultsActivity.class);
        intent.putExtra("item", item);
        startActivity(intent);
    }
}
