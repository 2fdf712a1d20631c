/*
 * Binds each assistance record to a row of five text views, fills them with the record's display
 * strings, and attaches click handlers that either open a web page or place a phone call. The
 * adapter keeps its own reference to the list given to the constructor, and getView reads rows
 * from that same list that the superclass holds. Every handler starts its activity from the
 * clicked view's context. The call handlers catch ActivityNotFoundException and log it; the web
 * handlers catch nothing.
 */
package org.belrolix.mobile.android;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**Provides an adapter to contain the Disaster Assistance data, as binding it to 
 * a simple ListView does not work correctly for an application goal of clickable 
 * URLs and phone numbers. 
 */
public class AssistanceAdapter extends ArrayAdapter<assistance> {

	/**
	 * The same list instance the superclass receives; getView indexes it directly by position.
	 */
	private ArrayList<assistance> objects;
	public AssistanceAdapter(Context context, int textViewResourceId,
			ArrayList<assistance> objects) {
		super(context, textViewResourceId, objects);
		this.objects = objects;
	}
	
	
	/* (non-Javadoc)
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A recycled row from the list view is reused as is. Otherwise a new row is inflated with
		// no parent, so the root's layout params from the XML are not applied at inflate time.
		View v = convertView;
		
		if (v == null) {
			LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.assistance_row_view, null);
			
		}
		
		// A null entry skips all binding, and the row is returned untouched, which for a recycled
		// row means it still shows the earlier entry's text.
		assistance i = objects.get(position);
		if (i != null) {
		TextView tvSBAWeb = (TextView) v.findViewById(R.id.sbaWeb);
		TextView tvSBAPhone = (TextView) v.findViewById(R.id.sbaPhone);
		
		TextView tvFEMAWeb = (TextView) v.findViewById(R.id.FEMAWeb);
		TextView tvFEMAPhone = (TextView) v.findViewById(R.id.FEMAPhone);
		TextView tvFEMATTY = (TextView) v.findViewById(R.id.FEAMTTY);
		
		
		// Each text is set only if the inflated layout contains that view id.
		if (tvSBAWeb != null) {
			tvSBAWeb.setText(i.get_SBAWeb());
		}
		if (tvSBAPhone != null) {
			tvSBAPhone.setText(i.get_SBAPhone());
		}
		if (tvFEMAWeb != null) {
			tvFEMAWeb.setText(i.get_FEMAWeb());
		}
		if (tvFEMAPhone != null) {
			tvFEMAPhone.setText(i.get_FEMAPhone());
		}
		if (tvFEMATTY != null) {
			tvFEMATTY.setText(i.get_FEMATTY());
		}
		
		// What this row displays and what it opens are independent: the listener always uses its
		// own fixed address, not the record's text.
		tvSBAWeb.setOnClickListener(new View.OnClickListener() {

	        @Override
	        public void onClick(View v) 
	        {
                String webAddress = "http://www.sba.gov/about-offices-content/1/2462";
                Uri uri = Uri.parse(webAddress);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // The address goes in twice, as the intent's data URI and as an extra under the
                // key "url".
                intent.putExtra("url", webAddress);
                v.getContext().startActivity(intent);
	        }
	    });
		
		
		// ACTION_CALL places the call directly instead of opening the dialer, which on Android
		// needs the call-phone permission; only ActivityNotFoundException is caught and logged.
		tvSBAPhone.setOnClickListener(new View.OnClickListener() {

	        @Override
	        public void onClick(View v) 
	        {
	            Intent callIntent = new Intent(Intent.ACTION_CALL);
	            String callString = "tel:12022056734";
	            try {
	            	callIntent.setData(Uri.parse(callString));
                    v.getContext().startActivity(callIntent);
	            } 
	               
	               catch (ActivityNotFoundException activityException) {
	                Log.e("Calling a Phone Number",
	               "Call failed", activityException);
	               }
	        }
	    });
		
		
		tvFEMAWeb.setOnClickListener(new View.OnClickListener() {

	        @Override
	        public void onClick(View v) 
	        {
                String webAddress = "http://www.disasterassistance.gov";
                Uri uri = Uri.parse(webAddress);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra("url", webAddress);
                v.getContext().startActivity(intent);
	        }
	    });
		
		// Same pattern as the earlier call handler, with a different fixed number.
		tvFEMAPhone.setOnClickListener(new View.OnClickListener() {

	        @Override
	        public void onClick(View v) 
	        {
	            Intent callIntent = new Intent(Intent.ACTION_CALL);
	            String callString = "tel:18006213362";
	            try {
	            	callIntent.setData(Uri.parse(callString));
                    v.getContext().startActivity(callIntent);
	            } 
	               
	               catch (ActivityNotFoundException activityException) {
	                Log.e("Calling a Phone Number",
	               "Call failed", activityException);
	               }
	        }
	    });
		
		// Third call handler; like the others, it ignores the record's displayed text when
		// choosing the number.
		tvFEMATTY.setOnClickListener(new View.OnClickListener() {

	        @Override
	        public void onClick(View v) 
	        {
	            Intent callIntent = new Intent(Intent.ACTION_CALL);
	            String callString = "tel:18004627585";
	            try {
	            	callIntent.setData(Uri.parse(callString));
                    v.getContext().startActivity(callIntent);
	            } 
	               
	               catch (ActivityNotFoundException activityException) {
	                Log.e("Calling a Phone Number",
	               "Call failed", activityException);
	               }
	        }
	    });
		
		}
		
		// The same view object is returned whether it was inflated here or recycled.
		return v;

			
	}

}
