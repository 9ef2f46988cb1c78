/*
 * Shows the about screen: an up-enabled action bar titled from resources and an underlined web
 * address. Tapping the address opens it in whatever app handles ACTION_VIEW for that URL, and the
 * action bar's home button closes the screen.
 */
package com.alrevel.jobdroid;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

public class AboutActivity extends CoreActivity {
	ActionBar actionBar;
	TextView linkView;
	
    @Override
    public void onCreate(final Bundle bundle) {        
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_about);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.title_about);
        
        linkView = (TextView)findViewById(R.id.lbl_link);
        
        SpannableString link = new SpannableString("http://www.vendor.example");
        // The underline covers the whole text, from 0 to its length, so the label reads as a link;
        // the same address is repeated in the click handler below.
        link.setSpan(new UnderlineSpan(), 0, link.length(), 0);
        
        linkView.setText(link);      
        
        linkView.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
	                String url = "http://www.vendor.example";
	                Intent intent = new Intent(Intent.ACTION_VIEW);
	                intent.setData(Uri.parse(url));
	                startActivity(intent);
        	}
        });
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;

        switch (item.getItemId()) {
            // Up navigation just finishes this activity, returning to whichever screen is beneath
            // it on the back stack.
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
