/*
 * Fills evacuation list rows from evacuationList items, colouring each type line by whether the
 * order is mandatory and showing the note and phone beneath it.
 */
package org.belrolix.mobile.android;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class evacuationsArrayAdapter extends ArrayAdapter<evacuationList> {

    /**
     * The same list handed to the superclass; getView reads rows from it by position.
     */
    private ArrayList<evacuationList> objects;

    public evacuationsArrayAdapter(Context context, int textViewResourceId, ArrayList<evacuationList> objects) {
            super(context, textViewResourceId, objects);
            this.objects = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the ListView supplies one and inflates
            // evacuations_row_view only otherwise.
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.evacuations_row_view, null);
            }
            evacuationList i = objects.get(position);
            if (i != null) {
                    TextView tt = (TextView) v.findViewById(R.id.evacuationLine1);
                    TextView tta = (TextView) v.findViewById(R.id.evacuationLine1a);
                    TextView ttd = (TextView) v.findViewById(R.id.evacuationLine2);
                    String strEvacuationType = i.get_evacuationType();
                    // The type must be non-null because it is lowercased before any check. A type
                    // containing "mandatory" in any case is red; any other type is orange.
                    if (strEvacuationType.toLowerCase().contains("mandatory")) {
                    	tt.setTextColor(Color.RED);
                    }
                    else {
                    tt.setTextColor(Color.argb(255, 255,153,0));     
                    }
                    
                    if (tt != null) {
                          tt.setText(i.get_evacuationType());                            }
                    // A null note is shown as three spaces, so a reused row never keeps an older
                    // entry's note.
                    if (tta != null && i.get_evacuationNote() != null) {
                    	tta.setText(i.get_evacuationNote());
                    }
                    else if (tta != null) {
                    	tta.setText("   ");
                    }
                    if(ttd != null){
                    	ttd.setText(i.get_evacuationPhone());
                    }
            }
            return v;
    }

}
