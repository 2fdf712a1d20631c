/*
 * Builds a WebView in code, turns on JavaScript, loads whatever pageUrl returns and makes that
 * view the whole screen. Subclasses override pageUrl to fix or choose the page.
 */
package org.belrolix.mobile.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows one web page: the "url" extra, or the preparedness site when there is none. The screens
 * that always show one page extend it and name their page in pageUrl.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    WebView wv = new WebView(this);
	    wv.getSettings().setJavaScriptEnabled(true);
	    // pageUrl runs during onCreate, so an override can rely on the intent but not on fields
	    // that its subclass sets later.
	    wv.loadUrl(pageUrl());
	    setContentView(wv);
	}

	protected String pageUrl() {
		String url = getIntent().getStringExtra("url");
		if (url == null) {
			url = "https://www.belrolix.org/mobile/";
		}
		return url;
	}

}
