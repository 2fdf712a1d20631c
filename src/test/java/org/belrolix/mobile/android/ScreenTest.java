/*
 * Base for the screen tests, run under Robolectric. Before each test it starts ServiceStub on an
 * empty temporary folder and routes every AsyncTask's work into a queue. A test writes responses
 * with serve, sets a position with at, starts screens with launch, open or startAndFetch, lets the
 * queued fetches run with fetch, then reads the screens through find, shows, rows and loadedUrl.
 * Each test gets a new folder and a new queue.
 */
package org.belrolix.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import services.ServiceStub;

/**
 * The steps that the screen tests share: data for the stand-in web services, starting a screen as
 * the app starts it, running its fetches, and reading what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {

	/** Three open facilities, farthest first from 35.0, -79.0. */
	protected static final String FACILITIES = "[" + facility("Far School", "Apex", 36.0, -79.0) + ","
			+ facility("Near Church", "Cary", 35.1, -79.0) + "," + facility("Mid Gym", "Durham", 35.5, -79.0) + "]";

	/**
	 * A new folder for each test, so responses served in one test never reach another.
	 */
	@Rule
	public TemporaryFolder data = new TemporaryFolder();

	private ServiceStub services;
	/**
	 * Holds fetches in the order they started; fetch runs them oldest first.
	 */
	private final List<Runnable> fetches = new ArrayList<Runnable>();

	/**
	 * Starts the stand-in with no data, so that each path answers 404 until served, and holds each
	 * RestTask's work until fetch() runs it, so that a test sees each screen before its data.
	 */
	@Before
	public void startServices() throws Exception {
		services = ServiceStub.start(data.getRoot().toPath());
		ShadowPausedAsyncTask.overrideExecutor(fetches::add);
	}

	@After
	public void stopServices() {
		services.stop();
	}

	protected static String facility(String name, String city, double latitude, double longitude) {
		// Coordinates are written as JSON numbers, unlike the string coordinates in the detail
		// test.
		return "{\"FacilityName\":\"" + name + "\",\"FacilityCity\":\"" + city + "\",\"Latitude\":" + latitude
				+ ",\"Longitude\":" + longitude + "}";
	}

	/** Has the stand-in answer https://host/path (and http) with text from now on. */
	protected void serve(String hostAndPath, String text) throws Exception {
		serve(hostAndPath, text.getBytes(StandardCharsets.UTF_8));
	}

	protected void serve(String hostAndPath, byte[] body) throws Exception {
		// hostAndPath becomes a path relative to the folder root, so each slash in it makes a
		// nested directory.
		Path file = data.getRoot().toPath().resolve(hostAndPath);
		Files.createDirectories(file.getParent());
		// Writing again replaces the file, so a later serve changes the answer for that path.
		Files.write(file, body);
	}

	/** Runs the fetches that the screens started, and hands their results to the screens. */
	protected void fetch() {
		// Loops until the queue is empty, so fetches queued while a result is delivered also run,
		// in order.
		while (!fetches.isEmpty()) {
			fetches.remove(0).run();
			// Idling the main looper delivers onPostExecute, which AsyncTask posts to that looper,
			// before the next fetch starts.
			idle();
		}
	}

	/** Runs only the fetches started so far, and hands their results to the screens. */
	protected void fetchStarted() {
		// Copies the queue first, so fetches queued while these run stay queued for a later call.
		List<Runnable> started = new ArrayList<Runnable>(fetches);
		fetches.clear();
		started.forEach(Runnable::run);
		// Idles once after all of them, so their results arrive together.
		idle();
	}

	/** Sets the device's last known position. */
	protected static void at(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		// Only GPS gets a position; the network provider is left as it was.
		shadowOf(locationManager()).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	protected static LocationManager locationManager() {
		return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
	}

	/** The main menu, launched as the launcher starts it. */
	protected BelroLixMainActivity launch() throws Exception {
		// Uses the manifest's launcher entry, so the cast fails if the launcher is not the main
		// menu.
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<?> screen = Class.forName(launcher.getComponent().getClassName());
		return (BelroLixMainActivity) Robolectric.buildActivity(screen.asSubclass(Activity.class), launcher).setup().get();
	}

	/** Starts screen as the host starts a registered screen, and runs its fetches. */
	protected <T extends Activity> T startAndFetch(Class<T> screen) {
		// setup takes the screen through create and resume, so fetches it starts there are already
		// queued when fetch runs.
		T activity = Robolectric.buildActivity(screen).setup().get();
		fetch();
		return activity;
	}

	/** Clicks the button that shows text, and starts the screen that it asks for. */
	protected static <T extends Activity> T open(Activity from, String button, Class<T> screen) {
		click(from, button);
		// Robolectric records a started intent without opening its screen, so the test builds the
		// requested screen from that intent.
		return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
	}

	/** The intent that from started last, which must be for screen. */
	protected static Intent started(Activity from, Class<? extends Activity> screen) {
		// getNextStartedActivity removes the intent it returns, so each call sees the next start;
		// when none is left it returns null and the test fails.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The intent that from started last: its action and address. */
	protected static String startedAction(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// A missing action or address shows as null, since both are concatenated into the string.
		return intent.getAction() + " " + intent.getData();
	}

	protected static void click(Activity activity, String text) {
		View view = find(activity.getWindow().getDecorView(), text);
		if (view == null) {
			throw new AssertionError("nothing shows " + text);
		}
		view.performClick();
		// Idles so that work the click posts has run before the caller checks anything.
		idle();
	}

	/** The view that shows text, or null. */
	protected static View find(View view, String text) {
		// Only an exact match of the whole text counts, and the first match in depth-first order
		// wins.
		return first(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
	}

	protected static boolean shows(Activity activity, String text) {
		return find(activity.getWindow().getDecorView(), text) != null;
	}

	/** The first view of that type on the screen, or null. */
	protected static <T extends View> T first(View view, Class<T> type) {
		// The cast cannot fail, since the predicate only accepts instances of type.
		return type.cast(first(view, type::isInstance));
	}

	/** The first view, depth first from view, that matches, or null. */
	private static View first(View view, Predicate<View> matches) {
		// The view is tested before its children, so a matching ViewGroup is returned rather than
		// something inside it.
		if (matches.test(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = first(((ViewGroup) view).getChildAt(i), matches);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	protected static <T extends View> T first(Activity activity, Class<T> type) {
		return first(activity.getWindow().getDecorView(), type);
	}

	/** The address that the screen's web view was last told to load. */
	protected static String loadedUrl(Activity activity) {
		return shadowOf(first(activity, WebView.class)).getLastLoadedUrl();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of each row that the list's adapter makes, joined by " | ". */
	protected static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		// Asks the adapter for a new view at each position instead of reading the list's children,
		// so every row counts, on screen or not, and the adapter's current count decides how many
		// there are.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			List<String> texts = new ArrayList<String>();
			collect(list.getAdapter().getView(i, null, list), texts);
			// Every TextView's text, buttons and edit fields included, is joined in tree order,
			// and an empty text still adds a separator.
			rows.add(String.join(" | ", texts));
		}
		return rows;
	}

	private static void collect(View view, List<String> texts) {
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}

	/**
	 * For a screen that has fetched FACILITIES from 35.0, -79.0: nearest first, the search box keeps
	 * the matching names, and a tap opens the detail screen with that facility's JSON.
	 */
	protected static void assertListsNearestFirstFiltersAndOpens(Activity screen) throws Exception {
		// FACILITIES lists Far, Near and Mid, which lie 1.0, 0.1 and 0.5 degrees north of 35.0,
		// -79.0, so the expected order is Near, Mid, Far, each city followed by the state.
		ListView list = first(screen, ListView.class);
		assertEquals(Arrays.asList("Near Church | Cary, NC", "Mid Gym | Durham, NC", "Far School | Apex, NC"), rows(list));
		// Uppercase GYM matches Mid Gym, so the search ignores case.
		first(screen, EditText.class).setText("GYM");
		assertEquals(Arrays.asList("Mid Gym | Durham, NC"), rows(list));
		// Position 0 is in the filtered list, so the tapped facility must come from that list, not
		// from the full one.
		list.performItemClick(null, 0, 0);
		Intent detail = started(screen, drcDetailctivity.class);
		assertEquals("Mid Gym", new JSONObject(detail.getStringExtra("jsonGage")).getString("FacilityName"));
	}
}
