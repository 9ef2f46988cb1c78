/*
 * Home screen with buttons that open the search and favorites screens, plus an options menu whose
 * about entry opens AboutActivity with a custom transition and whose rate entry asks for a rating.
 * Each start counts towards the rate prompt.
 */
package com.alrevel.jobdroid;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.alrevel.jobdroid.utils.AppRater;

public class MainActivity extends CoreActivity {
    Button searchButton;
    Button favoritesButton;
    Button statisticsButton;

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);       
        this.setContentView(R.layout.main);
        AppRater.app_launched(this);

        searchButton = (Button)findViewById(R.id.btn_search);
        favoritesButton = (Button)findViewById(R.id.btn_favorites);
        statisticsButton = (Button)findViewById(R.id.btnStatistics);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {                  
                // The intent only names the target class, so the application context is enough to
                // build it; the launch itself goes through this activity.
                Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
                startActivity(intent);
            } 
        });

        favoritesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {                
                Intent intent = new Intent(getApplicationContext(), FavoritesListActivity.class);
                startActivity(intent);
            } 
        });              
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The result of super is returned, so the base class decides whether the menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;

        switch (item.getItemId()) {
            case R.id.mi_about:
                startActivity(new Intent(getApplicationContext(), AboutActivity.class));
                // Must follow startActivity directly to replace the default animation for this
                // transition, using push_up_out for the outgoing screen and push_left_in for the
                // incoming one.
                overridePendingTransition(R.anim.push_left_in, R.anim.push_up_out);
                retValue = true;
                break;
            case R.id.mi_rate:
                AppRater.showRateDialog(this);
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }
}
