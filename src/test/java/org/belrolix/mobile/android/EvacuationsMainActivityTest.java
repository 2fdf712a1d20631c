/*
 * Feeds the evacuations screen county orders and checks which become rows. Each county gives one
 * row for each order marked yes, in any case, with mandatory before voluntary, colored red or
 * orange. A failed fetch, an empty array or a county with no yes shows the none message.
 */
package org.belrolix.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;

public class EvacuationsMainActivityTest extends ScreenTest {

	private static final String PATH = "intelmaps.ncem.org/workstationws/belrolix.asmx/EvacuationCounties";

	private static String county(String name, String mandatory, String voluntary) {
		return "{\"County\":\"" + name + "\",\"MANDATORYEVAC\":\"" + mandatory + "\",\"VOLUNTARYEVAC\":\"" + voluntary
				+ "\",\"MandatoryEvacNotes\":\"Leave now\",\"VoluntaryEvacNotes\":\"Leave soon\",\"CountyOrgPhone\":\"252-475-5655\"}";
	}

	@Test
	public void listsEachMandatoryAndVoluntaryOrder() throws Exception {
		// Dare has both orders, as Yes and yes, so it gives two rows; Wake has No and an empty
		// string, so it gives none.
		serve(PATH, "[" + county("Dare", "Yes", "yes") + "," + county("Wake", "No", "") + "]");
		EvacuationsMainActivity evacuations = open(launch(), "Evacuations", EvacuationsMainActivity.class);
		fetch();
		ListView list = first(evacuations, ListView.class);
		// The screen appends County to the name with no space between them.
		assertEquals(Arrays.asList("DareCounty, Mandatory | Leave now | 252-475-5655",
				"DareCounty, Voluntary | Leave soon | 252-475-5655"), rows(list));
		assertEquals(Color.RED, line1(list, 0).getCurrentTextColor());
		// Voluntary rows use orange, 255, 153, 0.
		assertEquals(Color.rgb(255, 153, 0), line1(list, 1).getCurrentTextColor());
	}

	private static TextView line1(ListView list, int row) {
		return (TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.evacuationLine1);
	}

	@Test
	public void saysNoneWhenFailedEmptyOrWithoutYes() throws Exception {
		// Nothing is served yet, so this checks the failure path.
		assertTrue(shows(startAndFetch(EvacuationsMainActivity.class), "No Current Evacuations."));
		serve(PATH, "[]");
		assertTrue(shows(startAndFetch(EvacuationsMainActivity.class), "No Current Evacuations."));
		serve(PATH, "[" + county("Wake", "No", "no") + "]");
		assertTrue(shows(startAndFetch(EvacuationsMainActivity.class), "No Current Evacuations."));
	}
}
