/*
 * Adapter for a list of power providers. It keeps the list and the row layout it was built with.
 * For each position it reuses the row the ListView offers, or inflates a new one, and fills that
 * row's name, phone and URL texts from the entry at that position.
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
 * Binds powerProvidersList entries to rows of the layout it is given: the provider's name, report
 * number and website.
 */
public class outagesArrayAdapter extends ArrayAdapter<powerProvidersList> {

    private ArrayList<powerProvidersList> objects;
    private int rowLayout;

    public outagesArrayAdapter(Context context, int textViewResourceId, ArrayList<powerProvidersList> objects) {
            super(context, textViewResourceId, objects);
            this.objects = objects;
            // The layout id is kept because getView inflates rows itself, and that layout must
            // contain providerName, providerPhone and providerURL.
            this.rowLayout = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(rowLayout, null);
            }
            // Reads the constructor's list directly by position; a null entry leaves a reused row
            // still showing its earlier texts.
            powerProvidersList i = objects.get(position);
            if (i != null) {
                    TextView tt = (TextView) v.findViewById(R.id.providerName);
                    TextView ttp = (TextView) v.findViewById(R.id.providerPhone);
                    TextView ttu = (TextView) v.findViewById(R.id.providerURL);
                    tt.setText(i.get_providerName());
                    ttp.setText(i.get_providerPhone());
                    ttu.setText(i.get_providerURL());
            }
            return v;
    }

}
