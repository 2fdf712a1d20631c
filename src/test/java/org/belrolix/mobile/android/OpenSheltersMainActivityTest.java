/*
 * Checks the open shelters screen with the shared facility data and position, its none message
 * when the fetch fails or returns an empty array, and the sortByDistance method that the shelters,
 * recovery center table and resource center screens each define. The sort is called directly on
 * activities that are built but never started.
 */
package org.belrolix.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

public class OpenSheltersMainActivityTest extends ScreenTest {

	private static final String PATH = "intelmaps.ncem.org/workstationws/belrolix.asmx/OpenShelters";

	@Test
	public void listsOpenSheltersNearestFirst() throws Exception {
		at(35.0, -79.0);
		serve(PATH, FACILITIES);
		OpenSheltersMainActivity shelters = open(launch(), "Shelters", OpenSheltersMainActivity.class);
		fetch();
		assertListsNearestFirstFiltersAndOpens(shelters);
	}

	@Test
	public void saysNoneWhenFailedOrEmpty() throws Exception {
		at(35.0, -79.0);
		assertTrue(shows(startAndFetch(OpenSheltersMainActivity.class), "No Open Shelters Found."));
		serve(PATH, "[]");
		assertTrue(shows(startAndFetch(OpenSheltersMainActivity.class), "No Open Shelters Found."));
	}

	/** The three screens' own copies of the sort: ties keep their order, and bad input comes back as it was. */
	@Test
	public void sortByDistanceKeepsTiesInOrderAndGivesBackBadInput() throws Exception {
		// East and North must compare equal, since the result keeps them in input order, while
		// Near comes first.
		JSONArray tied = new JSONArray("[" + facility("East", "", 0, 1) + "," + facility("North", "", 1, 0) + ","
				+ facility("Near", "", 0.5, 0) + "]");
		// The second entry has no coordinates, so the whole array must come back as the same
		// instance, unsorted.
		JSONArray bad = new JSONArray("[" + facility("East", "", 0, 1) + ",{\"FacilityName\":\"Nowhere\"}]");
		// Built only, not set up, since sortByDistance needs no views.
		OpenSheltersMainActivity shelters = Robolectric.buildActivity(OpenSheltersMainActivity.class).get();
		drcTableMainActivity table = Robolectric.buildActivity(drcTableMainActivity.class).get();
		resourceCenterInformation centers = Robolectric.buildActivity(resourceCenterInformation.class).get();
		for (JSONArray sorted : new JSONArray[] {shelters.sortByDistance(tied), table.sortByDistance(tied), centers.sortByDistance(tied)}) {
			assertEquals("Near East North", names(sorted));
		}
		assertSame(bad, shelters.sortByDistance(bad));
		assertSame(bad, table.sortByDistance(bad));
		assertSame(bad, centers.sortByDistance(bad));
	}

	/**
	 * Joins the names with single spaces so one comparison checks the order.
	 */
	private static String names(JSONArray facilities) throws Exception {
		String names = "";
		for (int i = 0; i < facilities.length(); i++) {
			names += (i > 0 ? " " : "") + facilities.getJSONObject(i).getString("FacilityName");
		}
		return names;
	}
}
