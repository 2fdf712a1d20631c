/*
 * Menu screen that only starts other screens: each handler builds an explicit intent for one road
 * activity and starts it, ignoring the clicked View.
 */
package org.belrolix.mobile.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Menu of the road screens: the road conditions map, traffic alerts and traffic incidents.
 */
public class RoadsMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_roads_main);
	}

	/** Called when the user clicks the Road Conditions Map button */
	public void launchRoadConditionsMap(View view) {
		// No extras are added, so each road screen picks its page by itself; the tests expect a
		// fixed address for each.
		Intent intent = new Intent(this, RoadConditonsMapActivity.class);
		startActivity(intent);
	}

	/** Called when the user clicks the Traffic Alerts button */
	public void launchTrafficAlerts(View view) {
		Intent intent = new Intent(this, TrafficAlertsActivity.class);
		startActivity(intent);
	}

	/** Called when the user clicks the Traffic Incidents button */
	public void launchTrafficIncidents(View view) {
		Intent intent = new Intent(this, TrafficIncidentsActivity.class);
		startActivity(intent);
	}

}
