package com.syrotec.calculator.graphcalc;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import b.b.c.h;

import app.calc.input.CalcInputField;
import app.calc.input.FunctionGraphView;
import app.calc.input.InputPanel;
import app.calc.input.PanelList;
import app.calc.input.AnimationConfig;

/**
 * Activity whose options menu switches graph speed presets, colour schemes, keypad layouts and
 * display options, and opens the help, about and store screens.
 */
public class Calculator extends h {

    public int calcCount = 0;
    /**
     * Static fields are shared by every instance of this class and keep their values when the
     * activity is recreated in the same process.
     */
    public static String lastAnswer = "";
    public static String storeLabel = "STO";
    public boolean fontSizeSettingMode = false;
    // header shown before the value of f(0)
    public String fLabelHtml = "<html><font color=#" + greenHex + ">f(0) = </font>";
    /**
     * Set only from the cbVib check state, never toggled on its own.
     */
    public static boolean vibrateEnabled = false;
    /**
     * True makes the cis key show the angle sign; cbCis switches it.
     */
    public static boolean isAngleForCis = true;

    public static boolean invTrigVisible;
    public static boolean isLandscape;
    public static boolean isLargeScreen;
    public static boolean isNormalScreen;

    // start: screen objects
    public TextView errorView;
    public LinearLayout topLayout, bottomLayout;
    public FunctionGraphView graphCanvas;
    public CalcInputField inputField;
    // finish: screen objects
    public static AnimationConfig inputPane;
    public PanelList expressionList;

    /**
     * These four flags are set only by the trig/hyp menu items, each only in its own orientation.
     */
    public boolean hasChanged;   // landscape: four-row trig layout selected
    public boolean invMode;      // portrait: hyperbolic functions shown
    public boolean hypChecked;   // landscape: hyperbolic functions shown
    public boolean invXMode;     // portrait: four-row trig layout selected

    public boolean advancedShown;
    public boolean borderless = false;
    public boolean blendDisplayColor;
    public String defaultExpression = "0.123456789+\u03c0";
    public int backgroundColor;
    public int inputViewColor;
    public int colorSchemeId;
    public int epiColor;
    public int expColor;
    public int numColor;
    public int hypColor;
    public int columnIndex;
    public int defaultTextColor;

    public float scale;

    public static boolean isMultiInputPane = true;
    public static boolean isJforI;

    public boolean skipRedirect = false;

    public String errorMessage = "";
    public boolean isFirstRun = true;
    public String selectedBackground;

    public int mathTextColor;

    public boolean isLicensed;

    public String playStoreUrl = "https://play.google.com/store/apps/details?id=YOUR_APP_ID";
    public String freePlayStoreUrl = "https://play.google.com/store/apps/details?id=YOUR_FREE_APP_ID";
    public String amazonUrl = "amzn://apps/android?p=YOUR_AMAZON_APP_ID";


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Runs for every item, including ones passed on to the superclass.
        vibrate(70);

