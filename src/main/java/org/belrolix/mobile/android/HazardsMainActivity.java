/*
 * Fixes WebActivity to one page and ignores any "url" extra that the intent carries.
 */
package org.belrolix.mobile.android;

/**
 * Shows the hazards page of the preparedness site.
 */
public class HazardsMainActivity extends WebActivity {

	@Override
	protected String pageUrl() {
		return "https://www.belrolix.org/mobile/hazards.htm";
	}

}
