/*
 * Finds the device location, downloads the open-shelter list, and shows it nearest first under a
 * search box that filters by facility name. onCreate takes the last known network or GPS fix, or
 * else asks for one network update, and then calls processLocation. processLocation sends a
 * RestTask GET that answers through onRequestSuccess or onRequestError. lati and longi must be set
 * before sortByDistance runs, because every distance is measured from them. sheltersJsonArray is
 * rebuilt alongside each list so that a tapped row position picks the matching JSON object for
 * shelterSelected.
 */
package org.belrolix.mobile.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class drcTableMainActivity extends Activity implements RestTask.ResponseCallback {

	private TextView mResult;
	private static final String SEARCH_URI = "https://shelters.example/DataServices/queryDRC.asmx/OpenShelters";
	private ListView mResult2;
	private JSONArray sheltersJsonArray;
	private Weather currentWeather;
	/**
	 * Origin for distance sorting, in degrees, together with longi; both stay 0.0 until a fix is
	 * read.
	 */
	private double lati;
	private double longi;
	/**
	 * Shown from onCreate until onRequestSuccess or onRequestError dismisses it.
	 */
	private ProgressDialog mProgress;
	private LocationListener locationListener;
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        mProgress = new ProgressDialog(this);
	        mProgress.setMessage("Locating Available Shelters...");
	        // Back presses and outside touches can't close the dialog. Only its Cancel button
	        // closes it, and that button also leaves the screen through onBackPressed.
	        mProgress.setCancelable(false);
	        mProgress.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
	          new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	              dialog.dismiss();
	              onBackPressed();
	            }
	        });
	        mProgress.show();
			final LocationManager lm = (LocationManager)getSystemService(LOCATION_SERVICE);
			
			// Used only by requestSingleUpdate. A fix sets the coordinates and then loads. A
			// disabled provider loads anyway with the coordinates as they stand, which is 0.0 if
			// none was ever read, so the list still appears, sorted from that point.
			locationListener = new LocationListener() {
			    public void onLocationChanged(Location location) {
			        // Called when a new location is found by the network location provider.
			    	if (location != null) {
			    		longi = location.getLongitude();
			    		lati = location.getLatitude();
			    	
			    	processLocation();
			    	}
			    }

			    public void onStatusChanged(String provider, int status, Bundle extras) {}

			    public void onProviderEnabled(String provider) {}

				public void onProviderDisabled(String provider) {
					processLocation();
		            
				}
			  };
			  // A network fix is preferred and GPS comes next; a cached fix of any age is used as
			  // it is.
			  Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			  if (location == null){
				  location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			  }
			    if (location == null)     {
			        // With no cached fix, one network update is requested. The null Looper
			        // delivers it on the calling thread, which here is the main thread.
			        lm.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, null);
			    }else {
			    	
			        	longi = location.getLongitude();
			    		lati = location.getLatitude();
			        
			    	processLocation();
			    }
			
	    }
	    	//Processing the Location
	    
	    public void processLocation() {

	        // Shows the waiting layout while the request runs; onRequestSuccess later replaces it
	        // with the built list.
	        setContentView(R.layout.activity_drctable);

	        try {
				HttpUriRequest searchRequest = new HttpGet(SEARCH_URI);
	            // prepare the task and send. The responseCallback must be set
	            RestTask task = new RestTask();
	            task.setResponseCallback(this);
	            task.execute(searchRequest);
	        } catch (Exception e) {
	            mResult.setText(e.getMessage());
	        }
	    	
	    }
	    
	    /**
	     * Insertion sort by distance from lati/longi. Each shelter goes before the first sorted
	     * entry that is strictly farther, so ties keep server order. Example with origin (35,
	     * -78): A at (35, -79) has distance 1 and goes into the empty array, giving [A]. B at (35,
	     * -78.5) has distance 0.5; A's 1 > 0.5, so B takes slot 0, giving [B, A].
	     */
	    public JSONArray sortByDistance(JSONArray inputArray) {
	    	
	    	JSONArray sortedArray = new JSONArray();
	    	
	    	for (int x = 0; x < inputArray.length(); ++x)  {
	    		double shelterLat;
	    		double shelterLong;
	    		double distance;
	    		try {
	    			JSONObject singleShelter = inputArray.getJSONObject(x);
		    		shelterLat = singleShelter.getDouble("Latitude");
		    		shelterLong = singleShelter.getDouble("Longitude");
		    		// Plain Euclidean distance in degrees; it is used only to order shelters.
		    		distance = Math.sqrt(Math.pow(shelterLat-lati, 2) + Math.pow(shelterLong-longi, 2)); 
		        	
		    		for (int y = 0; y <= sortedArray.length(); ++y) {
		    			double inspectShelterLat;
			    		double inspectShelterLong;
			    		double inspectDistance;
			    		//If it gets to the end of the sorted Array, then add it
		    			if (y == sortedArray.length()) {
		    	    		sortedArray.put(singleShelter);
		    	    		break;
		    	    	}
		    			else {
			    		inspectShelterLat = sortedArray.getJSONObject(y).getDouble("Latitude");
			    		inspectShelterLong = sortedArray.getJSONObject(y).getDouble("Longitude");
			    		inspectDistance = Math.sqrt(Math.pow(inspectShelterLat-lati, 2) + Math.pow(inspectShelterLong-longi, 2)); 
		    			
			    			//If this distance is greater than the one in the sorted list, put it under that
			    			if (inspectDistance > distance) {
			    				// Shifts entries y..end down one slot, starting from the end. put
			    				// at index length appends, so [A] becomes [A, A] before slot 0 is
			    				// overwritten with the new shelter.
			    				for (int q = sortedArray.length(); q > y; --q) {
			    					sortedArray.put(q,sortedArray.getJSONObject(q-1));
			    				}
			    				sortedArray.put(y, singleShelter);
			    				break;
			    				
			    			}
			    			
			    		}
				        }
		    	    }
		    		
		    		
	    			catch (Exception e) {
					
					// An entry that is not an object or lacks a numeric Latitude or Longitude
					// stops the sort, and the input comes back in server order.
					return inputArray;
				}
	    	}
	    	return sortedArray;
	    	
	    }

	    /**
	     * Builds the search box and the shelter list from the response and makes them the whole
	     * screen.
	     */
	    public void onRequestSuccess(String responseString) {
	    	if (mProgress!= null) {
		          mProgress.dismiss();
		    	}
	        // Strips the XML declaration, line breaks and the string wrapper so that only the JSON
	        // array text remains. If the wrapper differs, the parse below fails and the not-found
	        // screen shows.
	        String reformedString = responseString.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
			reformedString = reformedString.replaceAll("(\\r|\\n)", "");
			reformedString = reformedString.replace("<string xmlns=\"http://tempuri.org/\">", "");
			reformedString = reformedString.replace("</string>", "");
	        mResult2 = new ListView(this);
	        LinearLayout li = new LinearLayout(this);
	        li.setOrientation(LinearLayout.VERTICAL);
	        EditText et = new EditText(this);
	        ViewGroup.LayoutParams mlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	        et.setLayoutParams(mlp);
	        // Kept so the search filter can reparse the full, unfiltered response on every
	        // keystroke.
	        final String finalReformed = reformedString;
	        et.setHint("Search Shelters...");
	        try {
				sheltersJsonArray = new JSONArray(reformedString);
				sheltersJsonArray = sortByDistance(sheltersJsonArray);
		        int length = sheltersJsonArray.length();  
	        	 // An empty array shows the not-found layout, and the search box is never added.
	        	 if (length < 1) { 
	        		 noSheltersFound(); 
	        		 return;   
	        	 }
	        	 
	        	int i = 0; 
	        	String descriptionString;
	        	String cityString;
	    		List<sheltersList> listContents = new ArrayList<sheltersList>(length);
	    		
	             for (i = 0; i < sheltersJsonArray.length(); i++) {
	            	 
		        	 descriptionString = sheltersJsonArray.getJSONObject(i).getString("FacilityName"); 
					 // ", NC" is appended to every city. A missing FacilityName or FacilityCity
					 // throws out of the loop to the not-found message.
					 cityString = sheltersJsonArray.getJSONObject(i).getString("FacilityCity")+", NC";
		 			
					 
		    		 sheltersList tempSL = new sheltersList();
		    		 tempSL.set_City(cityString);
		    		 tempSL.set_Description(descriptionString);
		    		 listContents.add(tempSL);
		        }
	             // The row position indexes sheltersJsonArray, which is in the same sorted order
	             // as listContents.
	             mResult2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						shelterSelected(position);
					}
				});
				mResult2.setAdapter(new sheltersArrayAdapter(this, R.layout.shelters_row_view, (ArrayList<sheltersList>) listContents)); 
	        	                   						  
	             
	        } catch (JSONException e) {
				e.printStackTrace();
				noSheltersFound();
				return;
			}
	        et.addTextChangedListener(new TextWatcher() {

	        	

	        	@Override
	            public void onTextChanged(CharSequence s, int start, int before, int count) {
	        	
	              // When user changed the Text
				try {
					// Every keystroke reparses and sorts the response text, so filtered rows stay
					// nearest first.
					sheltersJsonArray = sortByDistance(new JSONArray(finalReformed));
					
			        int length = sheltersJsonArray.length();
				
			        int i = 0; 
		        	String descriptionString;
		        	String cityString;
		    		List<sheltersList> listContents = new ArrayList<sheltersList>(length);
		    		// shelters shown in the filtered list, so that list positions map to the right entry
		    		JSONArray filteredShelters = new JSONArray();
		    		
		             for (i = 0; i < sheltersJsonArray.length(); i++) {
			        	 descriptionString = sheltersJsonArray.getJSONObject(i).getString("FacilityName"); 
						 cityString = sheltersJsonArray.getJSONObject(i).getString("FacilityCity")+", NC";
			 			
						 
						 
			    		 sheltersList tempSL = new sheltersList();
			    		 tempSL.set_City(cityString);
			    		 tempSL.set_Description(descriptionString);
			    		 // Case-insensitive substring match on the name only. Clearing the box
			    		 // keeps every shelter.
			    		 if (descriptionString.toLowerCase().contains(s.toString().toLowerCase())) {
			    			 listContents.add(tempSL);  
			    			 filteredShelters.put(sheltersJsonArray.getJSONObject(i));
		    		 
			    		 }                        	
			        }
		             // Replaced so that a tapped position in the filtered list points to the same
		             // shelter.
		             sheltersJsonArray = filteredShelters;
		             mResult2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							shelterSelected(position);
						}
					});
					mResult2.setAdapter(new sheltersArrayAdapter(drcTableMainActivity.this, R.layout.shelters_row_view, (ArrayList<sheltersList>) listContents));                     						  
		             
		        } catch (JSONException e) {
					// On a parse or missing-field error, the adapter is left as it was and the old
					// rows stay on screen.
					e.printStackTrace();
				}	
	          }

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				
			}
	        }); 
	    // Search box above the list, both in a vertical layout that replaces the waiting screen.
	    li.addView(et);
	    li.addView(mResult2); 
	    setContentView(li);
        
        
    }
    /**
     * Opens the detail screen with the chosen shelter's JSON text under the extra key jsonGage. A
     * position outside sheltersJsonArray throws and the exception is swallowed, so the tap does
     * nothing.
     */
    public void shelterSelected(int pos) {
		
			Intent intent;
			
			try {
				intent = new Intent(this, drcDetailctivity.class);
				intent.putExtra("jsonGage", sheltersJsonArray.getJSONObject(pos).toString());
				startActivity(intent);
			} catch (Exception e) {
			}

		
		
	}
/**
 * Switches to the shelters layout and adds a bold 18sp message to its sheltersRelativeLayout. It
 * is used for an empty list, a JSON error or a failed request.
 */
public void noSheltersFound() {
		
    	setContentView(R.layout.activity_open_shelters_main);
    	final RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.sheltersRelativeLayout);
    	
    	TextView tv = new TextView(this);
    	tv.setTypeface(Typeface.DEFAULT_BOLD);
    	tv.setTextSize(18);
    	tv.setText("No Open Centers Found.");
    	rl.addView(tv);   	
	}
	    /**
	     * A failed request drops the dialog and shows the not-found message.
	     */
	    public void onRequestError(Exception error) {
	    	if (mProgress!= null) {
		          mProgress.dismiss();
		    	}
	    	noSheltersFound();
		}

	    @Override
	    protected void onDestroy() {
	    	// A location request still waiting must not reach the finished screen.
	    	((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(locationListener);
	    	super.onDestroy();
	    }

	    @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.open_shelters_main, menu);
	        return true;
	    }

	    
}
