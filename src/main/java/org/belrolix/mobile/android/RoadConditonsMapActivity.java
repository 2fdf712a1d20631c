/*
 * Loads a live road-conditions traffic map into a full-screen WebView with JavaScript switched on.
 * The matching lint warning is suppressed on the class.
 */
package org.belrolix.mobile.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;

@SuppressLint("SetJavaScriptEnabled")
public class RoadConditonsMapActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_road_conditons_map);
		
	    WebView wv = new WebView(this);
	    wv.getSettings().setJavaScriptEnabled(true);
	    wv.loadUrl("http://tims.ncdot.gov/tims/mobile/trafficmap.aspx");
	    // This second setContentView replaces the inflated layout from above, so only the WebView
	    // stays on screen.
	    setContentView(wv);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.road_conditons_map, menu);
		return true;
	}

}
