/*
 * Fetches the counties that have evacuation orders from a web service and lists one row per active
 * order. onCreate starts a RestTask with this activity as its callback and shows a modal progress
 * dialog. The task later calls onRequestSuccess or onRequestError, and each of them dismisses that
 * dialog first. On success, the response's XML envelope is stripped to leave a JSON array, and
 * each element becomes zero, one or two evacuationList rows shown in a new list view. Empty,
 * unparsable or failed results all end in the same "No Current Evacuations." notice.
 */
package org.belrolix.mobile.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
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

/**Gets and presents the existing mandatory and voluntary evacuations in the system back in
 * a simple list activity. 
 */
public class EvacuationsMainActivity extends Activity implements RestTask.ResponseCallback {

	private TextView mResult;
	// Web service that returns the counties with current evacuation orders.
	private static final String SEARCH_URI = "https://intelmaps.ncem.org/workstationws/belrolix.asmx/EvacuationCounties";
    /**
     * Built after the task has started; both callbacks check it for null before dismissing it.
     */
    private ProgressDialog mProgress;
    private JSONArray evacuationsJsonArray;
    /**
     * A new list view is built on every successful response and becomes part of the whole screen.
     */
    private ListView mResult2;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evacuations_main);
		try {
	            HttpGet searchRequest = new HttpGet(SEARCH_URI);
	            RestTask task = new RestTask(); 
	            task.setResponseCallback(this);
	            task.execute(searchRequest);
	         
	            // The dialog ignores back and outside touches. Its only exit is the Cancel button,
	            // which dismisses it and then leaves through onBackPressed.
	            mProgress = new ProgressDialog(this);
	            mProgress.setMessage("Loading Evacuation Data...");
	            mProgress.setCancelable(false);
	            mProgress.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                    onBackPressed();
	                }
	            });
	            mProgress.show();
		}catch (Exception e) {
		mResult.setText(e.getMessage());
		}
	}
	
	
	@Override

    public void onRequestSuccess(final String response) {
		 if (mProgress != null) {
	            mProgress.dismiss();
	        }

        // The service wraps the JSON text in an XML declaration and a string element with a
        // namespace attribute. Removing these by exact text, together with all line breaks, leaves
        // a bare JSON array, so a response of the form <string ...>[{...}]</string> becomes
        // [{...}].
        String result = response.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>","");
   
		// Strip the XML wrapper around the JSON payload.
		result = result.replaceAll("(\\r|\\n)", "");
		result = result.replace("<string xmlns=\"http://tempuri.org/\">" , "");
		result = result.replace("</string>" , "");
		
        
        mResult2 = new ListView(this); 
        // This vertical container becomes the entire content view, but only when parsing succeeds.
        LinearLayout li = new LinearLayout(this);
        li.setOrientation(LinearLayout.VERTICAL);
        EditText et = new EditText(this); 
        ViewGroup.LayoutParams par = new ViewGroup.LayoutParams (ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
        et.setLayoutParams(par);
        et.setHint("Search Evacuations...");

        try {
            // Anything left that is not a JSON array throws JSONException here, which goes to the
            // catch below.
            evacuationsJsonArray = new JSONArray(result);
      
      int length = evacuationsJsonArray.length();
        // An empty array goes straight to the notice screen, before any row is built.
        if (length < 1) {
        	noEvacuationsFound();
        	return;
        }
        
        List<String> listContents = new ArrayList<String>(length);
        
      
		List<evacuationList> evacList = new ArrayList<evacuationList>(length);
     // A county flagged both mandatory and voluntary gives two rows, mandatory first. For example,
     // County "Ash" with MANDATORYEVAC "Yes" and VOLUNTARYEVAC "yes" yields "AshCounty, Mandatory"
     // and "AshCounty, Voluntary". Flags are compared ignoring case, and getString throws
     // JSONException if a key is missing.
     for (int i = 0; i < evacuationsJsonArray.length(); i++) {
    		 
    		String mandatory = evacuationsJsonArray.getJSONObject(i).getString("MANDATORYEVAC");
    		String voluntary = evacuationsJsonArray.getJSONObject(i).getString("VOLUNTARYEVAC");
    		
    		if (mandatory.equalsIgnoreCase("Yes")) {
        		String descriptionString = evacuationsJsonArray.getJSONObject(i).getString("County");
        		evacuationList elListHoldings = new evacuationList();
        		descriptionString = descriptionString + "County, " ;
        		descriptionString = descriptionString + "Mandatory";
        		
        		// Each row takes the note for its own kind of order; both kinds read the phone
        		// from the same CountyOrgPhone field.
        		String mNote = evacuationsJsonArray.getJSONObject(i).getString("MandatoryEvacNotes");
        		elListHoldings.set_evacuationNote(mNote);
        		String evacPhone = evacuationsJsonArray.getJSONObject(i).getString("CountyOrgPhone");
        		elListHoldings.set_evacuationPhone(evacPhone);
        		
        		
        		listContents.add(descriptionString);
        		// The same label text is also stored as the entry's type.
        		elListHoldings.set_evacuationType(descriptionString);
        		if (mandatory.equalsIgnoreCase("Yes") || voluntary.equalsIgnoreCase("Yes")) {
        			evacList.add(elListHoldings);
        		}
        	}
        	if (voluntary.equalsIgnoreCase("Yes")) {
        		String descriptionString = evacuationsJsonArray.getJSONObject(i).getString("County");
        		evacuationList elListHoldings = new evacuationList();
        		descriptionString = descriptionString + "County, " ;
        		descriptionString = descriptionString + "Voluntary";
        		
        		// Voluntary rows read VoluntaryEvacNotes instead of the mandatory notes field.
        		String vNote = evacuationsJsonArray.getJSONObject(i).getString("VoluntaryEvacNotes");
        		elListHoldings.set_evacuationNote(vNote);
        		String evacPhone = evacuationsJsonArray.getJSONObject(i).getString("CountyOrgPhone");
        		elListHoldings.set_evacuationPhone(evacPhone);
        		
        		listContents.add(descriptionString);
        		elListHoldings.set_evacuationType(descriptionString);
        		if (mandatory.equalsIgnoreCase("Yes") || voluntary.equalsIgnoreCase("Yes")) {
        			evacList.add(elListHoldings);
        		}
        	}
     }
        
        mResult2.setOnItemClickListener( new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, 
				 View view, int position, long id) {
			}

			});
        // Reached when the array is non-empty but no element has either flag set to Yes, so no
        // rows were made and the notice is shown instead.
        if (evacList.size() < 1 ) {
        	setContentView(R.layout.activity_evacuations_main);
        	RelativeLayout rl = (RelativeLayout) findViewById(R.id.evacuationsRelativeLayout);
        	TextView tv = new TextView(this);
        	tv.setTypeface(Typeface.DEFAULT_BOLD);
        	tv.setTextSize(18);
        	tv.setText("No Current Evacuations.");
        	rl.addView(tv);
        	return;
        }
       
       // The cast holds because evacList was created as an ArrayList.
       mResult2.setAdapter(new evacuationsArrayAdapter(this, R.layout.evacuations_row_view, (ArrayList <evacuationList>)evacList));
        
        }catch (JSONException e) {
        	// A JSON error shows the same notice as a failed request.
        	e.printStackTrace();
        	noEvacuationsFound();
        	return;
        }
        // Only a successful parse reaches this point, because the early returns above have
        // already set their own screen.
        li.addView(mResult2);
       setContentView(li) ;
        
    }

	/**
	 * Any failure reported by the task shows the same notice as an empty result, so the user
	 * cannot tell a failure from no evacuations.
	 */
	@Override
	public void onRequestError(final Exception error) {
        if (mProgress != null) {
            mProgress.dismiss();
        }
        setContentView(R.layout.activity_evacuations_main);
    	RelativeLayout rl = (RelativeLayout) findViewById(R.id.evacuationsRelativeLayout);
    	TextView tv = new TextView(this);
    	tv.setTypeface(Typeface.DEFAULT_BOLD);
    	tv.setTextSize(18);
    	tv.setText("No Current Evacuations.");
    	rl.addView(tv);
	}
	
	/**
	 * Reloads the base layout, which discards any list already shown, then adds a bold 18sp
	 * message to its relative layout. It is called both for an empty array and for a parse error.
	 */
	public void  noEvacuationsFound() {
		setContentView(R.layout.activity_evacuations_main);
    	RelativeLayout rl = (RelativeLayout) findViewById(R.id.evacuationsRelativeLayout);
    	TextView tv = new TextView(this);
    	tv.setTypeface(Typeface.DEFAULT_BOLD);
    	tv.setTextSize(18);
    	tv.setText("No Current Evacuations.");
    	rl.addView(tv);
	}
	

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.evacuations_main, menu);
		return true;
	}

}
