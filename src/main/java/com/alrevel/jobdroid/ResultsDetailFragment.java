/*
 * Shows one job: its location and source in labels, and its description, fetched by GetJobTask
 * from the job's url, in a WebView. Toolbar actions open the url in a browser, reload the
 * description and toggle the job as a favorite in DatabaseManager. The fetched text is cached in
 * jobText and saved with the job in instance state, so loadJob can show it without fetching again.
 * A share menu item sends the job's url as plain text, and banner and occasional interstitial ads
 * load only when Google Play services report success.
 */
package com.alrevel.jobdroid;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.alrevel.jobdroid.db.DatabaseManager;
import com.alrevel.jobdroid.db.JobItem;
import com.alrevel.jobdroid.objects.Results;
import com.alrevel.jobdroid.tasks.GetJobTask;

import java.util.Random;

/**
 * A fragment representing a single job detail screen.
 */
public class ResultsDetailFragment extends Fragment implements LoaderManager.LoaderCallbacks {
    TextView locationView, sourceView;
    WebView descriptionView;
        
    Results item;

    AdView adView;
        
    private MenuItem shareItem, favoriteItem;
    private ShareActionProvider shareProvider;
    private Toolbar toolbar;
    private InterstitialAd interstitialAd;
    private ProgressBar progressBar;
    /**
     * Both values are passed to every loadDataWithBaseURL call, so the description is always
     * rendered as UTF-8 HTML.
     */
    final String mimeType = "text/html", encoding = "utf-8"; //$NON-NLS-1$ //$NON-NLS-2$
    
    DatabaseManager databaseManager;

    private final int loaderId = 0;
    
