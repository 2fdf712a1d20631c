/*
 * Swaps WebActivity's choice of page for the intent's "Gages URI" extra, with no default address
 * when that extra is missing.
 */
package org.belrolix.mobile.android;

/**
 * Shows the flood gage page whose address the main menu looked up and passed as "Gages URI".
 */
public class FloodGages extends WebActivity {

	@Override
	protected String pageUrl() {
		return getIntent().getStringExtra("Gages URI");
	}

}
