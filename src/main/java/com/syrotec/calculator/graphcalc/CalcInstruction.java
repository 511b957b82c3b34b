/*
 * Shows the instructions screen: the toolbar is installed as the action bar with an up arrow and
 * the app name as subtitle, and a WebView loads instruction.html from the packaged assets.
 */
package com.syrotec.calculator.graphcalc;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

public class CalcInstruction extends AppCompatActivity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.calc_instruction);

        Toolbar toolbar = this.findViewById(R.id.tbToolbar);
        // Installing the toolbar first makes the getSupportActionBar calls below refer to it.
        setSupportActionBar(toolbar);
        // getSupportActionBar() can be null when no action bar is set; the call is skipped then.
        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        toolbar.setSubtitle(Calculator.appName);

        WebView wvInstruction = this.findViewById(R.id.wvInstruction);
        wvInstruction.loadUrl("file:///android_asset/instruction.html");

    }
}
