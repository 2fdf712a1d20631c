/*
 * Stand-in for Google Maps' GoogleMap: it draws nothing, but keeps the camera, the markers added
 * and the my-location flag, read back through the real API's getter names (getMarkers, which the
 * real API lacks, gives the markers' options).
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	private CameraPosition cameraPosition = new CameraPosition(null, 0);
	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private boolean myLocationEnabled;

	public void animateCamera(CameraUpdate update) {
		// The camera moves at once here, unlike Google Maps, whose animateCamera moves it there
		// over time.
		cameraPosition = update.position;
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	public List<MarkerOptions> getMarkers() {
		return markers;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}
}
