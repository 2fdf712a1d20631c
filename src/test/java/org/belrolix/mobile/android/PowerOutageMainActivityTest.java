/*
 * Checks that the outages screen shows a loading row until its fetch runs and then one row per
 * provider. It also checks that typing filters those rows without regard to case, and that a
 * failed fetch shows the none message.
 */
package org.belrolix.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;

public class PowerOutageMainActivityTest extends ScreenTest {

	private static final String PATH = "belrolix.org/belroLixPowerOutages/outage.asmx/retreiveOutages";

	@Test
	public void showsThePlaceholderThenTheProviders() throws Exception {
		serve(PATH, "{\"provider\":[{\"providerName\":\"Duke Energy\",\"reportNumber\":\"800-769-3766\",\"website\":\"duke.example\"},"
				+ "{\"providerName\":\"Wake Electric\",\"reportNumber\":\"919-863-6300\",\"website\":\"wake.example\"}]}");
		PowerOutageMainActivity outages = open(launch(), "Outages", PowerOutageMainActivity.class);
		// The loading row's third text is empty, hence the trailing separator.
		assertEquals(Arrays.asList("Loading Outage Providers... | Connecting to Provider Service | "),
				rows(first(outages, ListView.class)));
		fetch();
		ListView list = first(outages, ListView.class);
		assertEquals(Arrays.asList("Duke Energy | 800-769-3766 | duke.example", "Wake Electric | 919-863-6300 | wake.example"),
				rows(list));
		// Lowercase text still keeps the second provider, so matching ignores case.
		first(outages, EditText.class).setText("wake");
		assertEquals(Arrays.asList("Wake Electric | 919-863-6300 | wake.example"), rows(list));
	}

	@Test
	public void saysNoneWhenTheRequestFails() {
		// No path is served, so the fetch fails.
		assertTrue(shows(startAndFetch(PowerOutageMainActivity.class), "No Outage Providers Found."));
	}
}
