package com.syrotec.calculator.graphcalc;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import b.b.c.h;

public class CalcLongPresses extends h {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.calc_long_presses);

		Toolbar toolbar = this.findViewById(R.id.tbToolbar);
		this.s(toolbar);
		// o() can be null, so the call on it is skipped then.
		if (o() != null)
			o().m(true);

		toolbar.setSubtitle(Calculator.appName);

		WebView wvLongPresses = this.findViewById(R.id.wvLongPresses);
		// Loads a page bundled in the app's assets folder.
		wvLongPresses.loadUrl("file:///android_asset/long_presses.html");
	}
}
