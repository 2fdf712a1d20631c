/*
 * Lists power outage providers with their report number and website, filtered by a search field.
 * providersJSON is static, so it outlives each instance: onCreate builds the list from whatever it
 * holds, a one-row loading placeholder on first launch, while processOutages sends a GET through
 * RestTask. onRequestSuccess strips the XML wrapper into providersJSON and calls processView,
 * which rebuilds the whole screen from it; onRequestError shows a not-found message. Every build
 * and every keystroke parses providersJSON again, expecting an object whose provider array holds
 * providerName, reportNumber and website strings.
 */
package org.belrolix.mobile.android;

import android.app.Activity;
import android.graphics.Typeface;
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

public class PowerOutageMainActivity extends Activity implements RestTask.ResponseCallback {
	/**
	 * Endpoint whose body is JSON wrapped in an XML string element.
	 */
	private static final String SEARCH_URI = "https://belrolix.org/belroLixPowerOutages/outage.asmx/retreiveOutages";
	/**
	 * Static, so a later instance starts from the last stored response; until one arrives, this
	 * single placeholder row is shown while the request runs.
	 */
	private static String providersJSON = "{ \"provider\" : [{\"providerName\" : \"Loading Outage Providers...\", \"reportNumber\" : \"Connecting to Provider Service\",  \"website\" : \"\"}]}";
	private ListView mResult2;
	/**
	 * Rows most recently parsed; every build and keystroke replaces it.
	 */
	private JSONArray providersJsonArray;
	private powerProvidersList pPL;
	
	private boolean isError = false;	
	
	/**
	 * Starts the GET through RestTask, which reports to onRequestSuccess or onRequestError. If
	 * building or starting the request throws, the not-found message is shown instead.
	 */
	public void processOutages() {
        try {
            HttpGet searchRequest = new HttpGet(SEARCH_URI);
            RestTask task = new RestTask();
            task.setResponseCallback(this);
            task.execute(searchRequest);

        } catch (Exception e) {
                setContentView(R.layout.activity_power_outage_main);
                RelativeLayout rl = (RelativeLayout)findViewById(R.id.powerOutageActivity);
                TextView tv = new TextView(this);
                tv.setTypeface(Typeface.DEFAULT_BOLD);
                tv.setTextSize(18);
                tv.setText("No Outage Providers Found.");
                rl.addView(tv);
        }
	}
	
    @Override
	public void onRequestSuccess(final String response) {
    	// Overwrites the static copy, so processView, the search watchers and later instances all
    	// read this response.
    	providersJSON = response;
    	
    	// Retrieve and remove weird XML stuff contained within web service's response
    	providersJSON = providersJSON.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>","");
    	providersJSON = providersJSON.replaceAll("(\\r|\\n)", "");
    	// The wrapper tags are removed only after line breaks are gone, so each matches as one
    	// string.
    	providersJSON = providersJSON.replace("<string xmlns=\"http://tempuri.org/\">","");
    	providersJSON = providersJSON.replace("</string>","");
    	
    	isError = false;
    	// Rebuilds the screen with a new list and search field bound to the new data.
    	processView(); 
	}
    
    @Override
 	public void onRequestError(Exception error) {
		// A failed request leaves providersJSON unchanged, so a later onCreate still lists the
		// earlier data. A response that does not parse has already replaced it.
		setContentView(R.layout.activity_power_outage_main);
    	RelativeLayout rl = (RelativeLayout)findViewById(R.id.powerOutageActivity);
        TextView tv = new TextView(this);
        tv.setTypeface(Typeface.DEFAULT_BOLD);
        tv.setTextSize(18);
        tv.setText("No Outage Providers Found.");
        rl.addView(tv);
	}
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The request starts before this screen is built; its callback later replaces the screen
		// through processView or the error view.
		processOutages();
        
        this.mResult2 = new ListView(this);
        
        LinearLayout li= new LinearLayout(this);// Holds the search field and the list
        li.setOrientation(LinearLayout.VERTICAL);

        EditText et=new EditText(this);
        et.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        et.setHint("Search Companies...");
        
