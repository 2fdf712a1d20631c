/*
 * Resource-center screen that lists open shelters nearest first and offers direct calls to three
 * fixed numbers plus a link to the what-to-bring screen. onCreate sets the layout and finds the
 * list, then gets a location in order (last network fix, then GPS, else one network update) and
 * calls processLocation. processLocation sends a RestTask GET, which is answered by
 * onRequestSuccess or onRequestError. lati and longi must be set before sortByDistance runs.
 * sheltersJsonArray stays in list order so that a tapped row finds its JSON object.
 */
package org.belrolix.mobile.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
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

public class resourceCenterInformation extends Activity implements RestTask.ResponseCallback {

	private TextView mResult;
	private static final String SEARCH_URI = "https://shelters.example/DataServices/queryDRC.asmx/OpenShelters";
	ListView mResult2;
	private JSONArray sheltersJsonArray;
	private Weather currentWeather;
	private double lati;
	private double longi;
	private ProgressDialog mProgress; 
	private LocationListener locationListener;
	ListView listView ;
	final Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resource_center_information);
		// The list lives in this layout, so processLocation and onRequestSuccess only fill it and
		// need not set a content view.
		mResult2 = (ListView)findViewById(R.id.sportsList);

	    String[] values = getResources().getStringArray(R.array.sports_array);
        
        mProgress = new ProgressDialog(this);
        mProgress.setMessage("Locating Available Shelters...");
        // Back presses and outside touches can't close the dialog. Only Cancel closes it, and
        // Cancel also leaves the screen.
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
		
		// A fix sets the coordinates and loads. A disabled provider loads anyway with the
		// coordinates as they stand, which is 0.0 if none was read.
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
		  // Network is preferred and GPS comes next. A cached fix is used whatever its age.
		  Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		  if (location == null){
			  location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		  }
		    if (location == null)     {
		        // One network update is requested only when no cached fix exists; the null Looper
		        // delivers it on the main thread.
		        lm.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, null);
		    }else {
		    	
		        	longi = location.getLongitude();
		    		lati = location.getLatitude();
		        
		    	processLocation();
		    }
		
    }
    	//Processing the Location
    
    public void processLocation() {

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
     * Each call method ignores the clicked View and starts ACTION_CALL, which places the call at
     * once rather than opening the dialer. Only ActivityNotFoundException is caught, and it is
     * just logged.
     */
    public void callSBA(View view) {
	      String callString = "";
		try {
	         Intent callIntent = new Intent(Intent.ACTION_CALL);
	         callString = "tel:12022056734";
	         callIntent.setData(Uri.parse(callString));
	         startActivity(callIntent);
	      }
	      catch (ActivityNotFoundException activityException) {
	              Log.e("Calling a Phone Number", "Call failed", activityException);
	      }
	}
    /**
     * Same steps as callSBA, with a different number.
     */
    public void callFEMATTY(View view) {
	      String callString = "";
		try {
	         Intent callIntent = new Intent(Intent.ACTION_CALL);
	         callString = "tel:18004627585";
	         callIntent.setData(Uri.parse(callString));
	         startActivity(callIntent);
	      }
	      catch (ActivityNotFoundException activityException) {
	              Log.e("Calling a Phone Number", "Call failed", activityException);
	      }
	}
    public void callFEMA(View view) {
	      String callString = "";
		try {
	         Intent callIntent = new Intent(Intent.ACTION_CALL);
	         callString = "tel:18006213362";
	         callIntent.setData(Uri.parse(callString));
	         startActivity(callIntent);
	      }
	      catch (ActivityNotFoundException activityException) {
	              Log.e("Calling a Phone Number", "Call failed", activityException);
	      }
	}
    /**
     * Opens the checklist screen without passing any data.
     */
    public void whatToBring(View view) {
    	
         Intent wtb = new Intent(this, whatToBring.class);
		 startActivity(wtb);
         
	}
	/**
	 * Stable insertion sort by Euclidean distance in degrees from lati/longi. Each shelter goes
	 * before the first strictly farther entry. Example with origin (35, -78): [A at distance 1]
	 * plus B at distance 0.5 gives [B, A].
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
		    				// Moves entries from the end down one slot so slot y is free. Putting
		    				// at index length appends one element.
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
				
				// A non-object entry or a missing numeric coordinate abandons the sort and returns
				// the server order.
				return inputArray;
			}
    	}
    	return sortedArray;
    	
    }

    public void onRequestSuccess(String responseString) {
    	if (mProgress!= null) {
	          mProgress.dismiss();
	    	}
        // Removes the XML declaration, line breaks and string wrapper, leaving the bare JSON array
        // text for the parser.
        String reformedString = responseString.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>", "");
		reformedString = reformedString.replaceAll("(\\r|\\n)", "");
		reformedString = reformedString.replace("<string xmlns=\"http://tempuri.org/\">", "");
		reformedString = reformedString.replace("</string>", "");
        
        try {
			sheltersJsonArray = new JSONArray(reformedString);
			sheltersJsonArray = sortByDistance(sheltersJsonArray);
	        int length = sheltersJsonArray.length();  
        	 
        	int i = 0; 
        	String descriptionString;
        	String cityString;
    		List<sheltersList> listContents = new ArrayList<sheltersList>(length);
    		 // An empty array becomes one placeholder row, but sheltersJsonArray stays empty.
    		 // Tapping the placeholder makes shelterSelected throw and swallow, so nothing opens.
    		 if (length < 1) {
    			   
		        	 sheltersList tempSL = new sheltersList();
		    		 tempSL.set_City("");
		    		 tempSL.set_Description("No Open Resource Centers");
		    		 listContents.add(tempSL);
		        		 
					
          	}
             for (i = 0; i < sheltersJsonArray.length(); i++) {
	        	 descriptionString = sheltersJsonArray.getJSONObject(i).getString("FacilityName"); 
				 // ", NC" is appended to every city name.
				 cityString = sheltersJsonArray.getJSONObject(i).getString("FacilityCity")+", NC";
	 			
				 // Only &amp; is decoded to &. Other entities are shown as they are.
				 try {
				 descriptionString = descriptionString.replace("&amp;", "&");
				cityString = cityString.replace("&amp;", "&");}
	    		        catch (Error e) {
	    		        }
				 
	    		 sheltersList tempSL = new sheltersList();
	    		 tempSL.set_City(cityString);
	    		 tempSL.set_Description(descriptionString);
	    		 
	    		 listContents.add(tempSL);
	        }
             // The row position indexes sheltersJsonArray, which is sorted the same way as
             // listContents.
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
			// Parse errors and missing FacilityName or FacilityCity take the same path as a failed
			// request.
			onRequestError(e);
		}
	        
          }
    
    /**
     * Opens the detail screen with the shelter's JSON text under the extra key jsonGage. Any
     * failure, such as a position with no shelter, is swallowed.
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
 * Adds the message to sheltersRelativeLayout in whatever layout is current, without switching
 * layouts, so that layout must contain this view.
 */
public void noSheltersFound() {
		
    	final RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.sheltersRelativeLayout);
    	
    	TextView tv = new TextView(this);
    	tv.setTypeface(Typeface.DEFAULT_BOLD);
    	tv.setTextSize(18);
    	tv.setText("No Open Centers Found.");
    	rl.addView(tv);   	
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
        getMenuInflater().inflate(R.menu.menu_resource_center_information, menu);
        return true;
    }

    /**
     * The settings item is consumed with no action; every other item gets the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Drops the dialog, replaces the screen with activity_ready_ncmain, and adds a bold 18sp
     * not-found message to its sheltersRelativeLayout.
     */
    public void onRequestError(Exception error) {
    	if (mProgress!= null) {
	          mProgress.dismiss();
	    	}
    	setContentView(R.layout.activity_ready_ncmain);
    	final RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.sheltersRelativeLayout);
    	
    	TextView tv = new TextView(this);
    	tv.setTypeface(Typeface.DEFAULT_BOLD);
    	tv.setTextSize(18);
    	tv.setText("No Open Centers Found.");
    	rl.addView(tv);
	}
}
