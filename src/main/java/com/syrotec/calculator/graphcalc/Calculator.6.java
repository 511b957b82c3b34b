package com.syrotec.calculator.graphcalc;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.calc.input.CalcInputField;
import app.calc.input.InputPanel;
import app.calc.input.PanelList;

public class Calculator extends AppCompatActivity {

    public LinearLayout keypadLayout;
    public LinearLayout graphCanvasLayout;
    public LinearLayout belowInputWindowLayout;
    public TextView display;
    public TextView outputView;
    public boolean fontSizeSettingMode = false;
    /**
     * An empty string means no error; onClick_eqAns tests for exactly that.
     */
    public String errorMessage = "";
    public int columnIndex;
    public boolean hypChecked, invMode, invXMode, isBackHandling;
    public int hypColor, invHypColor, degColor, stoColor;
    public static boolean isMultiInputPane = true;
    public static int decimalPlaces = 4;
    public static int notation = 0;
    public static int graphMode = 1;
    /** Label of the store button */
    public static String storeLabel = "STO";
    public static int errorColor = Color.rgb(255,33,33);
    public static int activeTextColor, stoTextColor;
    /** Counts presses of the more-functions buttons; the shown set of function texts is taken from it */
    public int moreFunctionsPage;
    public static boolean isLandscape;
    public static boolean isJforI;
    public float baseScale;
    public float scale, hypTextSize, gridSpacing;
    public CalcInputField inputField;
    public TextView errorView;
    public PanelList expressionList;
    /** {@link #moreFunctions(View)} and {@link #moreFunctions_2rows(View)} - Functional buttons text toggle between two sets of texts*/
    public void moreFunctions(View v) {
        Button exp = findViewById(R.id.btExp);
        Button ln = findViewById(R.id.btLn);
        Button sqrt = findViewById(R.id.btSqrt);
        Button gamma = findViewById(R.id.btGammma);
        Button more = findViewById(R.id.btMore);
        more.setTextColor(Color.WHITE);
        // First press gives 1 (the alternate set), second gives 2 -> 0 (the default set, with the
        // button turned gray to mark it).
        moreFunctionsPage++;
        switch (moreFunctionsPage % 2) {
            case 0:
                more.setTextColor(Color.GRAY);
                exp.setText(R.string.exp);
                ln.setText(R.string.ln);
                sqrt.setText("\u221a");
                gamma.setText("\u0393");
                break;
            case 1:
                exp.setText(R.string.round);
                ln.setText(R.string.floor);
                sqrt.setText(R.string.ceil);
                gamma.setText("\u03c8");
                break;
        }
        vibrate(70);
    }

    /**{@link #moreFunctions_1row(View)} - Functional buttons text cycles through three sets of texts*/
    public void moreFunctions_1row(View v) {
        Button cis = findViewById(R.id.btCis);
        Button exp = findViewById(R.id.btExp);
        Button ln = findViewById(R.id.btLn);
        Button log = findViewById(R.id.btLog);
        Button sqrt = findViewById(R.id.btSqrt);
        Button more = findViewById(R.id.btMore3);
        more.setTextColor(Color.WHITE);
        // cis is first given exp's colour for the alternate pages; page 0 puts back the trig
        // colour.
        cis.setTextColor(exp.getCurrentTextColor());
        // Presses 1, 2, 3 give pages 1, 2, 0, then the cycle repeats.
        moreFunctionsPage++;
        switch (moreFunctionsPage % 3) {
            case 0:
                more.setTextColor(Color.GRAY);
                cis.setTextColor(getResources().getColor(R.color.textcolor_trig));
                cis.setText("\u2220");
                exp.setText(R.string.exp);
                ln.setText(R.string.ln);
                log.setText(R.string.log);
                sqrt.setText("\u221a");
                break;
            case 1:
                cis.setText("\u00b3\u221a");
                exp.setText(R.string.log2);
                ln.setText(R.string.factorial);
                log.setText("\u0393");
                sqrt.setText("\u03c8");
                break;
            case 2:
                cis.setText(R.string.abs);
                exp.setText(R.string.round);
                ln.setText(R.string.ceil);
                log.setText(R.string.floor);
                // Page 2 has only four functions, so the sqrt button is left blank.
                sqrt.setText("");
        }
        vibrate(70);
    }

    /** {@link #moreFunctions_2rows(View)}  - Functional buttons text toggle between two sets of texts*/
    public void moreFunctions_2rows(View v) {
        Button factorial = findViewById(R.id.btFactorial);
        Button abs = findViewById(R.id.btAbs);
        Button ln = findViewById(R.id.btLn);
        Button log2 = findViewById(R.id.btLog2);
        Button cbrt = findViewById(R.id.btCbrt);
        TextView more = (TextView) v;
        more.setTextColor(Color.WHITE);
        moreFunctionsPage++;
        switch (moreFunctionsPage % 2) {
            case 0:
                more.setTextColor(Color.GRAY);
                factorial.setText(R.string.factorial);
                abs.setText(R.string.abs);
                ln.setText(R.string.ln);
                log2.setText(R.string.log2);
                cbrt.setText("\u00b3\u221a");
                break;
            case 1:
                factorial.setText("\u0393");
                abs.setText("\u03c8");
                ln.setText(R.string.round);
                log2.setText(R.string.ceil);
                cbrt.setText(R.string.floor);
                break;
        }
        vibrate(70);
    }

