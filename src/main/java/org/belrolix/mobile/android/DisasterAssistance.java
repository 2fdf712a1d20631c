package org.belrolix.mobile.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**Shows contact information for FEMA and SBA disaster assistance programs. 
 */
public class DisasterAssistance extends Activity {
	
	private ListView mResult2;
	private assistance assistanceData;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_disaster_assistance);
		
		// The assistance contacts are filled in by hand.
		 // These strings are display text only. The adapter dials and opens its own fixed targets,
		 // so changing a number here does not change what gets called.
		 assistanceData = new assistance();
		assistanceData.set_FEMAPhone("1-800-621-3362");
		assistanceData.set_FEMATTY("TTY: 1-800-462-7585");
		assistanceData.set_FEMAWeb("FEMA Disaster Assistance");
		assistanceData.set_SBAWeb("SBA Disaster Assistance");
		assistanceData.set_SBAPhone("1-202-205-6734");
		
		// The list is built in code and added to the layout's drcLayoutButtonArray container,
		// which must be a LinearLayout.
		mResult2 = new ListView(this);
		LinearLayout buttonArray = (LinearLayout) findViewById(R.id.drcLayoutButtonArray);
	    
		buttonArray.addView(mResult2);  // Adding the list view into the linear layout directly
		
		try {
			List<assistance> assistanceList = new ArrayList<assistance>(1);
			assistanceList.add(assistanceData);
			mResult2.setAdapter(new AssistanceAdapter(this, R.layout.assistance_row_view, (ArrayList<assistance>)assistanceList));
	
		}catch (Exception e) {
			e.printStackTrace();
		}
	
		
		
	}

	/**
	 * The single View parameter matches the signature Android requires for handlers named in a
	 * layout's onClick attribute.
	 */
	public void launchDRCTable(View view) {
		Intent intent = new Intent(this, drcTableMainActivity.class);
		startActivity(intent);
    }

    public void launchDisasterAssistanceSite(View view) {
        Uri uri = Uri.parse("http://www.disasterassistance.gov/");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
    
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.disaster_assistance, menu);
		return true;
	}

}
