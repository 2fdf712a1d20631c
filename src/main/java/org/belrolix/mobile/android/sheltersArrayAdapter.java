/*
 * Works like the outage adapter but always uses one fixed row layout. getView reuses or inflates a
 * shelters_row_view row and writes the entry's description and city into its two lines.
 */
package org.belrolix.mobile.android;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Binds sheltersList entries to shelters_row_view rows: the name, then the city.
 */
public class sheltersArrayAdapter extends ArrayAdapter<sheltersList> {

    private ArrayList<sheltersList> objects;

    public sheltersArrayAdapter(Context context, int textViewResourceId, ArrayList<sheltersList> objects) {
            // The id goes only to ArrayAdapter; getView always inflates shelters_row_view,
            // whatever id is given here.
            super(context, textViewResourceId, objects);
            this.objects = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.shelters_row_view, null);
            }
            // A null entry leaves a reused row's old texts in place.
            sheltersList i = objects.get(position);
            if (i != null) {
                    TextView tt = (TextView) v.findViewById(R.id.shelterLine1);
                    TextView ttd = (TextView) v.findViewById(R.id.shelterLine2);
                    tt.setText(i.get_Description());
                    ttd.setText(i.get_City());
            }
            return v;
    }

}
