/*
 * Checks the resource centers screen: its list sorted by distance, a tap that opens the tapped
 * center's detail, its Settings menu item, its call buttons and its what-to-bring page. It also
 * checks its two empty results: a failed fetch shows a message beside the other buttons, while an
 * empty array fills the list with one row that says there are none.
 */
package org.belrolix.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.widget.ListView;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;

public class ResourceCenterInformationTest extends ScreenTest {

	private static final String PATH = "shelters.example/DataServices/queryDRC.asmx/OpenShelters";

	@Test
	public void listsOpenCentersNearestFirst() throws Exception {
		at(35.0, -79.0);
		// Far Hall is one degree north and the food center a tenth of a degree, so the served
		// order must be reversed.
		serve(PATH, "[" + facility("Far Hall", "Apex", 36.0, -79.0) + "," + facility("Food & Water Center", "Cary", 35.1, -79.0) + "]");
		resourceCenterInformation centers = open(launch(), "Assistance", resourceCenterInformation.class);
		fetch();
		ListView list = (ListView) centers.findViewById(R.id.sportsList);
		assertEquals(Arrays.asList("Food & Water Center | Cary, NC", "Far Hall | Apex, NC"), rows(list));
		// Position 1 is Far Hall after sorting, so the detail must get the sorted entry, not the
		// served entry at that index.
		list.performItemClick(null, 1, 1);
		JSONObject center = new JSONObject(started(centers, drcDetailctivity.class).getStringExtra("jsonGage"));
		assertEquals("Far Hall", center.getString("FacilityName"));
		Menu menu = new RoboMenu(centers);
		centers.onCreateOptionsMenu(menu);
		assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle());
		assertTrue(centers.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
	}

	@Test
	public void saysNoneWhenEmptyOrFailed() throws Exception {
		at(35.0, -79.0);
		resourceCenterInformation centers = startAndFetch(resourceCenterInformation.class);
		assertTrue(shows(centers, "No Open Centers Found."));
		// On failure the message takes the list's place, while the screen's other buttons, such as
		// Flood Gages, stay.
		assertTrue(shows(centers, "Flood Gages"));
		serve(PATH, "[]");
		centers = startAndFetch(resourceCenterInformation.class);
		assertEquals(Arrays.asList("No Open Resource Centers | "), rows((ListView) centers.findViewById(R.id.sportsList)));
	}

	@Test
	public void callButtonsCallAndWhatToBringOpensItsList() throws Exception {
		resourceCenterInformation centers = Robolectric.buildActivity(resourceCenterInformation.class).setup().get();
		click(centers, "Call SBA");
		assertEquals("android.intent.action.CALL tel:12022056734", startedAction(centers));
		click(centers, "Call FEMA");
		assertEquals("android.intent.action.CALL tel:18006213362", startedAction(centers));
		click(centers, "Call FEMA TTY");
		assertEquals("android.intent.action.CALL tel:18004627585", startedAction(centers));
		whatToBring list = open(centers, "What to Bring", whatToBring.class);
		assertTrue(shows(list, list.getString(R.string.what_to_bring_text)));
		click(list, "Back");
		// Back finishes the what-to-bring screen rather than starting another one.
		assertTrue(list.isFinishing());
	}
}
