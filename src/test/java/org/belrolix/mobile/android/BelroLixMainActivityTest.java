/*
 * Starts the main menu through its launcher intent and checks where each button leads: the screens
 * and fixed pages it opens, the flood gage address it looks up, the outside links it views, the
 * road submenu, and the help screen with its Up navigation. It also checks that launching
 * registers one location listener each for network and GPS.
 */
package org.belrolix.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.location.LocationManager;
import android.support.v4.app.NavUtils;

import org.junit.Test;

public class BelroLixMainActivityTest extends ScreenTest {

	@Test
	public void startsAsTheLauncherWithItsMenu() throws Exception {
		BelroLixMainActivity menu = launch();
		for (String button : new String[] {"Evacuations", "Shelters", "Flood Gages", "Outages", "Assistance",
				"Roads", "Weather", "Hazards", "Mobile Plan", "Preparedness Site", "Help", "About", "Facebook",
				"Twitter", "BelroLix", "DPS", "YouTube", "Flickr"}) {
			assertTrue(button, shows(menu, button));
		}
		// Exactly one listener per provider, so launching must not register the same provider
		// twice.
		assertEquals(1, shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
		assertEquals(1, shadowOf(locationManager()).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
	}

	@Test
	public void floodGagesOpensTheLookedUpPage() throws Exception {
		// The looked-up address comes back with a trailing CR LF, which the menu must strip before
		// it stores the address and passes it on.
		serve("belrolix.org/readyNCurls/belroLixConfig.asmx/returnFIMANURL", "https://gages.example/fiman/\r\n");
		BelroLixMainActivity menu = launch();
		// The lookup waits until fetch runs it, so gagesURI is only set after this call.
		fetch();
		assertEquals("https://gages.example/fiman/", menu.gagesURI);
		assertEquals("https://gages.example/fiman/", loadedUrl(open(menu, "Flood Gages", FloodGages.class)));
	}

	@Test
	public void linkButtonsViewTheirAddresses() throws Exception {
		BelroLixMainActivity menu = launch();
		String[][] links = {{"Facebook", "http://www.facebook.com/NCEmergencyManagement"},
				{"Twitter", "https://twitter.com/NCEmergency"}, {"BelroLix", "http://www.belrolix.org"},
				{"DPS", "https://www.ncdps.gov/"}, {"YouTube", "http://www.youtube.com/user/NCemergency"},
				{"Flickr", "http://www.flickr.com/photos/ncemergency"}};
		for (String[] link : links) {
			// startedAction removes each intent that it reads, so every click is checked against
			// its own link.
			click(menu, link[0]);
			assertEquals("android.intent.action.VIEW " + link[1], startedAction(menu));
		}
	}

	@Test
	public void preparednessPagesLoad() throws Exception {
		BelroLixMainActivity menu = launch();
		// The site page is expected at WebActivity's default address.
		assertEquals("https://www.belrolix.org/mobile/", loadedUrl(open(menu, "Preparedness Site", WebActivity.class)));
		assertEquals("https://www.belrolix.org/mobile/hazards.htm", loadedUrl(open(menu, "Hazards", HazardsMainActivity.class)));
		assertEquals("https://www.belrolix.org/mobile/plan.htm", loadedUrl(open(menu, "Mobile Plan", PlanMainActivity.class)));
	}

	@Test
	public void roadsOpensItsThreePages() throws Exception {
		// The roads submenu is itself opened from the menu, and each of its three buttons is then
		// opened from it.
		RoadsMainActivity roads = open(launch(), "Roads", RoadsMainActivity.class);
		assertEquals("http://tims.ncdot.gov/tims/mobile/trafficmap.aspx",
				loadedUrl(open(roads, "Road Conditions Map", RoadConditonsMapActivity.class)));
		assertEquals("http://www.ncdot.gov/m/#traffic/default.html", loadedUrl(open(roads, "Traffic Alerts", TrafficAlertsActivity.class)));
		assertEquals("http://www.ncdot.gov/m/#traffic/incidents.html",
				loadedUrl(open(roads, "Traffic Incidents", TrafficIncidentsActivity.class)));
	}

	@Test
	public void helpShowsTheGuideAndUpReturnsToTheMenu() throws Exception {
		BelroLixMainActivity menu = launch();
		click(menu, "About");
		// About and Help both start AboutActivity; the About intent is only checked for its
		// target, and reading it removes it.
		started(menu, AboutActivity.class);
		AboutActivity help = open(menu, "Help", AboutActivity.class);
		assertTrue(shows(help, help.getString(R.string.help_text)));
		// The Up arrow must be on, which is read from the action bar's display option bits.
		assertTrue((help.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		// Robolectric's host takes no step up, so this reads the Up click's answer and its target.
		assertTrue(shadowOf(help).clickMenuItem(android.R.id.home));
		assertEquals(BelroLixMainActivity.class.getName(), NavUtils.getParentActivityIntent(help).getComponent().getClassName());
	}
}
