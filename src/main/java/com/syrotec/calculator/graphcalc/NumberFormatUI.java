/*
 * Lets the user pick a notation and a number of decimal places in two radio groups. onCreate
 * restores the checked button ids from the "setting" preferences, and onStop writes the current
 * ids back whether or not OK was pressed. The OK button turns the choices into a notation code and
 * an integer, returns them as RESULT_OK extras "notation" and "decimalPlaces", and finishes.
 */
package com.syrotec.calculator.graphcalc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatRadioButton;

import java.util.Locale;

public class NumberFormatUI extends AppCompatActivity {

    /**
     * Hold the ids restored in onCreate; onStop and setNumberFormat declare locals of the same
     * names and read the groups directly.
     */
    public int checkedNotationId = 0;
    public int checkedDecimalPlacesId = 0;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.number_format);

        RadioGroup rbgNotation = this.findViewById(R.id.rbgNotation);
        RadioGroup rbgDecimalPlaces = this.findViewById(R.id.rbgDecimalPlaces);

        //Create and prepare the toolbar
        Toolbar toolbar =this.findViewById(R.id.tbToolbar);
        toolbar.setTitle("Number Format");
        toolbar.setSubtitle(Calculator.appName);
        getDelegate().setSupportActionBar(toolbar);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SharedPreferences settings = this.getSharedPreferences("setting", MODE_PRIVATE);

        // Stored values are view ids; without a stored value, rbDefaultNotation and rbDp4 are
        // checked.
        checkedNotationId = settings.getInt("idCheckedNotation", R.id.rbDefaultNotation);

        checkedDecimalPlacesId = settings.getInt("idCheckedDecimalPlaces", R.id.rbDp4);

        rbgNotation.check(checkedNotationId);
        rbgDecimalPlaces.check(checkedDecimalPlacesId);

        this.findViewById(R.id.btOK).setOnClickListener(this::setNumberFormat);
    }

    public void onStop() {
        super.onStop();

        int checkedNotationId = ((RadioGroup) this.findViewById(R.id.rbgNotation)).getCheckedRadioButtonId();
        // getCheckedRadioButtonId gives -1 when nothing is checked, and that -1 is stored;
        // check(-1) in onCreate then clears the group.
        int checkedDecimalPlacesId = ((RadioGroup) this.findViewById(R.id.rbgDecimalPlaces)).getCheckedRadioButtonId();

        SharedPreferences settings = this.getSharedPreferences("setting", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putInt("idCheckedNotation", checkedNotationId);

        editor.putInt("idCheckedDecimalPlaces", checkedDecimalPlacesId);
        editor.apply();
    }

    public void setNumberFormat(View view) {
        int checkedNotationId = ((RadioGroup) this.findViewById(R.id.rbgNotation)).getCheckedRadioButtonId();
        int checkedDecimalPlacesId = ((RadioGroup) this.findViewById(R.id.rbgDecimalPlaces)).getCheckedRadioButtonId();
        // The code comes from the checked button's label, lower-cased with Locale.US and matched
        // by prefix: "Scientific" gives 2, and a label matching none stays 0.
        String type = ((AppCompatRadioButton)this.findViewById(checkedNotationId)).getText().toString().trim();

        // 0 = default, 1 = fixed, 2 = scientific, 3 = engineering
        int notationType = 0;
        if(type.toLowerCase(Locale.US).startsWith("fix"))
            notationType = 1;
        else if(type.toLowerCase(Locale.US).startsWith("sci"))
            notationType = 2;
        else if(type.toLowerCase(Locale.US).startsWith("engi"))
            notationType = 3;

        // The label of the checked decimal-places button must be an integer, such as "4" giving 4,
        // or parseInt throws.
        int decimalPlaces = Integer.parseInt(((AppCompatRadioButton)this.findViewById(checkedDecimalPlacesId)).getText().toString().trim());
        Bundle bundle = new Bundle();
        bundle.putInt("notation", notationType);
        bundle.putInt("decimalPlaces", decimalPlaces);
        Intent intent = new Intent();
        intent.putExtras(bundle);

        this.setResult(RESULT_OK, intent);

        NumberFormatUI.this.finish();

    }
}
