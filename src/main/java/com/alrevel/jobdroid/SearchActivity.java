/*
 * Search screen: what and where fields, a search button, a history button and the list of jobs
 * found. A search saves itself to history and loads its first page through GetJobsTask; Calbedor
 * loads the next page as the list nears its end, until the server's total is listed. Tapping a job
 * opens ResultsActivity with it under the key item. A search picked in HistoryActivity comes back
 * as result extras, fills the form and runs.
 */
package com.alrevel.jobdroid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alrevel.jobdroid.adapter.ItemsAdapter;
import com.alrevel.jobdroid.objects.Jobs;
import com.alrevel.jobdroid.objects.Results;
import com.alrevel.jobdroid.tasks.GetJobsTask;
import com.alrevel.jobdroid.tasks.SaveHistoryTask;
import com.calbedor.Calbedor;
import com.calbedor.CalbedorCallbacks;

public class SearchActivity extends CoreActivity implements LoaderManager.LoaderCallbacks, CalbedorCallbacks {
    static final int PAGE_LIMIT = 10;
    private final int loaderId = 0;
    private final int historyRequest = 1;

    EditText whatView, whereView;
    Button searchButton, historyButton;
    RecyclerView recyclerView;
    ItemsAdapter adapter;

    // Keys the form doesn't show; a search picked from history brings its own.
    String country = "", order = "relevance", searchType = "", jobType = "";
    int radius = 25;

    // The search being paged, fixed when it runs so that later pages don't take edits to the form.
    String what, where;
    int totalResults;
    boolean loading;

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_search);

        whatView = (EditText)findViewById(R.id.txt_what);
        whereView = (EditText)findViewById(R.id.txt_where);
        searchButton = (Button)findViewById(R.id.btn_search);
        historyButton = (Button)findViewById(R.id.btn_history);
        recyclerView = (RecyclerView)findViewById(R.id.lst_results);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setAdapter();
        // The layout manager is set first: the attacher reads it once.
        Calbedor.with(recyclerView, this).start();

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(SearchActivity.this, HistoryActivity.class), historyRequest);
            }
        });
    }

    private void setAdapter() {
        adapter = new ItemsAdapter(this);
        adapter.setClickListener(new ItemsAdapter.ItemClick() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(SearchActivity.this, ResultsActivity.class);
                intent.putExtra("item", adapter.getItem(position));
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    void search() {
        setAdapter();
        totalResults = 0;
        what = whatView.getText().toString();
        where = whereView.getText().toString();
        new SaveHistoryTask(this, what, where, 0, PAGE_LIMIT, 0, radius).execute();
        load(0);
    }

    private void load(int position) {
        loading = true;
        Bundle args = new Bundle();
        args.putString("what", what);
        args.putString("where", where);
        args.putString("country", country);
        args.putString("order", order);
        args.putString("searchType", searchType);
        args.putString("jobType", jobType);
        args.putInt("pos", position);
        args.putInt("limit", PAGE_LIMIT);
        args.putInt("radius", radius);
        this.getSupportLoaderManager().restartLoader(this.loaderId, args, this).forceLoad();
    }

    @Override
    public Loader onCreateLoader(final int id, final Bundle bundle) {
        return new GetJobsTask(this, bundle);
    }

    @Override
    public void onLoadFinished(final Loader loader, final Object data) {
        loading = false;
        Jobs jobs = (Jobs)data;
        if (jobs == null || jobs.results == null) {
            Toast.makeText(this, R.string.msgTryAgain, Toast.LENGTH_LONG).show();
            return;
        }
        totalResults = jobs.totalResults;
        for (final Results result : jobs.results) {
            adapter.addItem(result);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(final Loader loader) {
        // unused
    }

    @Override
    public void onLoadMore() {
        load(adapter.getItemCount());
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean hasLoadedAllItems() {
        return adapter.getItemCount() >= totalResults;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == historyRequest && resultCode == Activity.RESULT_OK) {
            whatView.setText(data.getStringExtra("what"));
            whereView.setText(data.getStringExtra("where"));
            country = data.getStringExtra("country");
            jobType = data.getStringExtra("type");
            searchType = data.getStringExtra("searchType");
            radius = data.getIntExtra("radius", radius);
            search();
        }
    }
}
