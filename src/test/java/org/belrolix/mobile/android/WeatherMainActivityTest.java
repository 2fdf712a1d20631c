/*
 * Tests the weather screen under Robolectric: each test sets a location, serves canned bodies for
 * the forecast key built from those coordinates and for the icon URLs, starts the activity and
 * reads the views back. Assertions made between fetchStarted and fetch see texts already set while
 * icons are still missing, which shows the icons load in the background. The first two tests feed
 * two JSON shapes on the same path: current conditions with alerts and a simpleforecast, and a
 * dated list with Kelvin temperatures. Both must fill the same five day rows. The third test
 * drives the activity's registered LocationListener by hand to cover a missing fix, location
 * turned off and a failed request.
 */
package org.belrolix.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WeatherMainActivityTest extends ScreenTest {

	/**
	 * Host and path of the forecast request without scheme; tests append "lat,lon.json", so the
	 * app's request must carry the coordinates exactly in that form, e.g. 35.5,-79.0.
	 */
	private static final String PATH = "api.wunderground.com/api/YOUR_API_KEY/forecast10day/alerts/geolookup/conditions/q/";
	/**
	 * Expected weekday labels for both feeds; in the Kelvin test they must also equal the weekdays
	 * the app derives from the dt values.
	 */
	private static final String[] DAYS = {"Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
	/**
	 * Parallel arrays indexed by day 0 to 4: the label, high, low and icon views of each row.
	 */
	private static final int[] DAY_IDS = {R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5};
	private static final int[] HI_IDS = {R.id.day1hi, R.id.day2hi, R.id.day3hi, R.id.day4hi, R.id.day5hi};
	private static final int[] LO_IDS = {R.id.day1lo, R.id.day2lo, R.id.day3lo, R.id.day4lo, R.id.day5lo};
	private static final int[] GLYPH_IDS = {R.id.day1glyph, R.id.day2glyph, R.id.day3glyph, R.id.day4glyph, R.id.day5glyph};

	/**
	 * A real 4x4 PNG, served under .gif and .png names alike, so that any icon the app decodes
	 * yields a drawable.
	 */
	private static byte[] icon() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		return png.toByteArray();
	}

	private static String text(WeatherMainActivity weather, int id) {
		return ((TextView) weather.findViewById(id)).getText().toString();
	}

	/**
	 * Used before and after fetch to tell background icon loads from the texts that show at once.
	 */
	private static boolean hasIcon(WeatherMainActivity weather, int id) {
		return ((ImageView) weather.findViewById(id)).getDrawable() != null;
	}

	@Test
	public void showsTheWeatherWhereTheDeviceIs() throws Exception {
		// The served key below repeats these coordinates, so the app must build its request from
		// this location.
		at(35.78, -78.64);
		String days = "";
		for (int i = 0; i < 5; i++) {
			// Day i gets high 8i and low 6i, e.g. day 2 gives 82 and 62, so a shifted or reordered
			// row fails the check below.
			days += (i > 0 ? "," : "") + "{\"date\":{\"weekday\":\"" + DAYS[i] + "\"},\"high\":{\"fahrenheit\":\"8" + i
					+ "\"},\"low\":{\"fahrenheit\":\"6" + i + "\"},\"icon_url\":\"http://icons.wxug.com/i/c/k/rain.gif\"}";
		}
		// The temperature 71.6 must come back as 72°F, and the two alerts check how descriptions
		// are joined.
		serve(PATH + "35.78,-78.64.json", "{\"current_observation\":{\"temp_f\":\"71.6\",\"icon_url\":\"http://icons.wxug.com/i/c/k/clear.gif\","
				+ "\"display_location\":{\"full\":\"Raleigh, NC\"}},\"alerts\":[{\"description\":\"Flood Watch\"},"
				+ "{\"description\":\"Heat Advisory\"}],\"forecast\":{\"simpleforecast\":{\"forecastday\":[" + days + "]}}}");
		serve("icons.wxug.com/i/c/k/clear.gif", icon());
		serve("icons.wxug.com/i/c/k/rain.gif", icon());
		// Reached from launch() through its Weather entry rather than built directly, so that
		// navigation is covered too.
		WeatherMainActivity weather = open(launch(), "Weather", WeatherMainActivity.class);
		fetchStarted();
		// The texts show at once; the icons load in the background.
		assertEquals("72\u00B0F", text(weather, R.id.currentTemperature));
		assertFalse(hasIcon(weather, R.id.weatherGlyph));
		fetch();
		// Alerts are joined with " \n", a space before each newline, and nothing follows the last
		// one.
		assertEquals("Flood Watch \nHeat Advisory", text(weather, R.id.warning));
		assertEquals("Raleigh, NC", text(weather, R.id.currentLocation));
		assertTrue(hasIcon(weather, R.id.weatherGlyph));
		for (int i = 0; i < 5; i++) {
			assertEquals(DAYS[i] + " 8" + i + " 6" + i,
					text(weather, DAY_IDS[i]) + " " + text(weather, HI_IDS[i]) + " " + text(weather, LO_IDS[i]));
			assertTrue(hasIcon(weather, GLYPH_IDS[i]));
		}
		assertEquals("http://www.weather.gov/rah", loadedUrl(open(weather, "Central", WebActivity.class)));
	}

	@Test
	public void fillsTheDaysFromAKelvinForecastList() throws Exception {
		at(35.5, -79.0);
		String list = "";
		// The dt values step 86400 seconds apart, one day per entry.
		for (int i = 0; i < 5; i++) {
			// Noon UTC, so that the weekday is the same in every time zone of the Americas and Europe.
			list += (i > 0 ? "," : "") + "{\"dt\":" + (1700049600 + i * 86400) + ",\"temp\":{\"max\":300.15,\"min\":273.15},"
					+ "\"weather\":[{\"icon\":\"10ddd\"}]}";
		}
		// Same path, but cnt and list with no current_observation; 300.15 K gives
		// (300.15-273.15)×9/5+32 = 80.6, shown as 81, and 273.15 K gives 32.
		serve(PATH + "35.5,-79.0.json", "{\"cnt\":5,\"list\":[" + list + "]}");
		// Only 10d.png is served, so the glyphs load only if the icon code 10ddd is cut to its
		// first three characters.
		serve("openweathermap.org/img/w/10d.png", icon());
		WeatherMainActivity weather = Robolectric.buildActivity(WeatherMainActivity.class).setup().get();
		fetchStarted();
		assertFalse(hasIcon(weather, R.id.day1glyph));
		fetch();
		for (int i = 0; i < 5; i++) {
			assertEquals(DAYS[i] + " 81 32", text(weather, DAY_IDS[i]) + " " + text(weather, HI_IDS[i]) + " " + text(weather, LO_IDS[i]));
			assertTrue(hasIcon(weather, GLYPH_IDS[i]));
		}
	}

	@Test
	public void saysWhenLocationIsOffOrUnknownOrTheRequestFails() throws Exception {
		// Started before any at() call in this test, so no location fix is known yet.
		WeatherMainActivity unknown = startAndFetch(WeatherMainActivity.class);
		// Exactly one listener must be registered; the test calls it directly in place of real
		// provider events.
		assertEquals(1, shadowOf(locationManager()).getLocationUpdateListeners().size());
		LocationListener listener = shadowOf(locationManager()).getLocationUpdateListeners().get(0);
		// Before a fix, status and enable events ask for no weather at 0,0.
		listener.onProviderEnabled(LocationManager.GPS_PROVIDER);
		listener.onStatusChanged(LocationManager.GPS_PROVIDER, LocationProvider.AVAILABLE, null);
		fetch();
		assertEquals("", text(unknown, R.id.currentTemperature));
		// A null fix produces the location error message.
		listener.onLocationChanged((Location) null);
		// A second error keeps the first message.
		listener.onProviderDisabled(LocationManager.GPS_PROVIDER);
		assertTrue(shows(unknown, "Location could not be determined"));

		// With location off, a fresh activity shows a different message.
		shadowOf(locationManager()).setLocationEnabled(false);
		WeatherMainActivity weather = startAndFetch(WeatherMainActivity.class);
		assertTrue(shows(weather, "Cannot determine your current location.  Please verify that your Google Location Services are turned on."));

		at(35.5, -79.0);
		weather = startAndFetch(WeatherMainActivity.class);
		// Nothing is served for 35.5,-79.0 in this test, so the request fails and its HTTP 404
		// text lands in the temperature view; the text is passed as the assertion message.
		assertTrue(text(weather, R.id.currentTemperature), text(weather, R.id.currentTemperature).startsWith("HTTP 404"));

		// A late fix whose request fails leaves the message in place.
		listener.onLocationChanged(locationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER));
		// The listener belongs to the first activity, so that activity is the one that must keep
		// its message.
		fetch();
		assertTrue(shows(unknown, "Location could not be determined"));
	}
}
