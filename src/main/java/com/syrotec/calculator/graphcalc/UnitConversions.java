/*
 * Activity that reads a quantity name and a start value from its intent and loads the matching
 * unit table. It keeps a list of converted values in step with the typed value and the chosen
 * source unit. onCreate fills the spinner with the unit names, and convert then rebuilds results
 * and the list items whenever the text or the selection changes. results is shared between convert
 * and returnValue, so a tapped row returns the string from the last successful conversion.
 */
package com.syrotec.calculator.graphcalc;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Converts the "value" extra between the units of the "quantity" extra, or lists the physical
 * constants times the value. The picked result goes back as the String extra "convertionValue".
 */
public class UnitConversions extends AppCompatActivity implements TextWatcher, AdapterView.OnItemSelectedListener {

    /**
     * Intent extra, or "Constants" when absent; it picks the unit table and, for "Temperature",
     * the formula branch in convert.
     */
    public String quantity;
    /**
     * True for the constants table: each result is the value times that constant's factor, and the
     * source spinner is hidden.
     */
    public boolean constants;
    public String[] units;      // "unit=factor" items of res/values/units.xml
    public String[] results;    // the converted values, in the order of units
    public EditText etValue;
    public Spinner spUnits;
    public ListView lvResults;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.unit_conversions);

        quantity = getIntent().getStringExtra("quantity");
        if (quantity == null)
            quantity = "Constants";
        String value = getIntent().getStringExtra("value");

        Toolbar toolbar = this.findViewById(R.id.tbToolbar);
        toolbar.setTitle(quantity);
        toolbar.setSubtitle(Calculator.appName);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        int unitsId = unitsOf(quantity);
        // A quantity without units of its own lists the constants.
        constants = unitsId == R.array.units_constants;
        units = getResources().getStringArray(unitsId);
        // Allocated once; every successful convert writes every slot.
        results = new String[units.length];

        etValue = this.findViewById(R.id.etValue);
        spUnits = this.findViewById(R.id.spUnits);
        lvResults = this.findViewById(R.id.lvResults);

        // Each label is the text before the first "=", so an item such as "km=1000" would show as
        // "km".
        String[] names = new String[units.length];
        for (int i = 0; i < units.length; i++)
            names[i] = units[i].split("=")[0];
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spUnits.setAdapter(adapter);
        if (constants)
            spUnits.setVisibility(View.GONE);

        // Set before the watcher is attached, so this setText does not trigger convert; the
        // explicit call at the end does the first conversion.
        etValue.setText(value == null ? "1" : value);
        etValue.addTextChangedListener(this);
        spUnits.setOnItemSelectedListener(this);
        lvResults.setOnItemClickListener(this::returnValue);
        convert();
    }

    /**
     * Any name not listed, including "Constants", falls through to the constants table.
     */
    public int unitsOf(String quantity) {
        switch (quantity) {
            case "Length": return R.array.units_length;
            case "Mass": return R.array.units_mass;
            case "Time": return R.array.units_time;
            case "Area": return R.array.units_area;
            case "Volume": return R.array.units_volume;
            case "Speed": return R.array.units_speed;
            case "Force": return R.array.units_force;
            case "Energy": return R.array.units_energy;
            case "Power": return R.array.units_power;
            case "Pressure": return R.array.units_pressure;
            case "Temperature": return R.array.units_temperature;
            case "Bits/Bytes": return R.array.units_bits_bytes;
            default: return R.array.units_constants;
        }
    }

    /**
     * Parses the text between the first and second "=" of item i. An item without "=" throws
     * ArrayIndexOutOfBoundsException, and non-numeric text throws NumberFormatException.
     */
    public double factor(int i) {
        return Double.parseDouble(units[i].split("=")[1]);
    }

    /** Fills the list with the value in every unit (or times every constant). */
    public void convert() {
        double value;
        try {
            value = Double.parseDouble(etValue.getText().toString());
        } catch (NumberFormatException e) {
            // No number, no results.
            lvResults.setAdapter(null);
            return;
        }
        // Index of the source unit in units; it is also the position that selects the temperature
        // input formula.
        int from = spUnits.getSelectedItemPosition();
        // Temperature goes by formula through kelvin; the units are °C, °F, K and °R, in that order.
        double kelvin = from == 0 ? value + 273.15 : from == 1 ? (value + 459.67) * 5 / 9 : from == 2 ? value : value * 5 / 9;

        String[] items = new String[units.length];
        for (int i = 0; i < units.length; i++) {
            double result;
            if (constants)
                result = value * factor(i);
            else if (quantity.equals("Temperature"))
                result = i == 0 ? kelvin - 273.15 : i == 1 ? kelvin * 9 / 5 - 459.67 : i == 2 ? kelvin : kelvin * 9 / 5;
            else
                result = value * factor(from) / factor(i);
            // results keeps the bare number that returnValue sends back; items only add the name
            // for display.
            results[i] = format(result);
            items[i] = constants ? units[i].split("=")[0] + " = " + results[i] : results[i] + "  " + units[i].split("=")[0];
        }
        lvResults.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
    }

    /**
     * Twelve significant digits, so binary rounding does not show; very large or small values keep
     * an exponent such as "1.5E-7", which Calculator turns into "*10^".
     */
    public static String format(double d) {
        // BigDecimal cannot hold NaN or infinities, so these print as Java's "NaN", "Infinity" or
        // "-Infinity".
        if (Double.isNaN(d) || Double.isInfinite(d))
            return "" + d;
        // Rounding 0.1 + 0.2 (0.30000000000000004) to twelve significant digits and stripping
        // zeros leaves 0.3.
        BigDecimal b = new BigDecimal(d).round(new MathContext(12)).stripTrailingZeros();
        // Zero and magnitudes in [1E-4, 1E12) print without an exponent. Others use BigDecimal's
        // scientific form, where 2E13 prints as "2E+13" and the next line turns it into "2E13".
        if (d == 0 || Math.abs(d) >= 1E-4 && Math.abs(d) < 1E12)
            return b.toPlainString();
        return b.toString().replace("E+", "E");
    }

    public void returnValue(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The caller must read this exact key.
        intent.putExtra("convertionValue", results[position]);
        setResult(RESULT_OK, intent);
        // finish closes the screen so the result set above reaches the caller.
        finish();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A new source unit changes every result, so the whole list is rebuilt.
        convert();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit recomputes the list, and text that is not a number empties it.
        convert();
    }
}
