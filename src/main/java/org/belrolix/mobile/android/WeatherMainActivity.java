/*
 * Finds the device's position, asks a weather service for conditions at those coordinates, and
 * fills a screen of current conditions, alerts and a five-day forecast. onCreate reads the
 * location mode, shows a blocking progress dialog, and takes a cached position or requests one
 * update through a listener; each route that obtains coordinates stores them in lati and longi and
 * calls processLocation, which starts a RestTask with this activity as its callback.
 * onRequestSuccess parses the JSON reply into the views, calling processForecast first when the
 * reply carries a "cnt" key, and loadIcon fetches each icon in the background through loadBitmap
 * and OpenHttpConnection. Location and request failures replace the weather frame with a one-line
 * message, and the launch methods open web pages in WebActivity.
 */
package org.belrolix.mobile.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements RestTask.ResponseCallback so processLocation can hand itself to the task; the fields
 * below are shared by the location listener, the request callbacks and the view code.
 */
public class WeatherMainActivity extends Activity implements
		RestTask.ResponseCallback {
	
    /**
     * Used only in processForecast, where getIMG_URL supplies the prefix placed in front of each
     * icon file name.
     */
    private Weather currentWeather = new Weather();
	/**
	 * The current-temperature view, looked up in processLocation; it stays null until a request is
	 * built, which is why onRequestError tests it.
	 */
	private TextView mResult;
	/**
	 * Created and shown in onCreate; closed by its Cancel button, by locStatus, by
	 * locDisabledError and by both request callbacks.
	 */
	private ProgressDialog mProgress;
	/**
	 * Both coordinates stay 0.0 until a location arrives; the listener reads 0.0, 0.0 as "no
	 * position yet".
	 */
	private double longi;
	private double lati;
	/**
	 * Kept in a field so onDestroy can unregister the same instance that requestSingleUpdate was
	 * given.
	 */
	private LocationListener locationListener;

	
	/*
	 * We are going to get quite a bit of work done in onCreate()...
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		/*
		 *  Draw the activity on the view
		 */
		super.onCreate(savedInstanceState);
		// Must run before any view lookup; every findViewById call in this class depends on this
		// layout.
		setContentView(R.layout.activity_weather_main);
	
		/*
		 *  There is no good way of getting the current location...we must handle 
		 *  all possibilities individually.
		 *  1. Check what the location mode is (see what providers are available)
		 *  2. Try the last known location from the network, then from GPS
		 *  3. Otherwise request a single update from GPS (GPS-only mode) or the network.
		 *  Then present the Location Provider Response to the screen.
		 */
		int locationMode = -9999;
		// Assigned in every branch of the switch, including default, so it is definitely set
		// before the dialog uses it.
		String gettingLocationMessage;
		
		 try {
		        // If the setting is missing, the mode stays -9999, which selects the default message
		        // and later a network request.
		        locationMode = android.provider.Settings.Secure.getInt(getContentResolver(), 
		        android.provider.Settings.Secure.LOCATION_MODE);
		    } catch (Settings.SettingNotFoundException e) {
		        }
		 
		    // The mode only chooses the message here; which provider gets asked is decided again
		    // after the cached-location checks.
		    switch(locationMode)
		    {
		        case Settings.Secure.LOCATION_MODE_OFF:
		            // Even in this mode a cached location, if one exists, is still used below;
		            // only when none is cached does the disabled error appear.
		            gettingLocationMessage = "Cannot obtain Location";
		            break;

		        case Settings.Secure.LOCATION_MODE_SENSORS_ONLY:
		            gettingLocationMessage = "Obtaining Location using GPS (This may take some time.)";
		            break;

		        case Settings.Secure.LOCATION_MODE_BATTERY_SAVING:
		            gettingLocationMessage = "Obtaining Location using Network";
		            break;

		        case Settings.Secure.LOCATION_MODE_HIGH_ACCURACY:
		            gettingLocationMessage = "Obtaining location using Network and GPS";
		            break;

		        default:
		            gettingLocationMessage = "Obtaining Current Location";
		            break;
		    }
		    
		// The dialog is not cancelable, so back presses and outside touches leave it up; only the
		// Cancel button or a result path removes it.
		mProgress = new ProgressDialog(this);
		mProgress.setMessage(gettingLocationMessage);	// Tell user current Provider
		mProgress.setCancelable(false);
		// Cancel dismisses the dialog, then onBackPressed finishes the activity by default, which
		// runs onDestroy and unregisters the listener.
		mProgress.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
		     @Override
		     public void onClick(DialogInterface dialog, int which) {
		         dialog.dismiss();
		         onBackPressed();
		     }
		});
		
		// Shown before any location work, so it is already up when the cached-location path calls
		// processLocation straight away.
		mProgress.show();
		
		LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Only the requestSingleUpdate branches register this listener; with a cached location it
		// never receives events.
		locationListener = new LocationListener() {
			
			/*
			 * If location is nothing, there was an error.  If not, pass location to next process. 
			 */
			@Override
			public void onLocationChanged(Location location) {
				// A null location is treated as failure: locStatus swaps the weather frame for a
				// message.
				if (location != null)
				{
					longi = location.getLongitude();
		            lati = location.getLatitude();
		            // Runs on the main thread, because the one-shot requests below pass a null
		            // Looper.
		            processLocation();
		        } else {
		        	locStatus();
		        }
			}

			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {
				// Status and enable events start a weather request only once a fix has stored the
				// coordinates, which stay 0.0, 0.0 until then.
				if (lati != 0.0 || longi != 0.0) {
					// Each such event after a position has arrived starts another weather request
					// and redraws the screen.
					processLocation();
				}
			}

			@Override
			public void onProviderEnabled(String provider) {
				if (lati != 0.0 || longi != 0.0) {
					processLocation();
				}
			}

			@Override
			public void onProviderDisabled(String provider) {
				
				// A provider switched off while the request is pending ends the wait with the
				// disabled message.
				locDisabledError();
			}
		};
		
		/*
		 * Try the last known location from the network, and then from the GPS. If neither provides
		 * the location, request a single update from the provider that fits the location mode.
		 */
	    Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	    // Network is tried before GPS, and neither result is checked for age, so any cached
	    // position is accepted.
	    if(location == null)
	    { 
	        location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	    }
	    if (location == null)
	    {
	    	// Only sensors-only mode asks GPS. Off shows the disabled error without any request.
	    	// Every other value, including -9999, asks the network provider.
	    	if (locationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY)
	    	{
	    		// A null Looper makes the callbacks arrive on the calling thread's Looper, which
	    		// is the main thread here.
	    		lm.requestSingleUpdate(LocationManager.GPS_PROVIDER, locationListener, null);
	    	}
	    	else if (locationMode == Settings.Secure.LOCATION_MODE_OFF)
	    	{
	    		// No listener is registered on this path, so the dialog closes and the error
	    		// replaces the frame at once.
	    		locDisabledError();
	    	}
	    	else
	    	{
	    		lm.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, null);
	    	}
	    }
	    else
	    {
	    	// Cached position: the weather request starts straight from onCreate without waiting
	    	// for any listener event.
	    	longi = location.getLongitude();
	        lati = location.getLatitude();
	        processLocation();
	    }
	}
	
	/**
	 * "Nullify" the display if the location was unable to be determined
	 */
	public void locStatus()
	{
		// Closes the dialog before the frame swap so the message is visible.
		if (mProgress != null) {
			mProgress.dismiss();
		}
		
		LinearLayout weatherFrame = (LinearLayout)findViewById(R.id.WeatherFrame);
		// The weather frame is removed from its parent and replaced by a text message. Once it is
		// gone, the message that replaced it stays.
		if (weatherFrame == null) {
			return;
		}
		// Removing the frame makes later lookups of WeatherFrame return null, which is what the
		// null check above relies on.
		ViewGroup parent = (ViewGroup) weatherFrame.getParent();
		parent.removeView(weatherFrame);		
		
	// Create a programmatic view to show in place of the layout.
		RelativeLayout weatherLayout = (RelativeLayout) findViewById(R.id.weatherRelativeLayout);
		TextView tv = new TextView(this);
		tv.setTypeface(Typeface.DEFAULT_BOLD);
		tv.setTextSize(18);
		tv.setText("Location could not be determined");
		weatherLayout.addView(tv);
	}
	
	/**
	 * If the location isnt able to obtained because the all providers are disabled, show an error
	 */
	public void locDisabledError()
	{
		if (mProgress != null) {
			mProgress.dismiss();
		}
		
		// Same replacement as locStatus. Only the first of these error paths replaces the frame;
		// its message stays.
		LinearLayout weatherFrame = (LinearLayout)findViewById(R.id.WeatherFrame);
		if (weatherFrame == null) {
			return;
		}
		ViewGroup parent = (ViewGroup) weatherFrame.getParent();
		parent.removeView(weatherFrame);		
		
	// Create a programmatic view to show in place of the layout.
		RelativeLayout weatherLayout = (RelativeLayout) findViewById(R.id.weatherRelativeLayout);
		TextView tv = new TextView(this);
		tv.setTypeface(Typeface.DEFAULT_BOLD);
		tv.setTextSize(18);
		tv.setText("Cannot determine your current location.  Please verify that your Google Location Services are turned on.");
		weatherLayout.addView(tv);
	}
	

	/*
	 *  Process the location details to pass it to the background process.
	 *  The weather query uses latitude and longitude.
	 */
	public void processLocation() {
		// The first point where mResult is set, so later error callbacks have a view to write
		// into.
		mResult = (TextView) findViewById(R.id.currentTemperature);
		
		try {
			// Coordinates go into the path through Double.toString; for example latitude 12.5 and
			// longitude -3.25 end the path with "12.5,-3.25.json".
			String url = "http://api.wunderground.com/api/YOUR_API_KEY/forecast10day/alerts/geolookup/conditions/q/" + Double.toString(lati) + "," + Double.toString(longi) + ".json";
			HttpGet searchRequest = new HttpGet(url);
	
			/* Fire the request; the response arrives through the callback */
			RestTask task = new RestTask();
			// The callback is set before execute so the reply has a receiver when the task
			// finishes.
			task.setResponseCallback(this);
			task.execute(searchRequest);
		} catch (Exception e) {
			// Only an exception while building or starting the request lands here. It replaces the
			// weather frame with an unavailable message, unless an earlier message replaced it.
			LinearLayout weatherFrame = (LinearLayout)findViewById(R.id.WeatherFrame);
			if (weatherFrame == null) {
				return;
			}
			ViewGroup parent = (ViewGroup) weatherFrame.getParent();
			parent.removeView(weatherFrame);		
			
		// Create a programmatic view to show in place of the layout.
			RelativeLayout weatherLayout = (RelativeLayout) findViewById(R.id.weatherRelativeLayout);
			TextView tv = new TextView(this);
			tv.setTypeface(Typeface.DEFAULT_BOLD);
			tv.setTextSize(18);
			tv.setText("Weather Service Not Available.");
			weatherLayout.addView(tv);
		}

	}
	
	public void onRequestSuccess2(String response){
		
	}
	
	/**
	 * Weather data was retrieved from the server!
	 * @param response
	 */
	@Override
	public void onRequestSuccess(String response) {
		
		/* We're done waiting... */
		if (mProgress != null) {
			mProgress.dismiss();
		}
		
		    try {
		    	JSONObject json = new JSONObject(response);
			    	try {
						// The getString call is a probe: if "cnt" exists, processForecast fills
						// the day views first; if not, the JSONException is printed and parsing
						// continues. The forecast array below then overwrites the day views when
						// its keys are present.
						json.getString("cnt");
						processForecast(response);
					} catch (JSONException e) {
						e.printStackTrace();
					}
			    // A missing "current_observation" or "alerts" key throws here, skipping every view
			    // update below into the final catch.
			    JSONObject mainJSON = json.getJSONObject("current_observation");
			    JSONArray alertsJSON = json.getJSONArray("alerts");
			    	
			    	String alertString = "";
			    	// Descriptions are appended in array order; an empty alerts array sets the
			    	// warning view to empty text, clearing any previous warning.
			    	for (int g = 0; g < alertsJSON.length(); g++) {
				    	alertString += alertsJSON.getJSONObject(g).getString("description");
				    	if (!(alertString.equalsIgnoreCase("Special Statement"))) {
				    		// Keeps a separator off the last description; for example alerts
				    		// "Heat" and "Wind" give "Heat \nWind".
				    		if (g < alertsJSON.length() - 1) {
				    			alertString += " \n";
				    		}
				    	}
			    	}
			    	
			    	TextView warning = (TextView) findViewById(R.id.warning);
				    warning.setText(alertString);
				    
					// The temperature is rounded to the nearest whole degree; for example "72.6"
					// becomes 73 and shows as "73°F", and "72.5" also rounds up to 73.
					Float currentDegF = Float.parseFloat(mainJSON.getString("temp_f"));
					int intTempF = Math.round(currentDegF);
					String strCurrentTemp = String.valueOf(intTempF) + "\u00B0F" ;
					TextView tvCurrentWeather = (TextView) findViewById(R.id.currentTemperature);
					tvCurrentWeather.setText(strCurrentTemp);
					
					// Read before the policy change; the icon itself is fetched asynchronously by
					// loadIcon.
					String imgURL = mainJSON.getString("icon_url");
					// This thread permits everything. The icons below load in the background
					// through loadIcon and show when they arrive, so no download holds up this
					// callback on the UI thread.
					StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
	                .permitAll().build(); StrictMode.setThreadPolicy(policy);
	                 
	                ImageView image = (ImageView) findViewById(R.id.weatherGlyph);
	                
	                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
	                // A sample size of 1 decodes the icon at full resolution, with no downscaling.
	                bmOptions.inSampleSize = 1;
	                
	                // Returns at once; the text views below are filled before the icon arrives.
	                loadIcon(image, imgURL, bmOptions);
	                
	                JSONObject displayLocation = mainJSON.getJSONObject("display_location");
	                String currentCity = displayLocation.getString("full");

	                TextView tvLocation = (TextView) findViewById(R.id.currentLocation);
					tvLocation.setText(currentCity);
					
				    // Entries 0 through 4 of forecast.simpleforecast.forecastday fill day1 through
				    // day5; with fewer than five entries, getJSONObject throws at the first
				    // missing index, so earlier days keep their new values and later days keep
				    // their old ones.
				    JSONObject forecastJSON = json.getJSONObject("forecast");
				    JSONObject forecastDaysJSON = forecastJSON.getJSONObject("simpleforecast");
				    JSONArray forecastArrayJSON = forecastDaysJSON.getJSONArray("forecastday");
					
					JSONObject forecastDayOfWeek = forecastArrayJSON.getJSONObject(0).getJSONObject("date");
					String forecastDayOfWeekString = forecastDayOfWeek.getString("weekday");
					JSONObject forecastDayHigh = forecastArrayJSON.getJSONObject(0).getJSONObject("high");
					// The high and low are shown as the raw strings from the reply, with no
					// rounding and no degree sign, unlike the current temperature.
					String forecastDayHighString = forecastDayHigh.getString("fahrenheit");
					JSONObject forecastDayLow = forecastArrayJSON.getJSONObject(0).getJSONObject("low");
					String forecastDayLowString = forecastDayLow.getString("fahrenheit");
					String forecastDayURL = forecastArrayJSON.getJSONObject(0).getString("icon_url");
					TextView popDayName = (TextView) findViewById(R.id.day1);
					popDayName.setText(forecastDayOfWeekString);
					TextView popDayHi = (TextView) findViewById(R.id.day1hi);
					popDayHi.setText(forecastDayHighString);
					TextView popDayLo = (TextView) findViewById(R.id.day1lo);
					popDayLo.setText(forecastDayLowString);
					
						StrictMode.ThreadPolicy policy1 = new StrictMode.ThreadPolicy.Builder()
		                .permitAll().build(); StrictMode.setThreadPolicy(policy1);
		                 
		                ImageView image1 = (ImageView) findViewById(R.id.day1glyph);
		                
		                BitmapFactory.Options bmOptions1 = new BitmapFactory.Options();
		                bmOptions1.inSampleSize = 1;
		                
		                loadIcon(image1, forecastDayURL, bmOptions1);
						
		                
		                // The same steps for entry 1 fill the day2 views; entries 2, 3 and 4
		                // follow below for day3 to day5.
		                forecastDayOfWeek = forecastArrayJSON.getJSONObject(1).getJSONObject("date");
						forecastDayOfWeekString = forecastDayOfWeek.getString("weekday");
						forecastDayHigh = forecastArrayJSON.getJSONObject(1).getJSONObject("high");
						forecastDayHighString = forecastDayHigh.getString("fahrenheit");
						forecastDayLow = forecastArrayJSON.getJSONObject(1).getJSONObject("low");
						forecastDayLowString = forecastDayLow.getString("fahrenheit");
						forecastDayURL = forecastArrayJSON.getJSONObject(1).getString("icon_url");
						TextView popDayName2 = (TextView) findViewById(R.id.day2);
						popDayName2.setText(forecastDayOfWeekString);
						TextView popDayHi2 = (TextView) findViewById(R.id.day2hi);
						popDayHi2.setText(forecastDayHighString);
						TextView popDayLo2 = (TextView) findViewById(R.id.day2lo);
						popDayLo2.setText(forecastDayLowString);
						
							StrictMode.ThreadPolicy policy2 = new StrictMode.ThreadPolicy.Builder()
			                .permitAll().build(); StrictMode.setThreadPolicy(policy2);
			                 
			                ImageView image2 = (ImageView) findViewById(R.id.day2glyph);
			                
			                BitmapFactory.Options bmOptions2 = new BitmapFactory.Options();
			                bmOptions2.inSampleSize = 1;
			                
			                loadIcon(image2, forecastDayURL, bmOptions2);
			                
			                forecastDayOfWeek = forecastArrayJSON.getJSONObject(2).getJSONObject("date");
							forecastDayOfWeekString = forecastDayOfWeek.getString("weekday");
							forecastDayHigh = forecastArrayJSON.getJSONObject(2).getJSONObject("high");
							forecastDayHighString = forecastDayHigh.getString("fahrenheit");
							forecastDayLow = forecastArrayJSON.getJSONObject(2).getJSONObject("low");
							forecastDayLowString = forecastDayLow.getString("fahrenheit");
							forecastDayURL = forecastArrayJSON.getJSONObject(2).getString("icon_url");
							TextView popDayName3 = (TextView) findViewById(R.id.day3);
							popDayName3.setText(forecastDayOfWeekString);
							TextView popDayHi3 = (TextView) findViewById(R.id.day3hi);
							popDayHi3.setText(forecastDayHighString);
							TextView popDayLo3 = (TextView) findViewById(R.id.day3lo);
							popDayLo3.setText(forecastDayLowString);
							
								StrictMode.ThreadPolicy policy3 = new StrictMode.ThreadPolicy.Builder()
				                .permitAll().build(); StrictMode.setThreadPolicy(policy3);
				                 
				                ImageView image3 = (ImageView) findViewById(R.id.day3glyph);
				                
				                BitmapFactory.Options bmOptions3 = new BitmapFactory.Options();
				                bmOptions3.inSampleSize = 1;
				                
				                loadIcon(image3, forecastDayURL, bmOptions3);
				                
				                forecastDayOfWeek = forecastArrayJSON.getJSONObject(3).getJSONObject("date");
								forecastDayOfWeekString = forecastDayOfWeek.getString("weekday");
								forecastDayHigh = forecastArrayJSON.getJSONObject(3).getJSONObject("high");
								forecastDayHighString = forecastDayHigh.getString("fahrenheit");
								forecastDayLow = forecastArrayJSON.getJSONObject(3).getJSONObject("low");
								forecastDayLowString = forecastDayLow.getString("fahrenheit");
								forecastDayURL = forecastArrayJSON.getJSONObject(3).getString("icon_url");
								TextView popDayName4 = (TextView) findViewById(R.id.day4);
								popDayName4.setText(forecastDayOfWeekString);
								TextView popDayHi4 = (TextView) findViewById(R.id.day4hi);
								popDayHi4.setText(forecastDayHighString);
								TextView popDayLo4 = (TextView) findViewById(R.id.day4lo);
								popDayLo4.setText(forecastDayLowString);
								
									StrictMode.ThreadPolicy policy4 = new StrictMode.ThreadPolicy.Builder()
					                .permitAll().build(); StrictMode.setThreadPolicy(policy4);
					                 
					                ImageView image4 = (ImageView) findViewById(R.id.day4glyph);
					                
					                BitmapFactory.Options bmOptions4 = new BitmapFactory.Options();
					                bmOptions4.inSampleSize = 1;
					                
					                loadIcon(image4, forecastDayURL, bmOptions4);
					                
					                forecastDayOfWeek = forecastArrayJSON.getJSONObject(4).getJSONObject("date");
									forecastDayOfWeekString = forecastDayOfWeek.getString("weekday");
									forecastDayHigh = forecastArrayJSON.getJSONObject(4).getJSONObject("high");
									forecastDayHighString = forecastDayHigh.getString("fahrenheit");
									forecastDayLow = forecastArrayJSON.getJSONObject(4).getJSONObject("low");
									forecastDayLowString = forecastDayLow.getString("fahrenheit");
									forecastDayURL = forecastArrayJSON.getJSONObject(4).getString("icon_url");
									TextView popDayName5 = (TextView) findViewById(R.id.day5);
									popDayName5.setText(forecastDayOfWeekString);
									
									TextView popDayHi5 = (TextView) findViewById(R.id.day5hi);
									popDayHi5.setText(forecastDayHighString);
									TextView popDayLo5 = (TextView) findViewById(R.id.day5lo);
									popDayLo5.setText(forecastDayLowString);
									
										StrictMode.ThreadPolicy policy5 = new StrictMode.ThreadPolicy.Builder()
						                .permitAll().build(); StrictMode.setThreadPolicy(policy5);
						                 
						                ImageView image5 = (ImageView) findViewById(R.id.day5glyph);
						                
						                BitmapFactory.Options bmOptions5 = new BitmapFactory.Options();
						                bmOptions5.inSampleSize = 1;
						                
						                loadIcon(image5, forecastDayURL, bmOptions5);
					                
				} catch (Exception e) {
					// Any parse failure lands here after the dialog is already closed: the error
					// is only printed, views filled before the failing key keep their new text,
					// and no message is shown.
					e.printStackTrace();
				}
	}
	
	/**
	 * Called only from onRequestSuccess when the reply has a "cnt" key. It reads entries 0 to 4 of
	 * "list", converts each day's Kelvin max and min to whole Fahrenheit degrees, turns the "dt"
	 * seconds into a weekday name, and starts an icon load for each day.
	 */
	private void processForecast(String response)
	{
		try {
		JSONObject json = new JSONObject(response);
		JSONArray mainArray = json.getJSONArray("list");
		
		JSONObject dayJSON = mainArray.getJSONObject(0);
		JSONObject tempJSON = dayJSON.getJSONObject("temp");
		String strDayHi = tempJSON.getString("max");
		String strDayLow = tempJSON.getString("min");
		Float dayHigh = Float.parseFloat(strDayHi);
		Float dayLow = Float.parseFloat(strDayLow);
		// Kelvin to Fahrenheit
		dayHigh = (float) ((dayHigh - 273.15) * 1.8 + 32);
		// The low takes the same conversion and rounding in one step; 273.15 K gives exactly 32.
		int intTempLowF = Math.round((float)((dayLow - 273.15) * 1.8 + 32));
		int intTempHighF = Math.round(dayHigh);	
		// Integer.parseInt and Float.parseFloat throw NumberFormatException, not JSONException, so
		// such failures skip this method's catch and end onRequestSuccess in its outer catch.
		int dtInt = Integer.parseInt(dayJSON.getString("dt"));
		// The cast to long comes before the multiply: 1,400,000,000 seconds × 1000 is far above
		// the int maximum of 2,147,483,647. "EEEE" gives the full weekday name in the default
		// locale and time zone.
		String dateAsText = new SimpleDateFormat("EEEE").format(new Date ((long)dtInt * 1000));
		TextView popDayName = (TextView) findViewById(R.id.day1);
		popDayName.setText(dateAsText);
		TextView popDayHi = (TextView) findViewById(R.id.day1hi);
		popDayHi.setText(String.valueOf(intTempHighF));
		TextView popDayLo = (TextView) findViewById(R.id.day1lo);
		popDayLo.setText(String.valueOf(intTempLowF));
			
			String iconCode = mainArray.getJSONObject(0).getJSONArray("weather").getJSONObject(0).getString("icon");
			// Every "ddd" in the code becomes "d" before ".png" is added; for example "xddd" gives
			// "xd.png".
			iconCode = iconCode.replace("ddd", "d");
			iconCode = iconCode + ".png";
		
		
			// The final icon address is the getIMG_URL prefix followed by the adjusted file name.
			String imgURL = currentWeather.getIMG_URL() + iconCode;
		
			// Same thread-policy relaxation as in onRequestSuccess. Each icon below loads in the
			// background while the next day is parsed.
			StrictMode.ThreadPolicy policy1 = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build(); StrictMode.setThreadPolicy(policy1);
                 
                ImageView image = (ImageView) findViewById(R.id.day1glyph);
                
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                bmOptions.inSampleSize = 1;
                
                loadIcon(image, imgURL, bmOptions);
                
                
                // Entry 1 fills the day2 views with the same conversions; entries 2, 3 and 4
                // repeat them for day3 to day5.
                dayJSON = mainArray.getJSONObject(1);
				tempJSON = dayJSON.getJSONObject("temp");
				strDayHi = tempJSON.getString("max");
				strDayLow = tempJSON.getString("min");
				dayHigh = Float.parseFloat(strDayHi);
				dayLow = Float.parseFloat(strDayLow);
				dayHigh = (float) ((dayHigh - 273.15) * 1.8 + 32);
				intTempLowF = Math.round((float)((dayLow - 273.15) * 1.8 + 32));
				intTempHighF = Math.round(dayHigh);	
				dtInt = Integer.parseInt(dayJSON.getString("dt"));
				dateAsText = new SimpleDateFormat("EEEE").format(new Date ((long)dtInt * 1000));
				TextView popDayName2 = (TextView) findViewById(R.id.day2);
				popDayName2.setText(dateAsText);
				TextView popDayHi2 = (TextView) findViewById(R.id.day2hi);
				popDayHi2.setText(String.valueOf(intTempHighF));
				TextView popDayLo2 = (TextView) findViewById(R.id.day2lo);
				popDayLo2.setText(String.valueOf(intTempLowF));
					
					iconCode = mainArray.getJSONObject(1).getJSONArray("weather").getJSONObject(0).getString("icon");
					iconCode = iconCode.replace("ddd", "d");
					iconCode = iconCode + ".png";
					
					imgURL = currentWeather.getIMG_URL() + iconCode;
				
					policy1 = new StrictMode.ThreadPolicy.Builder()
		                .permitAll().build(); StrictMode.setThreadPolicy(policy1);
		                 
		                image = (ImageView) findViewById(R.id.day2glyph);
		                
		                bmOptions = new BitmapFactory.Options();
		                bmOptions.inSampleSize = 1;
		                
		                loadIcon(image, imgURL, bmOptions);
		                
		                
		            	dayJSON = mainArray.getJSONObject(2);
						tempJSON = dayJSON.getJSONObject("temp");
						strDayHi = tempJSON.getString("max");
						strDayLow = tempJSON.getString("min");
						dayHigh = Float.parseFloat(strDayHi);
						dayLow = Float.parseFloat(strDayLow);
						dayHigh = (float) ((dayHigh - 273.15) * 1.8 + 32);
						intTempLowF = Math.round((float)((dayLow - 273.15) * 1.8 + 32));
						intTempHighF = Math.round(dayHigh);	
						dtInt = Integer.parseInt(dayJSON.getString("dt"));
						dateAsText = new SimpleDateFormat("EEEE").format(new Date ((long)dtInt * 1000));
						TextView popDayName3 = (TextView) findViewById(R.id.day3);
						popDayName3.setText(dateAsText);
						TextView popDayHi3 = (TextView) findViewById(R.id.day3hi);
						popDayHi3.setText(String.valueOf(intTempHighF));
						TextView popDayLo3 = (TextView) findViewById(R.id.day3lo);
						popDayLo3.setText(String.valueOf(intTempLowF));
							
							iconCode = mainArray.getJSONObject(2).getJSONArray("weather").getJSONObject(0).getString("icon");
							iconCode = iconCode.replace("ddd", "d");
							iconCode = iconCode + ".png";
							
							imgURL = currentWeather.getIMG_URL() + iconCode;
						
							policy1 = new StrictMode.ThreadPolicy.Builder()
				                .permitAll().build(); StrictMode.setThreadPolicy(policy1);
				                 
				                image = (ImageView) findViewById(R.id.day3glyph);
				                
				                bmOptions = new BitmapFactory.Options();
				                bmOptions.inSampleSize = 1;
				                
				                loadIcon(image, imgURL, bmOptions);
				                
				                
				            	dayJSON = mainArray.getJSONObject(3);
								tempJSON = dayJSON.getJSONObject("temp");
								strDayHi = tempJSON.getString("max");
								strDayLow = tempJSON.getString("min");
								dayHigh = Float.parseFloat(strDayHi);
								dayLow = Float.parseFloat(strDayLow);
								dayHigh = (float) ((dayHigh - 273.15) * 1.8 + 32);
								intTempLowF = Math.round((float)((dayLow - 273.15) * 1.8 + 32));
								intTempHighF = Math.round(dayHigh);	
								dtInt = Integer.parseInt(dayJSON.getString("dt"));
								dateAsText = new SimpleDateFormat("EEEE").format(new Date ((long)dtInt * 1000));
								TextView popDayName4 = (TextView) findViewById(R.id.day4);
								popDayName4.setText(dateAsText);
								TextView popDayHi4 = (TextView) findViewById(R.id.day4hi);
								popDayHi4.setText(String.valueOf(intTempHighF));
								TextView popDayLo4 = (TextView) findViewById(R.id.day4lo);
								popDayLo4.setText(String.valueOf(intTempLowF));
									
									iconCode = mainArray.getJSONObject(3).getJSONArray("weather").getJSONObject(0).getString("icon");
									iconCode = iconCode.replace("ddd", "d");
									iconCode = iconCode + ".png";
									
									imgURL = currentWeather.getIMG_URL() + iconCode;
								
									policy1 = new StrictMode.ThreadPolicy.Builder()
						                .permitAll().build(); StrictMode.setThreadPolicy(policy1);
						                 
						                image = (ImageView) findViewById(R.id.day4glyph);
						                
						                bmOptions = new BitmapFactory.Options();
						                bmOptions.inSampleSize = 1;
						                
						                loadIcon(image, imgURL, bmOptions);
						                
						                
						            	dayJSON = mainArray.getJSONObject(4);
										tempJSON = dayJSON.getJSONObject("temp");
										strDayHi = tempJSON.getString("max");
										strDayLow = tempJSON.getString("min");
										dayHigh = Float.parseFloat(strDayHi);
										dayLow = Float.parseFloat(strDayLow);
										dayHigh = (float) ((dayHigh - 273.15) * 1.8 + 32);
										intTempLowF = Math.round((float)((dayLow - 273.15) * 1.8 + 32));
										intTempHighF = Math.round(dayHigh);	
										dtInt = Integer.parseInt(dayJSON.getString("dt"));
										dateAsText = new SimpleDateFormat("EEEE").format(new Date ((long)dtInt * 1000));
										TextView popDayName5 = (TextView) findViewById(R.id.day5);
										popDayName5.setText(dateAsText);
										TextView popDayHi5 = (TextView) findViewById(R.id.day5hi);
										popDayHi5.setText(String.valueOf(intTempHighF));
										TextView popDayLo5 = (TextView) findViewById(R.id.day5lo);
										popDayLo5.setText(String.valueOf(intTempLowF));
											
											iconCode = mainArray.getJSONObject(4).getJSONArray("weather").getJSONObject(0).getString("icon");
											iconCode = iconCode.replace("ddd", "d");
											iconCode = iconCode + ".png";
											
											imgURL = currentWeather.getIMG_URL() + iconCode;
										
											policy1 = new StrictMode.ThreadPolicy.Builder()
								                .permitAll().build(); StrictMode.setThreadPolicy(policy1);
								                 
								                image = (ImageView) findViewById(R.id.day5glyph);
								                
								                bmOptions = new BitmapFactory.Options();
								                bmOptions.inSampleSize = 1;
								                
								                loadIcon(image, imgURL, bmOptions);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private TextView findViewById(String string) {
		return null;
	}
	


			/**
			 * Returns null when the connection fails, the response is not 200, or decoding fails,
			 * since IOExceptions are swallowed. The stream is closed only when decodeStream
			 * returns normally. Being static, it holds no reference to the activity.
			 */
			public static Bitmap loadBitmap(String URL, BitmapFactory.Options options) {
				Bitmap bitmap = null;
				InputStream in = null;
				try {
			            in = OpenHttpConnection(URL);
			            bitmap = BitmapFactory.decodeStream(in, null, options);
			            if (in != null) {
			                in.close();
			            }
			        } catch (IOException e1) {
			        }
			        return bitmap;
			    }

			    /**
			     * A malformed address or a failing openConnection throws out to loadBitmap, where
			     * the IOException is caught. Failures after that, including a connection that is
			     * not HTTP and fails the cast, are swallowed and give null.
			     */
			    private static InputStream OpenHttpConnection(String strURL) throws IOException {
			        InputStream inputStream = null;
			        URL url = new URL(strURL);
			        URLConnection conn = url.openConnection();

			        try {
			            HttpURLConnection httpConn = (HttpURLConnection) conn;
			            httpConn.setRequestMethod("GET");
			            httpConn.connect();

			            // Only a 200 response yields a body stream. Redirects and error codes
			            // return null and close the connection.
			            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			                inputStream = httpConn.getInputStream();
			            } else {
			                httpConn.disconnect();
			            }
			        } catch (Exception ex) {

			        }
			        return inputStream;
			}

			/**
			 * Loads the icon in the background and shows it in image on the UI thread.
			 */
			private static void loadIcon(final ImageView image, final String url, final BitmapFactory.Options options) {
				// doInBackground runs on a worker thread and onPostExecute on the UI thread, so
				// the network read stays off the UI thread while the view update stays on it.
				new AsyncTask<Void, Void, Bitmap>() {
					@Override
					protected Bitmap doInBackground(Void... params) {
						return loadBitmap(url, options);
					}

					@Override
					protected void onPostExecute(Bitmap bitmap) {
						// The result of loadBitmap goes to the view unchecked, so a failed load
						// passes null to setImageBitmap.
						image.setImageBitmap(bitmap);
					}
				}.execute();
			}
	
	public void onRequestError2(Exception error) {
		if (mProgress != null) {
			mProgress.dismiss();
		}
		mResult.setText("Error processing weather data");
	}
	
	/**
	 * Error retrieving response from server...
	 * @param error
	 */
	@Override
	public void onRequestError(Exception error) {
		// The exception's message is shown as-is in the temperature view, unless an error message
		// has already replaced the weather frame.
		if (mProgress != null) {
			mProgress.dismiss();
		}
		if (mResult != null) {
			mResult.setText(error.getMessage());
		}
	}
		
	//
	// These are the methods used to launch the different weather channels
	//
	public void launchNortheasternWeather(View v) {
		// The View argument is not read; the page address travels to WebActivity in the "url"
		// extra. The five methods below differ only in that address.
		Intent weatherIntent = new Intent(this, WebActivity.class);
		weatherIntent.putExtra("url", "http://www.weather.gov/akq");
		startActivity(weatherIntent); 	
	}
	
	public void launchWilmingtonWeather(View v) {
		Intent weatherIntent = new Intent(this, WebActivity.class);
		weatherIntent.putExtra("url", "http://www.weather.gov/ilm");
		startActivity(weatherIntent); 	
	}

	public void launchCoastalWeather(View v) {
		Intent weatherIntent = new Intent(this, WebActivity.class);
		weatherIntent.putExtra("url", "http://www.weather.gov/mhx");
		startActivity(weatherIntent); 	
	}
	
	public void launchCentralWeather(View v) {
		Intent weatherIntent = new Intent(this, WebActivity.class);
		weatherIntent.putExtra("url", "http://www.weather.gov/rah");
		startActivity(weatherIntent); 	
	}
	
	public void launchMountainsWeather(View v) {
		Intent weatherIntent = new Intent(this, WebActivity.class);
		weatherIntent.putExtra("url", "http://www.weather.gov/gsp");
		startActivity(weatherIntent); 	
	}
	
	public void launchTriadWeather(View v) {
		Intent weatherIntent = new Intent(this, WebActivity.class);
		weatherIntent.putExtra("url", "http://www.weather.gov/rnk");
		startActivity(weatherIntent); 	
	}
	
	@Override
	protected void onDestroy() {
		// A location request still waiting must not reach the finished screen.
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.weather_main, menu);
		// Returning true lets the inflated menu be displayed.
		return true;
	}

}
