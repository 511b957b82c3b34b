package com.syrotec.calculator.graphcalc;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import b.b.c.h;

public class CalcInstruction extends h {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.calc_instruction);

        Toolbar toolbar = this.findViewById(R.id.tbToolbar);
        s(toolbar);
        // o() can be null when no action bar is set; the call is skipped then.
        if(o() != null)
            o().m(true);


        toolbar.setSubtitle(Calculator.appName);

        WebView wvInstruction = this.findViewById(R.id.wvInstruction);
        // Loads a page bundled in the app's assets folder.
        wvInstruction.loadUrl("file:///android_asset/instruction.html");

    }
}
