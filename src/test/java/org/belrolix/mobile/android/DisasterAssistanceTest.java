/*
 * Checks the assistance screen's single contact row, where each text opens a site or places a
 * call, and the recovery center table opened from that screen. The table sorts centers by distance
 * from a set position and shows its none message when the fetch fails or returns an empty array.
 */
package org.belrolix.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DisasterAssistanceTest extends ScreenTest {

	private static final String CENTERS = "shelters.example/DataServices/queryDRC.asmx/OpenShelters";

	@Test
	public void contactRowOpensSitesAndCallsNumbers() {
		DisasterAssistance assistance = Robolectric.buildActivity(DisasterAssistance.class).setup().get();
		ListView list = first(assistance, ListView.class);
		assertEquals(Arrays.asList("SBA Disaster Assistance | 1-202-205-6734 | FEMA Disaster Assistance | 1-800-621-3362 | TTY: 1-800-462-7585"),
				rows(list));
		// Asks the adapter for a new row, so its click listeners are the ones that the adapter
		// sets.
		View row = list.getAdapter().getView(0, null, list);
		String[][] fields = {{"SBA Disaster Assistance", "android.intent.action.VIEW http://www.sba.gov/about-offices-content/1/2462"},
				{"1-202-205-6734", "android.intent.action.CALL tel:12022056734"},
				{"FEMA Disaster Assistance", "android.intent.action.VIEW http://www.disasterassistance.gov"},
				{"1-800-621-3362", "android.intent.action.CALL tel:18006213362"},
				{"TTY: 1-800-462-7585", "android.intent.action.CALL tel:18004627585"}};
		// Dialled numbers keep only digits, dropping the dashes and the TTY label.
		for (String[] field : fields) {
			find(row, field[0]).performClick();
			assertEquals(field[0], field[1], startedAction(assistance));
		}
		// The screen's own button uses the address with a trailing slash, unlike the same link in
		// the row.
		click(assistance, "Disaster Assistance Site");
		assertEquals("android.intent.action.VIEW http://www.disasterassistance.gov/", startedAction(assistance));
	}

	@Test
	public void drcTableListsCentersNearestFirst() throws Exception {
		at(35.0, -79.0);
		serve(CENTERS, FACILITIES);
		DisasterAssistance assistance = Robolectric.buildActivity(DisasterAssistance.class).setup().get();
		drcTableMainActivity table = open(assistance, "Disaster Recovery Centers", drcTableMainActivity.class);
		fetch();
		assertListsNearestFirstFiltersAndOpens(table);
	}

	@Test
	public void drcTableSaysNoneWhenFailedOrEmpty() throws Exception {
		at(35.0, -79.0);
		// Nothing is served yet, so the fetch gets a 404 and the failure path must show the
		// message.
		assertTrue(shows(startAndFetch(drcTableMainActivity.class), "No Open Centers Found."));
		serve(CENTERS, "[]");
		assertTrue(shows(startAndFetch(drcTableMainActivity.class), "No Open Centers Found."));
	}
}
