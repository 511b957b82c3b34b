package com.syrotec.calculator.graphcalc;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

public class CalcAbout extends AppCompatActivity {

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.calc_about);

    Toolbar toolbar = this.findViewById(R.id.tbToolbar);
    setSupportActionBar(toolbar);

    // getSupportActionBar() can be null, so the call on it is skipped then.
    if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    toolbar.setSubtitle(Calculator.appName);

    WebView wvAbout = this.findViewById(R.id.wvAbout);
    // Loads a page bundled in the app's assets folder.
    wvAbout.loadUrl("file:///android_asset/about.html");
  }
}