    /**
     * Empty means no description has been cached yet; loadJob uses that to decide whether to
     * fetch.
     */
    String jobText = ""; //$NON-NLS-1$

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ResultsDetailFragment() {
        this.setHasOptionsMenu(true);        
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DatabaseManager.init(this.getActivity());
        this.databaseManager = DatabaseManager.getInstance();
        setHasOptionsMenu(true);
        
        // Arguments must be set before the fragment is created, since getArguments is dereferenced
        // here; ResultsActivity supplies them.
        if (this.getArguments().containsKey("item")) {
            this.item = (Results)this.getArguments().getSerializable("item");
        }
        
        try {
            if(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS) {
                // Create the interstitial.
                Random rand = new Random();
                // nextInt(10) returns 0 to 9, so i runs from 1 to 10 and equals 5 with a
                // one-in-ten chance; only then is an interstitial requested.
                int i = rand.nextInt(10) + 1;
                                
                if(i == 5) {
                    interstitialAd = new InterstitialAd(getActivity());
                    interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");    
    
                    // Create ad request.
                    AdRequest adRequest = new AdRequest.Builder().build();            
                    
                    // The ad is shown as soon as it finishes loading rather than at a chosen
                    // moment.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            interstitialAd.show();
                        }
                    });
                    
                    // Begin loading your interstitial.
                    interstitialAd.loadAd(adRequest);
                }
            }
        } catch(Exception e) {
            // Any failure here only skips the ads; the job screen still opens.
            e.printStackTrace();
        }
    }
    
    @Override
    public void onDetach() {        
        super.onDetach();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_item_detail, container, false);
        
        getActivity().setProgressBarIndeterminateVisibility(true);

        locationView = (TextView)view.findViewById(R.id.lbl_location);
        sourceView = (TextView)view.findViewById(R.id.lbl_source);
        descriptionView = (WebView)view.findViewById(R.id.lbl_desc);
        
        toolbar = (Toolbar)view.findViewById(R.id.toolbar);
        progressBar = (ProgressBar)view.findViewById(R.id.pb);
        
        // Toolbar menu clicks go through onOptionsItemSelected, so the toolbar and the options
        // menu share one handler.
        toolbar.inflateMenu(R.menu.fragment_viewjob);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return onOptionsItemSelected(item);
            }
        });
        
        favoriteItem = toolbar.getMenu().findItem(R.id.mitem_favorite);
        // This needs favoriteItem, so it must come after the lookup above; the icon then reflects
        // whether the job is already stored.
        updateFavoriteIcon();
        
        // Requires item to be set from the arguments; a null item would throw here.
        locationView.setText(item.formattedLocationFull);
        sourceView.setText(item.source);
                
        try {
            if(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity()) == ConnectionResult.SUCCESS) {
                // Look up the AdView as a resource and load a request.
                adView = (AdView)view.findViewById(R.id.adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            } else {
                view.findViewById(R.id.adView).setVisibility(View.GONE);
            }
        } catch(Exception e) {
        	e.printStackTrace();
        	// If the availability check itself throws, the ad slot is hidden just as when services
        	// are missing, so no empty space remains.
        	view.findViewById(R.id.adView).setVisibility(View.GONE);
        }
        
        // Loads an empty page first so the WebView stays blank until loadJob supplies the text.
        descriptionView.loadDataWithBaseURL("fake://not/needed", "", mimeType, encoding, ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        loadJob(false);
        
        return view;
    }
      
    /**
     * Fetches when a job is set and nothing is cached, or always when force is true; otherwise it
     * shows the cached text. For example, after a refresh tap force is true, so the loader
     * restarts even though jobText already holds the description.
     */
    private void loadJob(boolean force) {
    	progressBar.setVisibility(View.VISIBLE);
    	if((item != null && jobText.equals("")) || force) {
	    	getActivity().setProgressBarIndeterminateVisibility(true);
	    	
	        Bundle args = new Bundle();
	    	args.putString("url", item.url); //$NON-NLS-1$
	    	
	        // The url travels in the loader's args bundle, which onCreateLoader passes to
	        // GetJobTask.
	        final Loader loader = getActivity().getSupportLoaderManager().restartLoader(loaderId, args, this);
	        getActivity().setProgressBarIndeterminateVisibility(true);
	        loader.forceLoad();
	    } else {
	    	descriptionView.loadDataWithBaseURL("fake://not/needed", jobText, mimeType, encoding, ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	    	getActivity().setProgressBarIndeterminateVisibility(false);
	    	progressBar.setVisibility(View.GONE);
	    }
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
    
    @Override
    public void onSaveInstanceState(final Bundle save) {
        super.onSaveInstanceState(save);
                
        // These keys must match the ones read back in onActivityCreated.
        save.putSerializable("currentItem", item); //$NON-NLS-1$
        save.putString("jobText", jobText); //$NON-NLS-1$
    }
    
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
        	item = (Results)savedInstanceState.getSerializable("currentItem"); //$NON-NLS-1$
        	jobText = savedInstanceState.getString("jobText"); //$NON-NLS-1$
        }
    }

    /***************
     * Loaders
     ***************/
    @Override
    public Loader onCreateLoader(final int id, final Bundle bundle) {
        // Every id gets a GetJobTask; only loaderId is handled when it finishes.
        return new GetJobTask(this.getActivity(), bundle);
    }

    @Override
    public void onLoadFinished(final Loader loader, final Object data) {
        
        switch (loader.getId()) {
        case loaderId:
        	// This local variable shadows the field; the field is assigned only after the WebView
        	// has accepted the text.
        	String jobText = (String)data;
            try {
                descriptionView.loadDataWithBaseURL("fake://not/needed", jobText, mimeType, encoding, ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$                    
                this.jobText = jobText;
            } catch (Exception e) {
                // On failure the no-description message is both shown and cached, so a later
                // loadJob(false) shows the message instead of fetching again.
                descriptionView.loadDataWithBaseURL("fake://not/needed", getString(R.string.lbl_nodesc), mimeType, encoding, ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                this.jobText = getString(R.string.lbl_nodesc);
            }
            
            getActivity().setProgressBarIndeterminateVisibility(false);
            progressBar.setVisibility(View.GONE);
           
            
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_share, menu);
        
        // Locate MenuItem with ShareActionProvider
        shareItem = menu.findItem(R.id.mitem_share);
                        
        // Fetch and store ShareActionProvider
        shareProvider = (ShareActionProvider)MenuItemCompat.getActionProvider(shareItem);

        // The provider keeps its own share history in this file so that often-used targets can be
        // ranked first.
        shareProvider.setShareHistoryFileName("share_history.xml");
        
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Without a job the send intent has no type or text; with one, the text is the found-job
        // message, a space and the job url.
        if(item != null) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.msg_foundjob) + " " + item.url);
        }
        shareProvider.setShareIntent(intent);      
    }
    
    private void updateFavoriteIcon() {
    	// Any exception, such as a failed database lookup, is printed and leaves the icon as it
    	// was.
    	try {
	    	if (getActivity() != null) {    		    		
		        // A non-null lookup by jobkey means the job is a favorite.
		        if(item != null && databaseManager.getJobById(item.jobkey) != null) {
		        	favoriteItem.setIcon(R.drawable.ic_action_important);
		        } else {
		        	favoriteItem.setIcon(R.drawable.ic_action_notimportant);
	            }
	        } 
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Without a job no action is handled, and the call goes straight to super.
    	if(this.item != null) {
	        switch (item.getItemId()) {
	            case R.id.mitem_browse:
	                //BROWSE TO SOURCE
	                Uri address = Uri.parse(this.item.url);
	                Intent browser = new Intent(Intent.ACTION_VIEW, address);
	                startActivity(browser);
	                break;
	            case R.id.mitem_refresh:
	                loadJob(true);
	                // Refresh returns true at once; browse and favorite break and return super's
	                // result instead.
	                return true;
	            // Toggle: an absent job is saved from the shown fields, with city and time left
	            // unset, and a present one is removed; the icon is refreshed either way.
	            case R.id.mitem_favorite:
	                // ADD TO FAVORITES
	                if(databaseManager.getJobById(this.item.jobkey) == null) {
	                    ContentValues values = new ContentValues();
	                    values.put("city", "");
	                    
	                    JobItem favorite = new JobItem();
	                    favorite.jobkey = this.item.jobkey;
	                    favorite.location = this.item.formattedLocation;
	                    favorite.source = this.item.source;
	                    favorite.title = this.item.jobtitle;
	                    favorite.url = this.item.url;
	                    
	                    databaseManager.addJob(favorite);                                        
	                    
	                    Toast.makeText(getActivity(), getString(R.string.m_favsucess), Toast.LENGTH_SHORT).show();
	                } else {
	                    //REMOVE FROM FAVORITES
	                    databaseManager.removeJob(this.item.jobkey);   
	                    Toast.makeText(getActivity(), getString(R.string.m_rfavsucess), Toast.LENGTH_SHORT).show();                                        
	                }                                    
	                updateFavoriteIcon();
	                break;
	        }
    	}

        return super.onOptionsItemSelected(item);
    }
    
    @Override
	public void onPause() {
		// adView is set only when Play services were available in onCreateView, so these lifecycle
		// forwards are skipped otherwise.
		if(adView != null) {
			adView.pause();
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(adView != null) {
			adView.resume();
		}
	}
	
	@Override
	public void onDestroyView() {
		if(adView != null) {
			adView.destroy();
		}
		super.onDestroyView();
	}
}