      //Importing JSON content here
	    try {
	    	// Parses the static text, which is the placeholder until a response has been stored.
	    	JSONObject json = new JSONObject(PowerOutageMainActivity.providersJSON);
	    	providersJsonArray = json.getJSONArray("provider");
			int length = providersJsonArray.length();
			// Filled in array order, so list positions match providersJsonArray positions.
			List<powerProvidersList> providersList = new ArrayList<powerProvidersList>(length);
			for (int i=0; i<providersJsonArray.length(); i++) {
				powerProvidersList pplTemp = new powerProvidersList();				
				String descriptionString = providersJsonArray.getJSONObject(i).getString("providerName");
	    		String phoneString = providersJsonArray.getJSONObject(i).getString("reportNumber");
	    		String webString = providersJsonArray.getJSONObject(i).getString("website");
	    		pplTemp.set_providerName(descriptionString);
	    		pplTemp.set_providerPhone(phoneString);
	    		pplTemp.set_providerURL(webString);
	    		providersList.add(pplTemp);
			}				
			// If no errors or exceptions occur, set list here
			mResult2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	
				   }
			});
			// This first build uses the error row layout; processView and the search watchers use
			// the normal row layout.
			mResult2.setAdapter(new outagesArrayAdapter(this, R.layout.power_providers_row_error_view, (ArrayList<powerProvidersList>) providersList));
			
	    } catch (JSONException e) {
				e.printStackTrace();		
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
			    	// The static text is parsed again on each keystroke, so after a response
			    	// arrives this watcher filters the newest data.
			    	JSONObject json = new JSONObject(PowerOutageMainActivity.providersJSON);
					providersJsonArray = json.getJSONArray("provider");
			    	int length = providersJsonArray.length();
					List<powerProvidersList> providersList = new ArrayList<powerProvidersList>(length);
					for (int i=0; i<providersJsonArray.length(); i++) {
						powerProvidersList pplTemp = new powerProvidersList();
						String descriptionString = providersJsonArray.getJSONObject(i).getString("providerName");
			    		String phoneString = providersJsonArray.getJSONObject(i).getString("reportNumber");
			    		String webString = providersJsonArray.getJSONObject(i).getString("website");
			    		pplTemp.set_providerName(descriptionString);
			    		pplTemp.set_providerPhone(phoneString);
			    		pplTemp.set_providerURL(webString);
			    		// Case-insensitive substring match on the provider name only; empty text
			    		// keeps every row because contains("") is true.
			    		if (descriptionString.toLowerCase().contains(s.toString().toLowerCase())) {
			    			providersList.add(pplTemp);
			    		}
					}				
					// If no errors or exceptions occur, set list here
					mResult2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	
						   }
					});

					mResult2.setAdapter(new outagesArrayAdapter(PowerOutageMainActivity.this, R.layout.power_providers_row_view, (ArrayList<powerProvidersList>) providersList));
			    } catch (JSONException e) {
					e.printStackTrace();		
			    }		    
           }
	    });
	    li.addView(et);
        li.addView(mResult2);
        
        // Gives the list the initial focus rather than the search field.
        mResult2.requestFocus();
        
        // Replaces any screen already set, including the not-found view from processOutages.
        setContentView(li);	    
    }    
        
        /**
         * Builds a fresh search field and list from providersJSON. If parsing fails, the
         * not-found message is shown instead.
         */
        private void processView() {
        	// A new ListView each time, so the watcher below is bound to this screen's list, not
        	// the one onCreate built.
        	mResult2 = new ListView(this);
            
            LinearLayout li= new LinearLayout(this);// Holds the search field and the list
            li.setOrientation(LinearLayout.VERTICAL);

            EditText et=new EditText(this);
            et.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            et.setHint("Search Companies...");
            
          //Importing JSON content here
    	    try {
    	    	// Parses the stored response; a body without a provider array throws and goes to
    	    	// the catch.
    	    	JSONObject json = new JSONObject(providersJSON);
    	    	providersJsonArray = json.getJSONArray("provider");
    			int length = providersJsonArray.length();
    			List<powerProvidersList> providersList = new ArrayList<powerProvidersList>(length);
    			for (int i=0; i<providersJsonArray.length(); i++) {
    				powerProvidersList pplTemp = new powerProvidersList();				
    				String descriptionString = providersJsonArray.getJSONObject(i).getString("providerName");
    	    		String phoneString = providersJsonArray.getJSONObject(i).getString("reportNumber");
    	    		String webString = providersJsonArray.getJSONObject(i).getString("website");
    	    		pplTemp.set_providerName(descriptionString);
    	    		pplTemp.set_providerPhone(phoneString);
    	    		pplTemp.set_providerURL(webString);
    	    		providersList.add(pplTemp);
    			}				
    			// If no errors or exceptions occur, set list here
    			mResult2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    				   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	
    				   }
    			});

    			// Uses the normal row layout, unlike the first build in onCreate.
    			mResult2.setAdapter(new outagesArrayAdapter(this, R.layout.power_providers_row_view, (ArrayList<powerProvidersList>) providersList));	    			
    	    } catch (JSONException e) {
    				e.printStackTrace();		
    				// A body that does not parse as the expected object shows the not-found screen
    				// with no search field.
    				onRequestError(e);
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
    			    	// Reads the static text, which onRequestSuccess set before this watcher
    			    	// was made.
    			    	JSONObject json = new JSONObject(PowerOutageMainActivity.providersJSON);
    					providersJsonArray = json.getJSONArray("provider");
    			    	int length = providersJsonArray.length();
    					List<powerProvidersList> providersList = new ArrayList<powerProvidersList>(length);
    					for (int i=0; i<providersJsonArray.length(); i++) {
    						powerProvidersList pplTemp = new powerProvidersList();
    						String descriptionString = providersJsonArray.getJSONObject(i).getString("providerName");
    			    		String phoneString = providersJsonArray.getJSONObject(i).getString("reportNumber");
    			    		String webString = providersJsonArray.getJSONObject(i).getString("website");
    			    		pplTemp.set_providerName(descriptionString);
    			    		pplTemp.set_providerPhone(phoneString);
    			    		pplTemp.set_providerURL(webString);
    			    		// Same name-only, case-insensitive filter as the watcher in onCreate.
    			    		if (descriptionString.toLowerCase().contains(s.toString().toLowerCase())) {
    			    			providersList.add(pplTemp);
    			    		}
    					}				
    					// If no errors or exceptions occur, set list here
    					mResult2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    						   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	
    						   }
    					});

    					mResult2.setAdapter(new outagesArrayAdapter(PowerOutageMainActivity.this, R.layout.power_providers_row_view, (ArrayList<powerProvidersList>) providersList));
    			    } catch (JSONException e) {
    					e.printStackTrace();		
    			    }		    
               }
    	    });
    	    li.addView(et);
            li.addView(mResult2);
            
            mResult2.requestFocus();
            
            // The new layout replaces whatever onCreate had shown.
            setContentView(li);
        }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.power_outage_main, menu);
		// Returning true shows the inflated menu.
		return true;
	}

}
