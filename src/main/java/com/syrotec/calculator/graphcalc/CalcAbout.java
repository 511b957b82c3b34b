package com.syrotec.calculator.graphcalc;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import b.b.c.h;

public class CalcAbout extends h {

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.calc_about);

    Toolbar toolbar = this.findViewById(R.id.tbToolbar);
    s(toolbar);

    // o() can be null, so the call on it is skipped then.
    if (o() != null) o().m(true);

    toolbar.setSubtitle(Calculator.appName);

    WebView wvAbout = this.findViewById(R.id.wvAbout);
    // Loads a page bundled in the app's assets folder.
    wvAbout.loadUrl("file:///android_asset/about.html");
  }
}
