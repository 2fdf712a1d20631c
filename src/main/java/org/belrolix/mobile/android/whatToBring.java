/*
 * Shows the what-to-bring checklist layout. backClick takes the clicked View and acts like
 * pressing Back, closing the screen.
 */
package org.belrolix.mobile.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class whatToBring extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_what_to_bring);
        }


	public void backClick(View view) {
    	super.onBackPressed();
    }
    
}
