/*
 * Shows the details of one facility, passed in as a JSON string under the intent extra "jsonGage".
 * Its name, address, city, days and hours of operation fill text views, and its coordinates place
 * a titled marker on a map animated to zoom level 15. The parsed latitude and longitude are kept
 * in fields so that navigateShelter can later start navigation to the same point. All parsing and
 * map setup sit in one try block, so a missing key or bad value skips every step after it and only
 * prints a stack trace.
 */
package org.belrolix.mobile.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONObject;

public class drcDetailctivity extends FragmentActivity {
	
	private GoogleMap googleMap;
	private double dLatitude;
	private double dLongitude;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drc_detail);
		
		// Get the JSON string for the selected listview item.
		try {
			Intent intent = getIntent();
				
			String descriptionString = intent.getStringExtra("jsonGage");
			JSONObject obj = new JSONObject(descriptionString);
			
			// Set the facility name.
			String strFacilityName = obj.getString("FacilityName");
			TextView tvDescriptionText = (TextView) findViewById(R.id.gageDescriptionText);
			tvDescriptionText.setText(strFacilityName);
			
			// Set the facility address.
			String strFacilityAddress = obj.getString("FacilityAddress");
			TextView tvFacilityAddress = (TextView) findViewById(R.id.currentTemp);
			tvFacilityAddress.setText(strFacilityAddress);
			
			// Set the city and state.
			String strCityState = obj.getString("FacilityCity") + ", NC";
			TextView tvCityState = (TextView) findViewById(R.id.shelterCityStateText);
			tvCityState.setText(strCityState);			
			
			// Set the days of operation.
			String strDaysofWeek = "Days of Operation: " +  obj.getString("DaysofWeekOpen");
    		// Only three spellings of each day are shortened: capitalised, lower case and upper
    		// case. For example "Monday - Friday" becomes "M - F", while a mixed form such as
    		// "mONDAY" passes through unchanged. Tuesday and Thursday map to "T" and "Th", and
    		// Saturday and Sunday map to "S" and "Su", so they stay distinct.
    		strDaysofWeek = strDaysofWeek.replace("Monday", "M");		
			strDaysofWeek = strDaysofWeek.replace("monday", "M");
			strDaysofWeek = strDaysofWeek.replace("MONDAY", "M");
			strDaysofWeek = strDaysofWeek.replace("Tuesday", "T");
			strDaysofWeek = strDaysofWeek.replace("tuesday", "T");
    		strDaysofWeek = strDaysofWeek.replace("TUESDAY", "T");
			strDaysofWeek = strDaysofWeek.replace("Wednesday", "W");
			strDaysofWeek = strDaysofWeek.replace("wednesday", "W");
			strDaysofWeek = strDaysofWeek.replace("WEDNESDAY", "W");
			strDaysofWeek = strDaysofWeek.replace("Thursday", "Th");
			strDaysofWeek = strDaysofWeek.replace("thursday", "Th");
			strDaysofWeek = strDaysofWeek.replace("THURSDAY", "Th");
			strDaysofWeek = strDaysofWeek.replace("Friday", "F");
			strDaysofWeek = strDaysofWeek.replace("friday", "F");
			strDaysofWeek = strDaysofWeek.replace("FRIDAY", "F");
			strDaysofWeek = strDaysofWeek.replace("Saturday", "S");
			strDaysofWeek = strDaysofWeek.replace("saturday", "S");
			strDaysofWeek = strDaysofWeek.replace("SATURDAY", "S");
			strDaysofWeek = strDaysofWeek.replace("Sunday", "Su");
			strDaysofWeek = strDaysofWeek.replace("sunday", "Su");
			strDaysofWeek = strDaysofWeek.replace("SUNDAY", "Su");

			TextView tvDaysofWeek = (TextView) findViewById(R.id.statusText);
			tvDaysofWeek.setText(strDaysofWeek);
			
			// Set the hours of operation.
			String strHoursofOperation = "Hours of Operation: " +  obj.getString("HoursOfOperation");
			TextView tvHoursofOperation = (TextView) findViewById(R.id.totalCotsText);
			tvHoursofOperation.setText(strHoursofOperation);
			
			String latitude = obj.getString("Latitude");
			String longitude = obj.getString("Longitude");
			// parseDouble throws on non-numeric text. The catch then ends setup, and both fields
			// keep their default of 0.0.
			dLatitude = Double.parseDouble(latitude);
			dLongitude = Double.parseDouble(longitude);
			LatLng loc = new LatLng(dLatitude, dLongitude);
			
			// Load and set the map fragment.
			SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
			googleMap = fm.getMap();
		
			CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(loc, 15);
			googleMap.animateCamera(cameraUpdate);
			MarkerOptions marker = new MarkerOptions().position(loc).title(strFacilityName);
	
			// Show the position.  This will flash the location icon if no location
			//data is passed through.
			googleMap.addMarker(marker);
			// This turns on the device's own location layer next to the facility marker.
			googleMap.setMyLocationEnabled(true);
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	// Stub lookup by name; always returns null.
	private MapView findViewById(String string) {
		return null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.open_shelter_detailctivity, menu);
		return true;
	}
	
	/** Called when the user clicks the Navigate button */
	public void navigateShelter(View view) {
		// The fields hold whatever onCreate last parsed. For example, 35.78 and -78.64 give the
		// URI "google.navigation:q=35.78,-78.64".
		String strLat = Double.toString(dLatitude);
		String strLong = Double.toString(dLongitude);		
		Uri uri = Uri.parse("google.navigation:q="+ strLat + "," + strLong);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
	
	/** Called when the user clicks the What to Bring button */
	public void navigateWTB(View view) {
		// This fixed page opens in whichever app handles ACTION_VIEW for a web URI.
		String url = "https://www.belrolix.org/mobile/whattobring.htm";
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

}