    /**{@link #moveCurserLeft(View)} - Move input cursor back*/
    public void moveCurserLeft(View v) {
        moveCursorBack();
    }

    /**{@link #moveCurserRight(View)} - Move input cursor one position to the right*/
    public void moveCurserRight(View v) {
        inputField = getCurrentEditor();
        // The larger of the two selection ends is used, so a selection collapses one past its
        // right edge.
        int start = Math.max(inputField.getSelectionStart(), inputField
                .getSelectionEnd());
        // At the end of the text the cursor is left where it is.
        if(start<inputField.getText().length())
        inputField.setSelection(start + 1);
        vibrate(70);
    }
    /**
     * {@link #adjustTrigTextSize(int)} - Expand and reduce functional button text size
     * @param i variation in text size
     */
    public final void adjustTrigTextSize(int i) {
        // Landscape and portrait keep separate running sizes, so a change made in one orientation
        // does not carry over to the other.
        if (isLandscape) {
            hypTextSize += i;
            ((TextView) findViewById(R.id.btSin)).setTextSize(hypTextSize);
            ((TextView) findViewById(R.id.btCos)).setTextSize(hypTextSize);
            ((TextView) findViewById(R.id.btTan)).setTextSize(hypTextSize);
            ((TextView) findViewById(R.id.btCsc)).setTextSize(hypTextSize);
            ((TextView) findViewById(R.id.btSec)).setTextSize(hypTextSize);
            ((TextView) findViewById(R.id.btCot)).setTextSize(hypTextSize);
            ((TextView) findViewById(R.id.btSinh)).setTextSize(hypTextSize);
            ((TextView) findViewById(R.id.btCosh)).setTextSize(hypTextSize);
            ((TextView) findViewById(R.id.btTanh)).setTextSize(hypTextSize);
            ((TextView) findViewById(R.id.btCsch)).setTextSize(hypTextSize);
            ((TextView) findViewById(R.id.btSech)).setTextSize(hypTextSize);
            ((TextView) findViewById(R.id.btCoth)).setTextSize(hypTextSize);
            ((TextView) findViewById(R.id.btASin)).setTextSize(hypTextSize);
            ((TextView) findViewById(R.id.btACos)).setTextSize(hypTextSize);
            ((TextView) findViewById(R.id.btATan)).setTextSize(hypTextSize);
            ((TextView) findViewById(R.id.btACsc)).setTextSize(hypTextSize);
            ((TextView) findViewById(R.id.btASec)).setTextSize(hypTextSize);
            ((TextView) findViewById(R.id.btACot)).setTextSize(hypTextSize);
            ((TextView) findViewById(R.id.btASinh)).setTextSize(hypTextSize);
            ((TextView) findViewById(R.id.btACosh)).setTextSize(hypTextSize);
            ((TextView) findViewById(R.id.btATanh)).setTextSize(hypTextSize);
            ((TextView) findViewById(R.id.btACsch)).setTextSize(hypTextSize);
            ((TextView) findViewById(R.id.btASech)).setTextSize(hypTextSize);
            ((TextView) findViewById(R.id.btACoth)).setTextSize(hypTextSize);
        } else {
            gridSpacing += i;
            ((TextView) findViewById(R.id.btSin)).setTextSize(gridSpacing);
            ((TextView) findViewById(R.id.btCos)).setTextSize(gridSpacing);
            ((TextView) findViewById(R.id.btTan)).setTextSize(gridSpacing);
            ((TextView) findViewById(R.id.btCsc)).setTextSize(gridSpacing);
            ((TextView) findViewById(R.id.btSec)).setTextSize(gridSpacing);
            ((TextView) findViewById(R.id.btCot)).setTextSize(gridSpacing);
            ((TextView) findViewById(R.id.btSinh)).setTextSize(gridSpacing);
            ((TextView) findViewById(R.id.btCosh)).setTextSize(gridSpacing);
            ((TextView) findViewById(R.id.btTanh)).setTextSize(gridSpacing);
            ((TextView) findViewById(R.id.btCsch)).setTextSize(gridSpacing);
            ((TextView) findViewById(R.id.btSech)).setTextSize(gridSpacing);
            ((TextView) findViewById(R.id.btCoth)).setTextSize(gridSpacing);
            ((TextView) findViewById(R.id.btASin)).setTextSize(gridSpacing);
            ((TextView) findViewById(R.id.btACos)).setTextSize(gridSpacing);
            ((TextView) findViewById(R.id.btATan)).setTextSize(gridSpacing);
            ((TextView) findViewById(R.id.btACsc)).setTextSize(gridSpacing);
            ((TextView) findViewById(R.id.btASec)).setTextSize(gridSpacing);
            ((TextView) findViewById(R.id.btACot)).setTextSize(gridSpacing);
            ((TextView) findViewById(R.id.btASinh)).setTextSize(gridSpacing);
            ((TextView) findViewById(R.id.btACosh)).setTextSize(gridSpacing);
            ((TextView) findViewById(R.id.btATanh)).setTextSize(gridSpacing);
            ((TextView) findViewById(R.id.btACsch)).setTextSize(gridSpacing);
            ((TextView) findViewById(R.id.btASech)).setTextSize(gridSpacing);
            ((TextView) findViewById(R.id.btACoth)).setTextSize(gridSpacing);
        }
    }

