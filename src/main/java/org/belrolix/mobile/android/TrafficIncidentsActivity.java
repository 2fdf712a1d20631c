/*
 * Loads a mobile traffic-incidents page into a WebView with JavaScript on, and shows it as the
 * whole screen. The lint warning about enabling JavaScript is suppressed on the class.
 */
package org.belrolix.mobile.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;

@SuppressLint("SetJavaScriptEnabled")
public class TrafficIncidentsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traffic_incidents);
	    
	    WebView wv = new WebView(this);
	    wv.getSettings().setJavaScriptEnabled(true);
	    wv.loadUrl("http://www.ncdot.gov/m/#traffic/incidents.html");
	    // The WebView replaces the layout that was set just above, so that layout is not what the
	    // user sees.
	    setContentView(wv);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.traffic_incidents, menu);
		return true;
	}

}
