package org.belrolix.mobile.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Main menu screen. Each button handler opens one screen or link. It is also the REST callback, so
 * the two callbacks set loading and gagesURI directly.
 */
public class BelroLixMainActivity extends Activity implements RestTask.ResponseCallback {
	
	// Constants
	public final static String EXTRA_MESSAGE = "com.example.myfirstapp.MESSAGE";
	/**
	 * The service returns the flood gage URL wrapped in an XML string element; onRequestSuccess
	 * strips that wrapper to leave the bare URL.
	 */
	public final static String SEARCH_URI = "https://belrolix.org/readyNCurls/belroLixConfig.asmx/returnFIMANURL";

	// Fields
	public String gagesURI = "";
	
	// Flag to determine if REST call is complete.
	public boolean loading = true;

	private LocationListener locationListener;
	
	// Custom method from class RestTask.ResponseCallback
	@Override
	public void onRequestSuccess(String result) {
    	// Save the URL that is returned.
		String xmlHeader = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
		String xmlStringHeader = "<string xmlns=\"http://tempuri.org/\">";
		String xmlStringFooter = "</string>";
		
		result = result.replace(xmlHeader, "");
		result = result.replaceAll("(\\r|\\n)", "");
		result = result.replace(xmlStringHeader, "");
		result = result.replace(xmlStringFooter, "");
		gagesURI = result;
		
		// Let the Flood Gages button know that the lookup call is complete.
		loading = false;
   }
 
	
	/**
	 * The error path must also clear loading, or the Flood Gages button would stay disabled.
	 */
	@Override
	public void onRequestError(Exception error) {
		// Clear this value to avoid a NPE.
		gagesURI = "";
		// Let the Flood Gages button know that the lookup call is complete.
		loading = false;
 }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ready_ncmain);
		getWindow().setTitle("Ready NC");
		
		// Call REST service to retrieve the URL for Flood Gages.
	    // If building or starting the request throws, the exception is dropped and loading stays
	    // true until the two-second limit below clears it.
	    try {
	      HttpUriRequest searchRequest = new HttpGet(SEARCH_URI);
	      // Set before execute so that a callback clearing the flag is never overwritten by this
	      // assignment.
	      loading = true;
	      RestTask task = new RestTask();
	      
	      // Use "this" as the call back in order to capture "loading" value.
	      task.setResponseCallback(this);
	      
	      // Execute HTTP request .
	      task.execute(searchRequest);
	    } 
	    catch (Exception e) {
	    }
	    
	    // Wait up to two seconds for the lookup before allowing the UI to move forward.
	    long lTime = System.nanoTime();
	    // Spins until a callback clears loading or more than two seconds pass, so onCreate returns
	    // within about two seconds either way.
	    while (loading) {
	    	long ltimeDiff = System.nanoTime() - lTime;
	    	// Nanoseconds to seconds, e.g. 2,500,000,000 ns gives 2.5, which ends the loop.
	    	float fTimeDiff = (float) ltimeDiff / 1000000000;
	    	if(fTimeDiff > 2) {
	    		loading = false;
	    	}
	    }
	    
		// Prompt the user for location permissions to improve application functionality.
	    // Get a reference to LocationManager.
		LocationManager lm;

		// Get the location manager.
		lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		// Query the last known location - this is a high speed call.
		lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		
		// Request a single update from the network and GPS providers.
		locationListener = new LocationListener() {
			// Every callback is empty, so location results are discarded; the requests exist only
			// for the side effect of engaging the providers.
			public void onLocationChanged(Location location) {}
            public void onStatusChanged(String s, int i, Bundle b) {}
            public void onProviderDisabled(String s) {}
            public void onProviderEnabled(String s) {}
		};
		// A null Looper delivers callbacks on the calling thread's looper, here the main thread.
		lm.requestSingleUpdate(LocationManager.NETWORK_PROVIDER,locationListener,null);
		lm.requestSingleUpdate(LocationManager.GPS_PROVIDER,locationListener,null);
	}
	
	/** Called when the user clicks the Hazards button */
	public void launchHazards(View view) {
		Intent intent = new Intent(this, HazardsMainActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Requests that no fix has answered yet must not keep the finished screen.
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.ready_ncmain, menu);
		return true;
	}
	/** Called when the user clicks the Evacuations button */
	public void launchEvacuations(View view) {
		Intent intent = new Intent(this, EvacuationsMainActivity.class);
		startActivity(intent);
	}
	
	/** Called when the user clicks the Mobile Plan button */
	public void launchMobilePlan(View view) {
		Intent intent = new Intent(this, PlanMainActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Opens the same About screen as launchHelp.
	 */
	public void sendMessage(View view) {
	    Intent intent = new Intent(this, AboutActivity.class);
	    startActivity(intent);
	}
	
	/** Called when the user clicks the Outages button */
	public void launchOutages(View view) {
		Intent intent = new Intent(this, PowerOutageMainActivity.class);
		startActivity(intent);
	}
	
	/** Called when the user clicks the Assistance button */
	public void openAssistance(View view) {
		Intent intent = new Intent(this, resourceCenterInformation.class);
		startActivity(intent);
	}	
	
	/** Called when the user clicks the Roads button */
	public void launchRoadsView(View view) {
		Intent intent = new Intent(this, RoadsMainActivity.class);
		startActivity(intent);
	}
	
	/** Called when the user clicks the Weather button */
	public void launchWeather(View view) {
		Intent intent = new Intent(this, WeatherMainActivity.class);
		startActivity(intent);
	}
	
	/** Called when the user clicks the Preparedness Site button */
	public void launchBelroLixPreparednessSite(View view) {
		Intent intent = new Intent(this, WebActivity.class);
		startActivity(intent);
	}

	/** Called when the user clicks the Help button */
	public void launchHelp(View view) {
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
	}
	
	/** Called when the user clicks the Shelters button */
	public void loadShelters(View view) {
		Intent intent = new Intent(this, OpenSheltersMainActivity.class);
		startActivity(intent);
	}	
	
	/** Called when the user clicks the Facebook button */
	public void launchFacebook(View view) {
		Uri uri = Uri.parse("http://www.facebook.com/NCEmergencyManagement");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
	
	/** Called when the user clicks the Twitter button */
	public void launchTwitter(View view) {
		Uri uri = Uri.parse("https://twitter.com/NCEmergency");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	/** Called when the user clicks the BelroLix button */
	public void launchBelroLix(View view) {
		Uri uri = Uri.parse("http://www.belrolix.org");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
	
	/** Called when the user clicks the DPS button */
	public void launchDPS(View view) {
		Uri uri = Uri.parse("https://www.ncdps.gov/");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
	
	/** Called when the user clicks the Flood Gage button */
	public void loadFloodGages(View view) {
		// While loading, the URL lookup is still in progress.
		if (!loading) {
			// Clicks while loading do nothing. gagesURI may be empty if the lookup failed or timed
			// out. The extra key contains a space, and the reader must use the exact same string.
			Intent intent = new Intent(this, FloodGages.class);
		    intent.putExtra("Gages URI", gagesURI);
		    startActivity(intent);
		}
	}
	
	/** Called when the user clicks the YouTube button */
	public void launchYouTube(View view) {
		Uri uri = Uri.parse("http://www.youtube.com/user/NCemergency");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
	
	/** Called when the user clicks the Flickr button */
	public void launchFlickr(View view) {
		Uri uri = Uri.parse("http://www.flickr.com/photos/ncemergency");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

}
