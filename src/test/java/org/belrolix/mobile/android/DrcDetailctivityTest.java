/*
 * Builds the detail screen from a center's JSON passed in the "jsonGage" extra and checks its five
 * text lines, its map marker and camera, and its two buttons. A second case leaves out the
 * coordinates: the texts still appear and no marker is added.
 */
package org.belrolix.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DrcDetailctivityTest extends ScreenTest {

	private static drcDetailctivity detail(String json) {
		Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("jsonGage", json);
		return Robolectric.buildActivity(drcDetailctivity.class, intent).setup().get();
	}

	private static String texts(drcDetailctivity detail) {
		String texts = "";
		// Reads the five fields in display order, one per line, so one string compares the whole
		// block.
		for (int id : new int[] {R.id.gageDescriptionText, R.id.currentTemp, R.id.shelterCityStateText, R.id.statusText, R.id.totalCotsText}) {
			texts += ((TextView) detail.findViewById(id)).getText() + "\n";
		}
		return texts;
	}

	private static GoogleMap map(drcDetailctivity detail) {
		return ((SupportMapFragment) detail.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/**
	 * The days are full names so that the test sees the screen shorten them, here to M, Th, Su.
	 */
	private static final String CENTER = "\"FacilityName\":\"Wake DRC\",\"FacilityAddress\":\"1 Main St\",\"FacilityCity\":\"Raleigh\","
			+ "\"DaysofWeekOpen\":\"Monday, Thursday, Sunday\",\"HoursOfOperation\":\"8am - 5pm\"";

	@Test
	public void showsTheCenterOnTheMapAndNavigates() {
		drcDetailctivity detail = detail("{" + CENTER + ",\"Latitude\":\"35.5\",\"Longitude\":\"-78.5\"}");
		// The screen adds the state after the city and the two labels; the JSON holds neither.
		assertEquals("Wake DRC\n1 Main St\nRaleigh, NC\nDays of Operation: M, Th, Su\nHours of Operation: 8am - 5pm\n", texts(detail));
		GoogleMap map = map(detail);
		assertEquals(1, map.getMarkers().size());
		MarkerOptions marker = map.getMarkers().get(0);
		// The coordinates arrive as JSON strings and must be parsed into the marker's numeric
		// position.
		assertEquals("Wake DRC 35.5 -78.5", marker.getTitle() + " " + marker.getPosition().latitude + " " + marker.getPosition().longitude);
		assertEquals(marker.getPosition(), map.getCameraPosition().target);
		// The camera centers on the marker at zoom 15.
		assertEquals(15f, map.getCameraPosition().zoom, 0f);
		assertTrue(map.isMyLocationEnabled());
		click(detail, "Navigate");
		// Navigation uses the same latitude and longitude as the marker.
		assertEquals("android.intent.action.VIEW google.navigation:q=35.5,-78.5", startedAction(detail));
		click(detail, "What to Bring");
		assertEquals("android.intent.action.VIEW https://www.belrolix.org/mobile/whattobring.htm", startedAction(detail));
	}

	@Test
	public void keepsTheTextsWithoutCoordinates() {
		drcDetailctivity detail = detail("{" + CENTER + "}");
		assertEquals("Wake DRC\n1 Main St\nRaleigh, NC\nDays of Operation: M, Th, Su\nHours of Operation: 8am - 5pm\n", texts(detail));
		assertTrue(map(detail).getMarkers().isEmpty());
	}
}
