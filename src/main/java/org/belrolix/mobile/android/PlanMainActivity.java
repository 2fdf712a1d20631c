/*
 * Fixes WebActivity to one page, as the hazards screen does, so the intent's extras are never
 * read.
 */
package org.belrolix.mobile.android;

/**
 * Shows the mobile plan page of the preparedness site.
 */
public class PlanMainActivity extends WebActivity {

	@Override
	protected String pageUrl() {
		return "https://www.belrolix.org/mobile/plan.htm";
	}

}
