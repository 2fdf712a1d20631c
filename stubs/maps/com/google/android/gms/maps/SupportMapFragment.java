/*
 * Stand-in for Google Maps' SupportMapFragment, which no registry serves: a support Fragment, so
 * that a layout's <fragment> inflates it, whose getMap() gives one GoogleMap. It draws nothing.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	public GoogleMap getMap() {
		// Never null here, unlike Google Maps, whose getMap can give null before its map is ready.
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new View(getActivity());
	}
}
