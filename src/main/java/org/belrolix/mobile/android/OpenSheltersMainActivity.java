/*
 * Shows open shelters nearest first, with a search field that filters them by name. onCreate shows
 * a modal progress dialog and gets a position from the last network or GPS fix, or from a one-off
 * network request. processLocation then sends a GET through RestTask, which answers through
 * onRequestSuccess or onRequestError. onRequestSuccess strips the XML wrapper, parses and sorts
 * the JSON array and builds the list. sheltersJsonArray, in shown order, is the state shared with
 * shelterSelected, which passes the tapped shelter to the detail screen. sortByDistance reads lati
 * and longi, which stay 0.0 if the search starts before any fix.
 */
package org.belrolix.mobile.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenSheltersMainActivity extends Activity implements RestTask.ResponseCallback {
    /**
     * Endpoint queried by processLocation; its body is a JSON array wrapped in an XML string
     * element.
     */
    private static final String SEARCH_URI = "https://intelmaps.ncem.org/workstationws/belrolix.asmx/OpenShelters";
    private TextView mResult;
    private ListView mResult2;
    /**
     * Shelters in the order currently shown, so a list position indexes straight into it; it is
     * replaced on every search keystroke.
     */
    private JSONArray sheltersJsonArray;
    private Weather currentWeather;
    /**
     * Modal dialog shown from onCreate until either request callback dismisses it.
     */
    private ProgressDialog mProgress;
    /**
     * Current position in degrees, stored by onCreate or the listener before processLocation runs.
     */
    private double lati, longi;
    /**
     * Held in a field so onDestroy can remove the same listener it registered.
     */
    private LocationListener locationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	mProgress = new ProgressDialog(this);
        mProgress.setMessage("Locating Available Shelters...");
        // Back does not close the dialog; only the Cancel button below does.
        mProgress.setCancelable(false);
        // Show a cancel button that hides the dialog and leaves the activity
        mProgress.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
        new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
            	// "return" from activity by pressing back button
            	onBackPressed();
            }
        });
        mProgress.show();
    	
    	LocationManager lm = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
    	locationListener = new LocationListener() {
    	    public void onLocationChanged(Location location) {
    	    	// A null location is ignored, so no search starts from it.
    	    	if (location != null) {
    	      	  	longi = location.getLongitude();
    	      	  	lati = location.getLatitude();
    	      	  	processLocation();
                }
    	    }

    	    public void onStatusChanged(String provider, int status, Bundle extras) {}

    	    public void onProviderEnabled(String provider) {}

    	    // With the provider off no fix will come, so the search still runs with whatever lati
    	    // and longi already hold.
    	    public void onProviderDisabled(String provider) {
    	    	processLocation();
    	    }
    	};

    	// Use a last known position if there is one, otherwise ask for a single network fix
    	Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    	if (location == null) {
    		location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    	}
    	if (location == null) {
    		// A null looper makes the single update arrive on the calling thread's looper, here
    		// the main thread.
    		lm.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, null);
    	}
    	else {
    	  	longi = location.getLongitude();
          	lati = location.getLatitude();
	      	processLocation();
    	}

    }

    /**
     * Puts the plain layout behind the progress dialog and starts the GET; the result comes back
     * through onRequestSuccess or onRequestError.
     */
    public void processLocation() {
    	setContentView(R.layout.activity_open_shelters_main);
        try {
        	HttpGet searchRequest = new HttpGet(SEARCH_URI);
            RestTask task = new RestTask();
            task.setResponseCallback(this);
            task.execute(searchRequest);
        } catch (Exception e) {
            mResult.setText(e.getMessage());
        }
    }
    
    /**
     * Returns a new array in rising straight-line distance, in degrees, from lati/longi. Each
     * shelter goes in before the first placed entry that is strictly farther, so equal distances
     * keep input order. Example: at (35.0, -79.0), a shelter at (35.3, -79.4) is 0.5 away and one
     * at (35.0, -78.9) is 0.1 away, so the second comes first. A missing or non-numeric coordinate
     * returns the input unsorted. Work grows with the square of the shelter count.
     */
    public JSONArray sortByDistance(JSONArray inputArray) {
    	// Insertion sort by straight-line distance from the current position
    	JSONArray sortedArray = new JSONArray();
    	
    	for (int x = 0; x < inputArray.length(); x++) {
    		try {
    			JSONObject singleShelter = inputArray.getJSONObject(x);
    			double shelterLat = singleShelter.getDouble("Latitude");
    			double shelterLong = singleShelter.getDouble("Longitude");
    			
    			double distance = Math.sqrt(Math.pow((shelterLat - lati), 2.0) + Math.pow((shelterLong - longi), 2.0));
    			// y may reach the current length, which is the append slot after every closer
    			// shelter.
    			for (int y = 0; y <= sortedArray.length(); y++) {
    				if (y == sortedArray.length()) {
    					sortedArray.put(singleShelter);
						break;
    				} else {
    					double inspectShelterLat = sortedArray.getJSONObject(y).getDouble("Latitude");
    					double inspectShelterLong = sortedArray.getJSONObject(y).getDouble("Longitude");
    					double inspectDistance = Math.sqrt(Math.pow((inspectShelterLat - lati), 2.0) + Math.pow((inspectShelterLong - longi), 2.0));
    					if (inspectDistance > distance) {    						
    						// Shifts entries from y onward one place right, starting at the end;
    						// putting at index length grows the array by one.
    						for (int q = sortedArray.length(); q > y; q--) {    							
    							sortedArray.put(q, sortedArray.getJSONObject(q-1));    							
    						}
    						sortedArray.put(y, singleShelter);    						
    						break;
    					}
    				}
    			}
    		} catch (Exception e) {
    			// If anything goes wrong with our sort function, simply return the input in unsorted fashion
    			return inputArray;
    		}
    	}    	
    	
    	return sortedArray;
    }
    
    @Override
	public void onRequestSuccess(final String response) {
        if (mProgress != null) {
            mProgress.dismiss();
        }
    	
    	// Retrieve and remove weird XML stuff contained within web service's response
    	final String responseString = response.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>","");
    	// Drops carriage returns and line feeds so the wrapper tags match as single strings.
    	String responseString2 = responseString.replaceAll("(\\r|\\n)", "");
    	final String responseString3 = responseString2.replace("<string xmlns=\"http://tempuri.org/\">","");
    	final String responseString4 = responseString3.replace("</string>","");
    	mResult2 = new ListView(this);
    	
        LinearLayout li= new LinearLayout(this);// Holds the search field and the list
        li.setOrientation(LinearLayout.VERTICAL);

        EditText et=new EditText(this);
        et.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        et.setHint("Search Shelters...");

	    try {
	    	// A body that is not a JSON array lands in the catch, which shows the same message as
	    	// an empty result.
	    	sheltersJsonArray = new JSONArray(responseString4);
			sheltersJsonArray = sortByDistance(sheltersJsonArray);
			int length = sheltersJsonArray.length();
			// An empty array shows the not-found screen and skips the search field.
			if (length < 1) {
				noSheltersFound();
				return;
			}
			List<sheltersList> listContents = new ArrayList<sheltersList>(length);
			for (int i=0; i<sheltersJsonArray.length(); i++) {
				String descriptionString = sheltersJsonArray.getJSONObject(i).getString("FacilityName");
	    		String cityString = sheltersJsonArray.getJSONObject(i).getString("FacilityCity");
	    		// Every city gets the same state suffix before display.
	    		cityString = cityString + ", NC";
	    		sheltersList tempSL = new sheltersList();
	    		tempSL.set_City(cityString);
	    		tempSL.set_Description(descriptionString);
	    		listContents.add(tempSL); // This is the key step-- populates array list
			}				
			// If no errors or exceptions occur, set list here
			mResult2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	
					   shelterSelected(position);
				   }
			});

			// The cast holds because listContents was created as an ArrayList.
			mResult2.setAdapter(new sheltersArrayAdapter(this, R.layout.shelters_row_view, (ArrayList<sheltersList>) listContents));
			
	    } catch (JSONException e) {
				e.printStackTrace();		
				noSheltersFound();
				return;
	    }		    
		
		et.addTextChangedListener(new TextWatcher() {		           

           @Override
           public void afterTextChanged(Editable s) {
           }

           @Override
           public void beforeTextChanged(CharSequence s, int start,
                       int count, int after) {

           }

           @Override
           public void onTextChanged(CharSequence s, int start, int before,
                       int count) {
			    try {
			    	// Each keystroke parses and sorts the raw response again, so filtered rows stay
			    	// nearest first. Empty text matches every shelter because contains("") is true.
			    	sheltersJsonArray = sortByDistance(new JSONArray(responseString4));
			    	JSONArray matchingShelters = new JSONArray();
			    	int length = sheltersJsonArray.length();
					List<sheltersList> listContents = new ArrayList<sheltersList>(length);
					for (int i=0; i<sheltersJsonArray.length(); i++) {
						String descriptionString = sheltersJsonArray.getJSONObject(i).getString("FacilityName");
			    		String cityString = sheltersJsonArray.getJSONObject(i).getString("FacilityCity");
			    		cityString = cityString + ", NC";
			    		
			    		sheltersList tempSL = new sheltersList();
			    		tempSL.set_City(cityString);
			    		tempSL.set_Description(descriptionString);
			    		// Keep only shelters whose name contains the search text
			    		if (descriptionString.toLowerCase().contains(s.toString().toLowerCase())) {
			    			listContents.add(tempSL); // This is the key step-- populates array list
			    			matchingShelters.put(sheltersJsonArray.getJSONObject(i));
			    		}
					}
					// List positions must match the shelters handed on when one is tapped
					sheltersJsonArray = matchingShelters;
					// If no errors or exceptions occur, set list here
					mResult2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	
							   shelterSelected(position);
						   }
					});

					mResult2.setAdapter(new sheltersArrayAdapter(OpenSheltersMainActivity.this, R.layout.shelters_row_view, (ArrayList<sheltersList>) listContents));					
			    } catch (JSONException e) {
					e.printStackTrace();		
			    }		    
           }
		});		

           // The search field sits above the list in the vertical layout.
           li.addView(et);
           li.addView(mResult2);
           
           setContentView(li);
	}
    
    /**
     * Opens the detail screen with the shelter at list position pos, serialized as JSON text under
     * the jsonGage key. Any exception, such as a position past the array end, is dropped and
     * nothing opens.
     */
    public void shelterSelected(int pos) {
    	try {
    		Intent intent = new Intent(this, drcDetailctivity.class);
    		intent.putExtra("jsonGage", sheltersJsonArray.getJSONObject(pos).toString());
    		startActivity(intent);	    			
    	} catch (Exception e) {
    	}
    }
    
    /**
     * Replaces the screen with the base layout plus a bold 18sp message; onRequestError builds the
     * same view.
     */
    public void noSheltersFound() {
        setContentView(R.layout.activity_open_shelters_main);
        RelativeLayout rl = (RelativeLayout)findViewById(R.id.sheltersRelativeLayout);
        TextView tv = new TextView(this);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setTextSize(18);
        tv.setText("No Open Shelters Found.");
        rl.addView(tv);
    }
    
	@Override
	public void onRequestError(Exception error) {
        // The dialog is dismissed first so the message beneath it can be seen.
        if (mProgress != null) {
            mProgress.dismiss();
        }
	    setContentView(R.layout.activity_open_shelters_main);
	    RelativeLayout rl = (RelativeLayout)findViewById(R.id.sheltersRelativeLayout);
	    TextView tv = new TextView(this);
	    tv.setTypeface(Typeface.DEFAULT_BOLD);
	    tv.setTextSize(18);
	    tv.setText("No Open Shelters Found.");
	    rl.addView(tv);
	}

    @Override
    protected void onDestroy() {
    	// A location request still waiting must not reach the finished screen.
    	((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
    	super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	    getMenuInflater().inflate(R.menu.open_shelters_main, menu);
	    // Returning true shows the inflated menu.
	    return true;
    }
}