        switch (item.getItemId()) {
            // Graph speed presets, from finest to coarsest: step 1 and density 60, step 3 and
            // density 25, the defaults, step 7 with the default density, step 10 with the default
            // density plus 5. Each ends with resetKeypad().
            case R.id.rbBest:
                // Same effect as the item.setChecked(!item.isChecked()) used by the other presets.
                if (item.isChecked()) item.setChecked(false);
                else
                    item.setChecked(true);
                graphCanvas.stepX = 1;
                graphCanvas.stepY = 1;
                graphCanvas.densityX = 60;
                graphCanvas.densityY = 60;
                resetKeypad();
                return false;
            case R.id.rbPlus1:
                item.setChecked(!item.isChecked());
                graphCanvas.stepX = 3;
                graphCanvas.stepY = 3;
                graphCanvas.densityX = 25;
                graphCanvas.densityY = 25;
                resetKeypad();
                return false;
            case R.id.rbNormal:
                item.setChecked(!item.isChecked());
                graphCanvas.stepX = graphCanvas.stepY = graphCanvas.defaultStep;
                graphCanvas.densityX = graphCanvas.densityY = graphCanvas.defaultDensity;
                resetKeypad();
                return false;
            case R.id.rbMinus1:
                item.setChecked(!item.isChecked());
                graphCanvas.stepX = 7;
                graphCanvas.stepY = 7;
                graphCanvas.densityX = graphCanvas.densityY = graphCanvas.defaultDensity;
                resetKeypad();
                return false;
            case R.id.rbFastest:
                item.setChecked(!item.isChecked());
                graphCanvas.stepX = 10;
                graphCanvas.stepY = 10;
                graphCanvas.densityX = graphCanvas.defaultDensity + 5;
                graphCanvas.densityY = graphCanvas.defaultDensity + 5;
                resetKeypad();
                return false;
            case R.id.converter: {
                openQuantities();
                return false;
            }
            case R.id.constants: {
                openConstants();
                return false;
            }
            // Nothing is done here, so the item gets normal menu processing.
            case R.id.moreOptions:
                return false;
            // Returns true (consumed), unlike the other items. Unchecks inv and hyp, puts back the
            // plain trig and hyperbolic labels and greys both check boxes.
            case R.id.resetTrigHyp: {
                ((CheckBox) findViewById(R.id.cbInv)).setChecked(false);
                ((CheckBox) findViewById(R.id.cbHyp)).setChecked(false);

                ((TextView) findViewById(R.id.btSin)).setText(R.string.sin);
                ((TextView) findViewById(R.id.btCos)).setText(R.string.cos);
                ((TextView) findViewById(R.id.btTan)).setText(R.string.tan);
                ((TextView) findViewById(R.id.btCsc)).setText(R.string.csc);
                ((TextView) findViewById(R.id.btSec)).setText(R.string.sec);
                ((TextView) findViewById(R.id.btCot)).setText(R.string.cot);

                ((TextView) findViewById(R.id.btSinh)).setText(R.string.sinh);
                ((TextView) findViewById(R.id.btCosh)).setText(R.string.cosh);
                ((TextView) findViewById(R.id.btTanh)).setText(R.string.tanh);
                ((TextView) findViewById(R.id.btCsch)).setText(R.string.csch);
                ((TextView) findViewById(R.id.btSech)).setText(R.string.sech);
                ((TextView) findViewById(R.id.btCoth)).setText(R.string.coth);

                ((TextView) findViewById(R.id.cbInv)).setTextColor(Color.GRAY);
                ((TextView) findViewById(R.id.cbHyp)).setTextColor(Color.GRAY);
                return true;
            }
            case R.id.cbSolid:
                // isFirstRun is the solid-background flag. The solid colour items below force it
                // to true, and only this item can clear it.
                isFirstRun = !isFirstRun;
                item.setChecked(!item.isChecked());
                applyPanelTheme(backgroundColor);
                return false;
            case R.id.cbDisplayWindowColor:
                // Each toggle flips the field and the check mark separately, so the two agree only
                // if they start out agreeing.
                blendDisplayColor = !blendDisplayColor;
                item.setChecked(!item.isChecked());
                applyLayoutBackground();
                return false;
            case R.id.cbSeparators:
                advancedShown = !advancedShown;
                item.setChecked(!item.isChecked());
                updateAdvancedRows();
                return false;
            case R.id.mnBorderless:
                borderless = !borderless;
                item.setChecked(!item.isChecked());
                applyKeypadTheme(borderless);
                return false;
            case R.id.instruction: {
                Intent intent = new Intent(this, CalcInstruction.class);
                // Only ActivityNotFoundException is caught. The user sees its message as a toast
                // and the activity stays open.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    showToast(ex.getMessage() + " Crash was prevented. Please report to developer how it happened so that it could be fixed.");
                }
                return false;
            }
            case R.id.long_presses: {
                Intent intent = new Intent(this, CalcLongPresses.class);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    showToast(ex.getMessage() + " Crash was prevented. Please report to developer how it happened so that it could be fixed.");
                }
                return false;
            }
            case R.id.about: {
                Intent intent = new Intent(this, CalcAbout.class);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    showToast(ex.getMessage() + " Crash was prevented. Please report to developer how it happened so that it could be fixed.");
                }
                return false;
            }

            // the next 6 solid colors also turn the solid option on
            case R.id.rbGraySolid:
                // Each scheme records its id and a background name before applying the panel
                // theme. Only blue, slate blue and pink (and the black schemes) also set
                // inputViewColor. Gray, green and violet keep whatever inputViewColor was set
                // before.
                colorSchemeId = R.id.rbGraySolid;
                selectedBackground = "gray";
                backgroundColor = getResources().getColor(R.color.background_calc_gray);
                isFirstRun = true;
                applyPanelTheme(backgroundColor);
                item.setChecked(!item.isChecked());
                return false;
            case R.id.rbBlueSolid:
                colorSchemeId = R.id.rbBlueSolid;
                selectedBackground = "blue";
                backgroundColor = getResources().getColor(R.color.background_calc_blue);
                inputViewColor = Color.rgb(33, 33, 99);
                isFirstRun = true;
                applyPanelTheme(backgroundColor);
                item.setChecked(!item.isChecked());
                return false;
            case R.id.rbGreenSolid:
                colorSchemeId = R.id.rbGreenSolid;
                selectedBackground = "green";
                backgroundColor = getResources().getColor(R.color.background_calc_green);
                isFirstRun = true;
                applyPanelTheme(backgroundColor);
                item.setChecked(!item.isChecked());
                return false;
            case R.id.rbSlateBlueSolid:
                colorSchemeId = R.id.rbSlateBlueSolid;
                selectedBackground = "slateBlue";
                backgroundColor = getResources().getColor(R.color.background_calc_slateblue);
                inputViewColor = Color.rgb(90, 71, 199);
                isFirstRun = true;
                applyPanelTheme(backgroundColor);
                item.setChecked(!item.isChecked());
                return false;
            case R.id.rbVioletSolid:
                colorSchemeId = R.id.rbVioletSolid;
                selectedBackground = "violet";
                backgroundColor = getResources().getColor(R.color.background_calc_violet);
                isFirstRun = true;
                applyPanelTheme(backgroundColor);
                item.setChecked(!item.isChecked());
                return false;
            case R.id.rbPinkSolid:
                colorSchemeId = R.id.rbPinkSolid;
                selectedBackground = "pink";
                backgroundColor = getResources().getColor(R.color.background_calc_pink);
                inputViewColor = Color.rgb(255, 100, 128);
                isFirstRun = true;
                applyPanelTheme(backgroundColor);
                item.setChecked(!item.isChecked());
                return false;

            // The two black schemes share the default background and differ only in
            // inputViewColor, black or white. Neither touches the solid flag.
            case R.id.mnBlackScheme:
                colorSchemeId = R.id.mnBlackScheme;
                selectedBackground = "black";
                backgroundColor = getResources().getColor(R.color.background_calc_default);
                inputViewColor = Color.rgb(0, 0, 0);
                applyPanelTheme(backgroundColor);
                item.setChecked(!item.isChecked());
                return false;
            case R.id.mnBlackSchemePlain:
                colorSchemeId = R.id.mnBlackSchemePlain;
                selectedBackground = "blackPlain";
                backgroundColor = getResources().getColor(R.color.background_calc_default);
                inputViewColor = Color.rgb(255, 255, 255);
                applyPanelTheme(backgroundColor);
                item.setChecked(!item.isChecked());
                return false;
            // next 6 nonsolid colors
            case R.id.rbGrayScheme:
                // Unlike the solid items above, these leave isFirstRun unchanged.
                colorSchemeId = R.id.rbGrayScheme;
                selectedBackground = "gray";
                backgroundColor = getResources().getColor(R.color.background_calc_gray);
                applyPanelTheme(backgroundColor);
                item.setChecked(!item.isChecked());
                return false;
            case R.id.rbBlueScheme:
                colorSchemeId = R.id.rbBlueScheme;
                selectedBackground = "blue";
                backgroundColor = getResources().getColor(R.color.background_calc_blue);
                inputViewColor = Color.rgb(33, 33, 99);
                applyPanelTheme(backgroundColor);
                item.setChecked(!item.isChecked());
                return false;
            case R.id.rbGreenScheme:
                colorSchemeId = R.id.rbGreenScheme;
                selectedBackground = "green";
                backgroundColor = getResources().getColor(R.color.background_calc_green);
                applyPanelTheme(backgroundColor);
                item.setChecked(!item.isChecked());
                return false;
            case R.id.rbSlateBlueScheme:
                colorSchemeId = R.id.rbSlateBlueScheme;
                selectedBackground = "slateBlue";
                backgroundColor = getResources().getColor(R.color.background_calc_slateblue);
                inputViewColor = Color.rgb(90, 71, 199);
                applyPanelTheme(backgroundColor);
                item.setChecked(!item.isChecked());
                return false;
            case R.id.rbVioletScheme:
                colorSchemeId = R.id.rbVioletScheme;
                selectedBackground = "violet";
                backgroundColor = getResources().getColor(R.color.background_calc_violet);
                applyPanelTheme(backgroundColor);
                item.setChecked(!item.isChecked());
                return false;
            case R.id.rbPinkScheme:
                colorSchemeId = R.id.rbPinkScheme;
                selectedBackground = "pink";
                backgroundColor = getResources().getColor(R.color.background_calc_pink);
                inputViewColor = Color.rgb(255, 100, 128);
                applyPanelTheme(backgroundColor);
                item.setChecked(!item.isChecked());
                return false;

            // Works only on the first panel, so expressionList must not be empty.
            case R.id.mnFontSizeSettingMode:
                item.setChecked(!item.isChecked());
                fontSizeSettingMode = !fontSizeSettingMode;
                int insertButtonColor = Color.rgb(255, 45, 45);
                if (fontSizeSettingMode) {
                    // Scrolls the input pane back to the top before the first panel's buttons are
                    // reworked.
                    inputPane.scrollTo(0, 0);

                    // The insert button takes the add button's place, and both it and the help
                    // button turn red.
                    expressionList.get(0).insertButton.setVisibility(View.VISIBLE);
                    expressionList.get(0).addButton.setVisibility(View.GONE);

                    expressionList.get(0).insertButton.setTextColor(insertButtonColor);
                    expressionList.get(0).helpButton.setTextColor(insertButtonColor);

                    // Turning the mode off restores "+" and STO on the first panel. It does not
                    // re-enable cbInv and cbHyp.
                    expressionList.get(0).helpButton.setText("-");
                    findViewById(R.id.cbInv).setEnabled(false);
                    findViewById(R.id.cbHyp).setEnabled(false);
                } else {
                    expressionList.get(0).insertButton.setText(toSpanned("<b>+</b>"));          // change - back to +
                    expressionList.get(0).insertButton.setTextColor(defaultTextColor);
                    expressionList.get(0).insertButton.setVisibility(View.GONE);
                    expressionList.get(0).addButton.setVisibility(View.VISIBLE);
                    expressionList.get(0).helpButton.setText(R.string.sto);                              // change - to STO
                }
                return false;
            case R.id.cbFullScreenScrolling:
                // When not allowed, the toast is shown and the check mark is left as it was.
                if (isMultiInputPane == false) {
                    Toast.makeText(this, "This option only works in multi input pane", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (isLandscape == true) {
                    Toast.makeText(this, "This option only works in portrait orientation with multi input pane", Toast.LENGTH_SHORT).show();
                    return false;
                }
                item.setChecked(!item.isChecked());

                // Static, so the setting is shared by every panel, not only the first one.
                AnimationConfig.fullScreenScrolling = !AnimationConfig.fullScreenScrolling;
                expressionList.get(0).animateResultIn();
                return false;
            // The _port items change layout only in portrait and the _land items only in
            // landscape. In the other orientation, resetKeypad, the result animation and the
            // check-mark flip still happen.
            case R.id.rb2TrigHyp_port:
                resetKeypad();
                expressionList.get(0).animateResultIn();
                item.setChecked(!item.isChecked());
                if (isLandscape) return false;
                // The two-row and four-row items mirror each other. Unchecking the two-row item
                // selects four rows, and unchecking the four-row item selects two.
                if (item.isChecked()) {
                    invXMode = false;
                    showInverseTrig();
                }
                else {
                    invXMode = true;
                    showFourRowTrig();
                }
                return false;
            case R.id.rb4TrigHyp_port:
                resetKeypad();
                expressionList.get(0).animateResultIn();
                item.setChecked(!item.isChecked());
                if (isLandscape) return false;
                if (item.isChecked()) {
                    invXMode = true;
                    showFourRowTrig();
                }
                else {
                    invXMode = false;
                    showInverseTrig();
                }
                return false;
            // invMode is the portrait hyperbolic flag, hypChecked the landscape one.
            case R.id.cbShowHypFns_port:
                resetKeypad();
                expressionList.get(0).animateResultIn();
                item.setChecked(!item.isChecked());
                if (isLandscape) return false;
                if (item.isChecked()) {
                    invMode = true;
                    showHypFns();
                }
                else {
                    invMode = false;
                    hideHypFns();
                }
                return false;
            case R.id.rb2TrigHyp_land:
                resetKeypad();
                expressionList.get(0).animateResultIn();
                item.setChecked(!item.isChecked());
                if (!isLandscape) return false;
                if (item.isChecked()) {
                    hasChanged = false;
                    showInverseTrig();
                }
                else {
                    hasChanged = true;
                    showFourRowTrig();
                }
                return false;
            case R.id.rb4TrigHyp_land:
                resetKeypad();
                expressionList.get(0).animateResultIn();
                item.setChecked(!item.isChecked());
                if (!isLandscape) return false;
                if (item.isChecked()) {
                    hasChanged = true;
                    showFourRowTrig();
                }
                else {
                    hasChanged = false;
                    showInverseTrig();
                }
                return false;
            case R.id.cbShowHypFns_land:
                resetKeypad();
                expressionList.get(0).animateResultIn();
                item.setChecked(!item.isChecked());
                if (!isLandscape) return false;
                if (item.isChecked()) {
                    hypChecked = true;
                    showHypFns();
                }
                else {
                    hypChecked = false;
                    hideHypFns();
                }
                return false;
            // The first true flag wins, in the order invTrigVisible, isNormalScreen,
            // isLargeScreen. With none set, X-LARGE is reported. rbLScreen behaves the same way.
            case R.id.rbSScreen:
                if (invTrigVisible) {
                    Toast.makeText(this, "Your device's screen size: SMALL", Toast.LENGTH_SHORT).show();
                }
                else if (isNormalScreen) {
                    Toast.makeText(this, "Your device's screen size: NORMAL", Toast.LENGTH_SHORT).show();
                }
                else if (isLargeScreen) {
                    Toast.makeText(this, "Your device's screen size: LARGE", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(this, "Your device's screen size: X-LARGE", Toast.LENGTH_SHORT).show();
                }
                item.setChecked(!item.isChecked());
                findViewById(R.id.pCalc).invalidate(); // forced redraw of the keypad
                return false;

            case R.id.rbLScreen:
                if (invTrigVisible) {
                    Toast.makeText(this, "Your device's screen size: SMALL", Toast.LENGTH_SHORT).show();
                }
                else if (isNormalScreen) {
                    Toast.makeText(this, "Your device's screen size: NORMAL", Toast.LENGTH_SHORT).show();
                }
                else if (isLargeScreen) {
                    Toast.makeText(this, "Your device's screen size: LARGE", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(this, "Your device's screen size: X-LARGE", Toast.LENGTH_SHORT).show();
                }
                item.setChecked(!item.isChecked());
                findViewById(R.id.pCalc).invalidate(); // forced redraw of the keypad
                return false;
            // The key label and isAngleForCis change together. Checked means the angle sign,
            // unchecked the cis text.
            case R.id.cbCis:
                item.setChecked(!item.isChecked());
                if (item.isChecked()) {
                    ((TextView) findViewById(R.id.btCis)).setText("\u2220");
                    isAngleForCis = true;
                }
                else {
                    ((TextView) findViewById(R.id.btCis)).setText(R.string.cis);
                    isAngleForCis = false;
                }
                return false;
            // isJforI is static, so the j/i choice is shared by the whole class, as the button
            // label shows.
            case R.id.cbIj:
                item.setChecked(!item.isChecked());
                if (item.isChecked()) {
                    ((TextView) findViewById(R.id.btI)).setText("j");
                    isJforI = true;
                }
                else {
                    ((TextView) findViewById(R.id.btI)).setText("i");
                    isJforI = false;
                }
                return false;
            case R.id.cbVib:
                item.setChecked(!item.isChecked());
                // Read back from the new check state rather than toggled, so this flag cannot
                // drift from the menu.
                vibrateEnabled = item.isChecked();
                return false;
            case R.id.upgrade:
                openStoreLink();
                return false;
            case R.id.rate:
                // Always opens the Play Store URL. amazonUrl is not used here.
                String curStoreUrl = playStoreUrl;
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(curStoreUrl)));
                return false;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
