/*
 * Shows the long-press help screen: the toolbar becomes the action bar with an up arrow and the
 * app name as subtitle, and a WebView loads long_presses.html from the packaged assets.
 */
package com.syrotec.calculator.graphcalc;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

public class CalcLongPresses extends AppCompatActivity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.calc_long_presses);

		Toolbar toolbar = this.findViewById(R.id.tbToolbar);
		this.setSupportActionBar(toolbar);
		// getSupportActionBar() can be null, so the call on it is skipped then.
		if (getSupportActionBar() != null)
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		toolbar.setSubtitle(Calculator.appName);

		WebView wvLongPresses = this.findViewById(R.id.wvLongPresses);
		// Runs after setContentView; findViewById would return null before it.
		wvLongPresses.loadUrl("file:///android_asset/long_presses.html");
	}
}
