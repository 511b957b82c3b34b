/*
 * Lists quantity categories and opens UnitConversions for the tapped one. Each child of pUnits
 * gets showUnitConversions as its click handler, which maps the child's label to a quantity name,
 * passes that and the incoming "value" extra on, and starts the conversion screen for a result.
 * Any returned intent is handed back as this activity's RESULT_OK result before it finishes, so
 * the returned data reaches this screen's caller.
 */
package com.syrotec.calculator.graphcalc;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class Quantities extends AppCompatActivity {

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.quantity);

        Toolbar toolbar = this.findViewById(R.id.tbToolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setSubtitle(Calculator.appName);

        LinearLayout ll = this.findViewById(R.id.pUnits);

        // Only direct children get the listener, and each must be a TextView since
        // showUnitConversions casts to it.
        for (int i = 0; i < ll.getChildCount(); i++) {
            View child = ll.getChildAt(i);
            child.setOnClickListener(this::showUnitConversions);
        }

    }

    public void showUnitConversions(View view) {

        Intent intent = new Intent(this, UnitConversions.class);
        // The value that Calculator sent is handed on, to be converted.
        intent.putExtra("value", getIntent().getStringExtra("value"));
        // Labels are compared lower-cased with Locale.US; "energy/work" maps to Energy and
        // bits-and-bytes matches by prefix. An unmatched label adds no quantity extra, but the
        // screen is started anyway.
        if (((TextView)view).getText().toString().toLowerCase(Locale.US).equals("length"))
            intent.putExtra("quantity", "Length");

        else if (((TextView)view).getText().toString().toLowerCase(Locale.US).equals("mass"))
            intent.putExtra("quantity", "Mass");

        else if (((TextView)view).getText().toString().toLowerCase(Locale.US).equals("time"))
            intent.putExtra("quantity", "Time");

        else if (((TextView)view).getText().toString().toLowerCase(Locale.US).equals("area"))
            intent.putExtra("quantity", "Area");

        else if (((TextView)view).getText().toString().toLowerCase(Locale.US).equals("volume"))
            intent.putExtra("quantity", "Volume");

        else if (((TextView)view).getText().toString().toLowerCase(Locale.US).equals("speed"))
            intent.putExtra("quantity", "Speed");

        else if (((TextView)view).getText().toString().toLowerCase(Locale.US).equals("force"))
            intent.putExtra("quantity", "Force");

        else if (((TextView)view).getText().toString().toLowerCase(Locale.US).equals("energy/work"))
            intent.putExtra("quantity", "Energy");

        else if (((TextView)view).getText().toString().toLowerCase(Locale.US).equals("power"))
            intent.putExtra("quantity", "Power");

        else if (((TextView)view).getText().toString().toLowerCase(Locale.US).equals("pressure"))
            intent.putExtra("quantity", "Pressure");

        else if (((TextView)view).getText().toString().toLowerCase(Locale.US).equals("temperature"))
            intent.putExtra("quantity", "Temperature");

        else if (((TextView)view).getText().toString().toLowerCase(Locale.US).startsWith("bits and bytes"))
            intent.putExtra("quantity", "Bits/Bytes");

        // A missing UnitConversions activity is caught and ignored, so the tap then does nothing.
        try {
            this.startActivityForResult(intent, 1);
        } catch(ActivityNotFoundException e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request and result codes aren't checked: any non-null intent, even with a cancelled
        // result, is returned as RESULT_OK; a null intent leaves this screen open.
        if(intent != null) {
            setResult(RESULT_OK, intent);
            Quantities.this.finish();
        }
    }
}