    public final void showInverseTrig() {
        resetCheckboxes();
        findViewById(R.id.cbInv).setVisibility(View.VISIBLE);
        findViewById(R.id.pTrig_hyp_3).setVisibility(View.GONE);
        findViewById(R.id.pTrig_hyp_4).setVisibility(View.GONE);
        // The inner if/else is one statement, so the braced else below pairs with !isLandscape:
        // portrait picks by invMode, landscape by hypChecked.
        if (!isLandscape)
            if (invMode) {
                showHypFns();
            } else showTrigFns();
        else {
            if (hypChecked)
                showHypFns();
            else showTrigFns();
        }
    }
    /**{@link #onActivityResult(int, int, Intent)} - Inserts a returned value (request 1) or applies number notation settings (request 2)*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result Intent is ignored, and resultCode is never checked, so a cancelled result
        // that still carries data is applied.
        if(data==null) return;
        String unit;
        switch (requestCode) {
            case 1:
                Bundle bundle = data.getExtras();
                // A missing bundle or key inserts "(1)".
                unit = "1";
                if (bundle != null) unit = bundle.getString("convertionValue","1");
                // Scientific notation becomes an expression the parser can read, e.g. "1.5E3"
                // turns into "1.5*10^3".
                if (unit != null) unit = unit.replace("E", "*10^");
                // Commas are dropped as grouping separators, e.g. "1,234" turns into "1234".
                if (unit != null) unit = unit.replace(",", "");
                // Parentheses make the inserted value act as one operand, so "2/" followed by
                // "1.5E3" becomes "2/(1.5*10^3)" rather than "2/1.5*10^3".
                unit = "(" + unit + ")"; // paranthesize the unit value
                insertText(unit);
                break;
            case 2:
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // The defaults match the field initialisers, so an absent key restores the
                    // start-up format; recalculate() then redraws results in that format.
                    notation = extras.getInt("notation", 0);
                    decimalPlaces = extras.getInt("decimalPlaces", 4);
                    recalculate();
                }

                break;
        }
    }
    /**{@link #onBackPressed()} - Evaluates the selected panel in portrait, otherwise resets the keypad or finishes*/
    @Override
    public void onBackPressed() {
        // Landscape always skips this branch and goes on to the graph and output checks; back
        // finishes the activity only when nothing else is open.
        if (belowInputWindowLayout.getVisibility() != View.VISIBLE && !isLandscape) {
            // isBackHandling is true only while this evaluate() runs, so code reached from it can
            // tell it was started by the back key.
            isBackHandling = true;
            expressionList.get(PanelList.selectedIndex).evaluate();
            isBackHandling = false;

        } else if (graphCanvasLayout.getVisibility() == View.VISIBLE) {
            resetKeypad();
        } else if (outputView.getVisibility() == View.VISIBLE) {
            resetKeypad();
        } else {
            finish();
        }
    }
    /**{@link #onClick_eqAns(View)} - Handles the store, error and result buttons of an input panel*/
    public void onClick_eqAns(View _v) {
        vibrate(70);
        Button _b = ((Button) _v);
        CharSequence _btnText = _b.getText();
        // The button's grandparent must be an InputPanel, or the cast throws ClassCastException.
        InputPanel inputPanel = (InputPanel) _b.getParent().getParent();
        // If store button is pressed
        if ("STO".equals(_btnText.toString().trim())) {
            storeExpression(inputPanel);
        } else if (_btnText.toString().trim().equals("?")) {
            // Store the current editor and text view in class members
            inputField = inputPanel.expressionField;
            errorView = inputPanel.resultView;
            // Show error in the case of erroneous operation
            if (isMultiInputPane) {
                // Store the text
                CharSequence savedText = errorView.getText();
                recalculate();
                // Restore the saved text
                errorView.setText(savedText);
                // Show the error
                inputField.setError(toSpanned(errorMessage));
            } else {
                errorView.setTextColor(errorColor);
                errorView.setText(errorMessage);
                errorView.setText(toSpanned(errorMessage));
            }
            _b.setTextColor(stoTextColor);
        } else if ("\u2191".equals(_btnText.toString().trim())) {
            errorView.setText(R.string.dots3);
            if (errorMessage.equals(""))// No error
            {
                recalculate();
                _b.setText(storeLabel);
            } else {
                _b.setText(R.string.qsMark);
                _b.setTextColor(stoTextColor);
            }
            errorView.setTextColor(activeTextColor);
        } else if (_btnText.toString().trim().endsWith("(__)")) {
            errorView.setTextColor(activeTextColor);
            showTable();
        }
    }
}
