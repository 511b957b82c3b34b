package com.syrotec.calculator.graphcalc;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Editable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import b.b.c.h;

import app.calc.input.AnimationConfig;
import app.calc.input.CalcInputField;
import app.calc.input.ExpressionEvaluator;
import app.calc.input.ExpressionException;
import app.calc.input.ExpressionSolver;
import app.calc.input.FunctionGraphView;
import app.calc.input.InputPanel;
import app.calc.input.PanelList;

import java.util.ArrayList;
import java.util.Date;

/**
 * Main calculator screen. Static fields are shared by every instance of this activity and keep
 * their values after one instance is gone, so they also carry state across recreation.
 */
public class Calculator extends h {

    /************************
     *       INPUTS         *
     ************************/

    public CalcInputField inputField;
    public static ExpressionEvaluator defaultExpression2=new ExpressionEvaluator("1");

    /**
     * Graph mode. The shown code handles 1, 2 and 4 specially: mode 1 gets an infinite default
     * interval, mode 2 maps infinite bounds to 0..2π, and mode 4 drops the interval and shows
     * values on the graph canvas instead of a table.
     */
    public static int graphMode = 1;
    public PanelList expressionList;
    public static boolean isMultiInputPane = true;
    public static String lastAnswer = "";
    public static String lastOperand = "";
    public static double elapsedSeconds;

    /***********************
     * Custom Keypad State *
     ***********************/

    public boolean
            invMode,
            hypChecked,
            invXMode,
            hasChanged,
            blendDisplayColor,
            advancedShown;

    public static boolean
            isNormalScreen,
            invTrigVisible,
            isLandscape,
            isJforI;

    public static boolean vibrateEnabled = false,
            isAngleForCis = true;

    public String selectedBackground;

    /***********************
     *  Text Size & Color  *
     ***********************/

    public float
            fnTextSizeLand,
            advTextSizePort,
            advTextSizeLand,
            intervalTextSizePort,
            numTextSizePort,intervalTextSizeLand,
            hypTextSize,
            fnTextSizePort,
            numTextSizeLand,
            y;
    public float

            gridSpacing,
            baseScale,
            dragThreshold,
            scale,
            endX;
    public int   inputViewColor,
            backgroundColor;
    /**
     * Opaque red, rgb(255, 33, 33), used for error text in errorView.
     */
    public static int errorColor=Color.rgb(0xFF, 0x21, 0x21);
    /***********************
     *  display properties *
     ***********************/

    public static int currentExprTextColor,activeTextColor;

    public int lineColor,
            stoColor,
            advColor,
            varColor,
            numColor,
            functionCount,
            expColor,
            trigColor,
            invTrigColor,
            hypColor,
            invHypColor,activeRowCount,
            degColor,columnIndex,calcCount=0;

    public int colorSchemeId,columnCount,rowCount;

    /********************
     *****out view*******
     ********************/
    public TextView display,errorView;

    /*****************************
     * UI State & Initialization *
     ****************************/

    public String defaultExpression = "0.123456789+\u03c0";
    public boolean
            fontSizeSettingMode = false,
            isLicensed;


    public  LinearLayout panelLayout,
            graphCanvasLayout;

    public ArrayList<String> deletedExpressions;
    public String playStoreUrl="https://play.google.com/store/apps/details?id=com.syrotec.calculator.graphcalc";
    public Button actionButton;
    public String errorMessage="";
    public FunctionGraphView graphCanvas;
    public String[] derivativeExprs=new String[3];
    public  LinearLayout blackWhiteFullScreenLayout;
    public ToggleButton blackCanvasToggle;

    public View clickedView;
    public boolean isFirstRun=true,borderless=false,skipRedirect=false;
    public Menu optionsMenu;

    /********************************
     ******** lifecycle stuff********
     *******************************/
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Besides syncing check marks, this reapplies the keypad layout each time the menu is
     * prepared. Landscape reads hasChanged and hypChecked; portrait reads invXMode and invMode.
     * These are the same pairs onStop saves under the _land and _port keys.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem enter = menu.findItem(R.id.cbSeparators);
        enter.setChecked(advancedShown);

        MenuItem enter2 = menu.findItem(R.id.mnBorderless);
        enter2.setChecked(borderless);

        MenuItem enter3 = menu.findItem(R.id.cbSolid);
        enter3.setChecked(isFirstRun);

        MenuItem enter4 = menu.findItem(R.id.cbDisplayWindowColor);
        enter4.setChecked(blendDisplayColor);

        if (isLandscape) {
            menu.findItem(R.id.TrigHyp_port).setVisible(false);
            menu.findItem(R.id.rb2TrigHyp_land).setVisible(true);
            menu.findItem(R.id.rb4TrigHyp_land).setVisible(true);
            menu.findItem(R.id.cbShowHypFns_land).setVisible(true);

            menu.findItem(R.id.rb2TrigHyp_port).setVisible(false);
            menu.findItem(R.id.rb4TrigHyp_port).setVisible(false);
            menu.findItem(R.id.cbShowHypFns_port).setVisible(false);

            if (hasChanged) {
                showFourRowTrig();
                menu.findItem(R.id.rb4TrigHyp_land).setChecked(true);
            } else {
                showInverseTrig();
                menu.findItem(R.id.rb2TrigHyp_land).setChecked(true);
            }

            if (hypChecked) {
                showHypFns();
                menu.findItem(R.id.cbShowHypFns_land).setChecked(true);
            } else {
                hideHypFns();
                menu.findItem(R.id.cbShowHypFns_land).setChecked(false);
            }
        } else {

            menu.findItem(R.id.TrigHyp_port).setVisible(true);
            menu.findItem(R.id.rb2TrigHyp_port).setVisible(true);
            menu.findItem(R.id.rb4TrigHyp_port).setVisible(true);
            menu.findItem(R.id.cbShowHypFns_port).setVisible(true);

            menu.findItem(R.id.rb2TrigHyp_land).setVisible(false);
            menu.findItem(R.id.rb4TrigHyp_land).setVisible(false);
            menu.findItem(R.id.cbShowHypFns_land).setVisible(false);

            if (invXMode) {
                showFourRowTrig();
                menu.findItem(R.id.rb4TrigHyp_port).setChecked(true);
            } else {
                showInverseTrig();
                menu.findItem(R.id.rb2TrigHyp_port).setChecked(true);
            }

            if (invMode) {
                showHypFns();
                menu.findItem(R.id.cbShowHypFns_port).setChecked(true);
            }else {
                hideHypFns();
                menu.findItem(R.id.cbShowHypFns_port).setChecked(false);
            }
        }

        // colorSchemeId is used directly as a menu item id. findItem returns null for an id that
        // is not in the menu, and the resulting exception is swallowed so the rest of the menu
        // still gets prepared.
        try{
            MenuItem colorSchemeId_item=menu.findItem(colorSchemeId);
            colorSchemeId_item.setChecked(true);
        }catch (Exception ignored){}

        MenuItem menuInter=menu.findItem(R.id.cbFullScreenScrolling);
        menuInter.setChecked(AnimationConfig.fullScreenScrolling);

        MenuItem menuItem1 =menu.findItem(R.id.cbVib);
        menuItem1.setChecked(vibrateEnabled);

        if (isJforI) {
            TextView evB=findViewById(R.id.btI);
            evB.setText("j");

            MenuItem j_for_i_item=menu.findItem(R.id.cbIj);
            j_for_i_item.setChecked(true);
        }else{
            MenuItem j_for_i_item=menu.findItem(R.id.cbIj);
            j_for_i_item.setChecked(false);
        }

        if (isAngleForCis) {
            TextView evB=findViewById(R.id.btCis);
            evB.setText("∠");

            MenuItem angle_for_cis_item=menu.findItem(R.id.cbCis);
            angle_for_cis_item.setChecked(true);
        }else{
            MenuItem angle_for_cis_item=menu.findItem(R.id.cbCis);
            angle_for_cis_item.setChecked(false);
        }

        // The upgrade item is hidden every time the menu is shown.
        MenuItem item = menu.findItem(R.id.upgrade);
        item.setVisible(false);

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Persists the UI state to the private "setting" preferences. The key strings are what a
     * reader must match, so renaming a field is harmless but renaming a key breaks restoring it.
     * apply() writes asynchronously.
     */
    @Override
    public void onStop() {

        super.onStop();

        //activity is no longer visible, it is now "stopped"
        SharedPreferences prefs = getSharedPreferences("setting", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();


        editor.putBoolean("isLicensed",isLicensed);
        // The count tells a reader how many of the indexed keys below (inputExpr0, inputExpr1, …)
        // exist.
        editor.putInt("inputArrayList_size", expressionList.size());
        editor.putFloat("textSizeIntvl_port", intervalTextSizePort);
        editor.putFloat("textSizeAdv_port", advTextSizePort);
        editor.putFloat("textSizeNum_port", numTextSizePort);
        editor.putFloat("textSizeFn_port", fnTextSizePort);
        editor.putFloat("textSizeTrig_port", gridSpacing);

        editor.putFloat("textSizeIntvl_land", intervalTextSizeLand);
        editor.putFloat("textSizeAdv_land", advTextSizeLand);
        editor.putFloat("textSizeNum_land", numTextSizeLand);
        editor.putFloat("textSizeFn_land", fnTextSizeLand);
        editor.putFloat("textSizeTrig_land", hypTextSize);

        editor.putFloat("textSize_expr_port", baseScale);
        editor.putFloat("textSize_expr_land", dragThreshold);
        editor.putFloat("textSize_result_port", scale);
        editor.putFloat("textSize_result_land", endX);

        editor.putInt("height_inputWindow", columnCount);
        editor.putInt("width_inputWindow_clear", rowCount);

        editor.putBoolean("isReset_port", PanelList.isVertical);
        editor.putBoolean("isReset_land", PanelList.isHorizontal);

        editor.putBoolean("solid", isFirstRun);
        editor.putBoolean("blendDisplayWindowColor", blendDisplayColor);
        editor.putBoolean("separators", advancedShown);
        editor.putBoolean("isBorderlessButton", borderless);


        editor.putInt("current_etExpr_textColor", currentExprTextColor);
        editor.putInt("current_tvResult_textColor", activeTextColor);
        editor.putInt("textColor_sto", stoColor);
        editor.putInt("textColor_adv", advColor);

        editor.putInt("textColor_var", varColor);
        editor.putInt("textColor_num", numColor);
        editor.putInt("textColor_opr", functionCount);
        editor.putInt("textColor_exp", expColor);

        editor.putInt("textColor_trig", trigColor);
        editor.putInt("textColor_inv_trig", invTrigColor);
        editor.putInt("textColor_trig", trigColor);

        editor.putInt("textColor_hyp", hypColor);
        editor.putInt("textColor_inv_hyp", invHypColor);
        editor.putInt("textColor_deg", degColor);

        // Save each expression from the list.
        for (

                int i = 0; i < expressionList.size(); i++) {
            // Per-panel values are stored under the key prefix plus the panel index. Panel 2's
            // text, for example, goes to "inputExpr2".
            Editable value = expressionList.get(i).expressionField.getText();
            editor.putString("inputExpr" + i,value+"");

            String key = "deletedExpressions" + i;
            String expression = "" + deletedExpressions.get(0);
            editor.putString(key,expression);

            editor.putBoolean("cbExprIsChecked" + i, expressionList.get(i).checkBox.isChecked());

            String storedText = "" + 	expressionList.get(i).helpButton.getText();
            editor.putString("btStoText" + i,storedText);

            String resultViewText = "" + 	expressionList.get(i).resultView.getText() ;
            editor.putString("tvResultText" + i,resultViewText);
        }

        // Check whether the last input field still holds the default expression.
        Editable text = expressionList.get(expressionList.size()-1).expressionField.getText();
        if (text != null) {
            // True only when the last panel still holds the untouched defaultExpression. If the
            // text is null, the previous value of skipRedirect is saved unchanged.
            skipRedirect = text.toString().equals(defaultExpression);
        }
        editor.putBoolean("skipRedirect", skipRedirect);

        // Save the index of the selected expression.
        editor.putInt("selectedIndex", PanelList.selectedIndex);
        editor.putBoolean("isMultiInputPane", isMultiInputPane);
        editor.putBoolean("isFullScreenScrolling", AnimationConfig.fullScreenScrolling);
        editor.putBoolean("show4RowsOfTrigHypFns_port", invXMode);

        editor.putBoolean("showHyperbolicFns_port", invMode);
        editor.putBoolean("show4RowsOfTrigHypFns_land", hasChanged);

        editor.putBoolean("showHyperbolicFns_land", hypChecked);
        editor.putBoolean("isDegMod", ExpressionSolver.useDegrees);
        editor.putBoolean("isJforI",isJforI);
        editor.putBoolean("isAngleForCis",isAngleForCis);

        editor.putBoolean("showRemark_noPolynomial_cart", graphCanvas.showPolyRemark);
        editor.putBoolean("showRemark_noPolynomial_polar", graphCanvas.showCircleRemark);
        // Matches the 70 passed to vibrate() by the keypad handlers.
        editor.putInt("vibShort",70);

        editor.putInt("color_inputView",inputViewColor);
        editor.putInt("background_calc",backgroundColor);
        editor.putInt("lineColor",lineColor);

        editor.putInt("colorSchemeSelectedId",colorSchemeId);
        editor.putString("selectedBackground",selectedBackground);
        editor.putBoolean("isVibratorOn", vibrateEnabled);
        editor.putBoolean("blackCanvas", blackCanvasToggle.isChecked());
        editor.apply(); // or editor.commit() for synchronous operation
    }//===========end on stop========================

    /******************************
     ********helper functions******
     *****************************/

    public final void showFourRowTrig() {
        resetCheckboxes();
        stripInversePrefix();

        findViewById(R.id.pTrig_hyp_3).setVisibility(View.VISIBLE);
        findViewById(R.id.pTrig_hyp_4).setVisibility(View.VISIBLE);

        findViewById(R.id.pRad).setVisibility(View.VISIBLE);
        findViewById(R.id.pInvRad).setVisibility(View.GONE);

        View inv=findViewById(R.id.cbInv);
        inv.setVisibility(View.GONE);
    }

    public void openConstants() {
        // Request code 1 is shared with openQuantities, so both results arrive under the same
        // code.
        Intent returnIntent = new Intent(this, UnitConversions.class);
        returnIntent.putExtra("value", "1");
        returnIntent.putExtra("quantity", "Constants");
        try {
            startActivityForResult(returnIntent, 1);
        } catch (ActivityNotFoundException anf) {
            anf.printStackTrace();
            errorView.setText(anf.getMessage());
        }
    }


    /**
     * Switches the screen to the graph: the canvas and its layouts are shown and the main keys
     * hidden. graphTypes[0] takes graphMode as it is at call time. calcCount counts each load.
     */
    public void loadExpression(String expression) {
        errorView.scrollTo(0, 0);

        // Load the expression into the canvas engine
        graphCanvas.useSingleColor = true;
        graphCanvas.primeNotation = false;
        actionButton.setText(R.string.exprIndex);
        actionButton.setBackgroundResource(R.drawable.background_numeric);


        graphCanvasLayout.setVisibility(View.VISIBLE);
        blackWhiteFullScreenLayout.setVisibility(View.VISIBLE);

        graphCanvas.setVisibility(View.VISIBLE);
        findViewById(R.id.pIx_MainKeys).setVisibility(View.GONE);

        if (invTrigVisible || isNormalScreen) {
            View view = findViewById(R.id.pTrig);
            view.setVisibility(View.GONE);
        }

        graphCanvasLayout.requestLayout();

        graphCanvas.graphTypes[0] = graphMode;
        graphCanvas.setExpression(expression);

        graphCanvas.invalidate();
        calcCount++;

    }//end loadExpression===========================

    /**
     * Inserts the stored last answer at the cursor; lastOperand is used the same way by
     * recallExpr.
     */
    public void recall(View view) {
        insertText(lastAnswer);
    }

    public void recallExpr(View view) {
        insertText(lastOperand);
    }

    /**
     * In each orientation, that orientation's four-row flag decides the layout. When the flag is
     * set, the radian row stays visible. Otherwise the inverse-radian row replaces it and the
     * inverse-hyperbolic panel is hidden.
     */
    public void showHypFns() {
        resetCheckboxes();
        findViewById(R.id.cbHyp).setVisibility(View.GONE);

        if (!isLandscape) {
            if (invXMode) {
                findViewById(R.id.pRad).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.pInvRad).setVisibility(View.VISIBLE);
                findViewById(R.id.pRad).setVisibility(View.GONE);
                findViewById(R.id.pInv_Hyp).setVisibility(View.GONE);
            }
        }

        if (isLandscape) {
          if (hasChanged) {
                findViewById(R.id.pRad).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.pInvRad).setVisibility(View.VISIBLE);
                findViewById(R.id.pRad).setVisibility(View.GONE);
                findViewById(R.id.pInv_Hyp).setVisibility(View.GONE);
            }
        }

        findViewById(R.id.btSinh).setVisibility(View.VISIBLE);
        findViewById(R.id.btCosh).setVisibility(View.VISIBLE);
        findViewById(R.id.btTanh).setVisibility(View.VISIBLE);
        findViewById(R.id.btCsch).setVisibility(View.VISIBLE);
        findViewById(R.id.btSech).setVisibility(View.VISIBLE);
        findViewById(R.id.btCoth).setVisibility(View.VISIBLE);

        findViewById(R.id.btASinh).setVisibility(View.VISIBLE);
        findViewById(R.id.btACosh).setVisibility(View.VISIBLE);
        findViewById(R.id.btATanh).setVisibility(View.VISIBLE);
        findViewById(R.id.btACsch).setVisibility(View.VISIBLE);
        findViewById(R.id.btASech).setVisibility(View.VISIBLE);
        findViewById(R.id.btACoth).setVisibility(View.VISIBLE);
    }

    public void showConstants(View view) {
        openConstants();
    }

    /**
     * Rejects expressions that use i or j before any interval handling, because they cannot be
     * graphed. The interval is then normalized and validated before anything is drawn.
     */
    public void showGraph(View view) {
        Date time = new Date();
        inputField = getCurrentEditor();
        vibrate(70);

        if (view == findViewById(R.id.btGraph)) {
            FunctionGraphView.mode = 1;
        }

        boolean containsIJ = ExpressionSolver.containsVariable(getCurrentExpression(), "ij");

        if (containsIJ) {
            errorView.setTextColor(errorColor);
            errorView.setText(R.string.NoImaginaryGraphIntrsc);
            return;
        }

        if (isInvalidExpression()) return;
        formatInterval(false);

        String currentExpression = inputField.getTextAsString();
        boolean isValid = validateInterval(getIntervalText());
        if (isValid) {
            // Uses > 0, not >= 0, so the cursor is moved back one character only when the interval
            // follows other text.
            if (currentExpression.indexOf("intvl=(") > 0) {
                inputField.setSelection(currentExpression.length() - 1);
            }
            loadExpression(getCurrentExpression() + getIntervalText());
        }
        // The Date difference is in milliseconds. For example, 1500 ms is stored as 1.5 seconds.
        double elapsed = new Date().getTime() - time.getTime();
        elapsedSeconds = (elapsed / 1000D);
    }
    //========================end showGraph===============================

    public void showNumberFormatUI(View view) {
        vibrate(70);

        // errorView is repointed to the current panel's result view, two parents above the input
        // field. Later error messages go to that panel.
        inputField = getCurrentEditor();
        errorView = ((InputPanel) inputField.getParent().getParent()).resultView;
        CharSequence result = errorView.getText();
        String resultString = result.toString();
        // Results containing these markers are not offered for number formatting.
        boolean invalidResult = resultString.contains("_______");
        if (invalidResult) return;

        boolean invalidResult1 = resultString.contains("f'(x) =");
        if (invalidResult1) return;

        Intent source = new Intent(this, NumberFormatUI.class);
        startActivityForResult(source, 2);
    }//======================end show number format====================================

    public void showSolution(View view) {
        calculateSolution(view);
    }

    public void showValues(View view) {
        // In mode 4 values are shown on the graph canvas, with FunctionGraphView.mode 0, rather
        // than in a table.
        if (graphMode == 4) {
            FunctionGraphView.mode = 0;
            showGraph(view);
            calcCount++;
        } else {
            showTable();
        }
    }

    /**
     * Rewrites the current input into one canonical form: no spaces, ", " after commas, ";  "
     * after semicolons, and the interval separated from the expression by three spaces.
     */
    public void formatInterval(boolean isDefault) {
        String expr = ExpressionSolver.removeSpaces(inputField.getTextAsString());
        if (expr.contains(",")) expr = ExpressionSolver.replaceOccurrences(expr, ",", ", ", -1, false);
        if (expr.contains(";")) expr = ExpressionSolver.replaceOccurrences(expr, ";", ";  ", -1, false);

        int intervalStart = expr.indexOf("intvl=");
        boolean replacedDefaultInterval = intervalStart >= 0;
        if (replacedDefaultInterval) {
            String interval = expr.substring(intervalStart).trim();
            // In graph mode 2 an infinite interval becomes the range 0 to 2π.
            if (graphMode == 2) {
                interval = ExpressionSolver.replaceText(
                        ExpressionSolver.replaceText(interval, "-\u221e", "0"), "\u221e", "2\u03c0");
            }
            // Mode 4 keeps only the expression. The other modes keep the existing interval. This
            // branch leaves a trailing space, while the branch below trims it.
            expr = (graphMode == 4
                    ? expr.substring(0, intervalStart).trim()
                    : expr.substring(0, intervalStart).trim()
                    + "   " + interval)
                    + " ";
        } else {
            // With no interval present: isDefault or mode 1 appends the infinite interval, mode 2
            // appends the parametric default, and any other mode appends nothing.
            expr = (expr.trim() + "   " + (isDefault
                    ? "intvl=(-\u221e, \u221e)"
                    : graphMode == 1
                    ? "intvl=(-\u221e, \u221e)"
                    : graphMode == 2
                    ? FunctionGraphView.parametricDefault : "") + " ").trim();
        }

        // Getting the checkbox status.
        CheckBox checkBox = expressionList.get(PanelList.selectedIndex).checkBox;
        boolean isChecked = checkBox.isChecked();

        // Clearing and updating the text.
        Editable newEditable = inputField.getText();
        newEditable.clear();
        newEditable.append(expr);

        // Restore the checkbox status.
        if (isChecked) checkBox.setChecked(true);
    }


    public void openQuantities() {
        // Sends the current input's value to Quantities. Evaluation passes 0.0 to evaluateAtXY. On
        // an ExpressionException, including one raised when i or j is found, the value sent is 1.
        Intent returnIntent = new Intent(this, Quantities.class);
        String textAsString = inputField.getTextAsString();

        double value;
        try {
            ExpressionSolver expr = new ExpressionSolver(textAsString);
            String currentExpression = defaultExpression2.expression;
            boolean invalidExpression = ExpressionSolver.containsVariable(currentExpression, "i")
                    || ExpressionSolver.containsVariable(currentExpression, "j");
            if (invalidExpression) throw new ExpressionException("");
            value = expr.evaluateAtXY(0.0);
        } catch (ExpressionException eex) {
            eex.printStackTrace();
            value = 1;
        }
        returnIntent.putExtra("value", "" + value);
        try {
            startActivityForResult(returnIntent, 1);
        } catch (ActivityNotFoundException anf) {
            anf.printStackTrace();
            errorView.setText(anf.getMessage());
        }
    }

    /**
     * Each call switches between degree and radian mode based on ExpressionSolver.useDegrees.
     */
    public void toggleDegMod(View view) {
        vibrate(70);

        if (ExpressionSolver.useDegrees) {
            setRadianLabels();
        } else {
            setDegreeMode();
        }
    }

    /**
     * Does nothing if an interval is already present. Otherwise it appends "   intvl=( " and
     * places the cursor just before the trailing space, right after "(". For example, "x" becomes
     * "x   intvl=( " with the cursor at 12.
     */
    public void appendInterval() {
        inputField = getCurrentEditor();
        Editable editable = inputField.getText();

        String currentInput = inputField.getTextAsString();

        if (currentInput.contains("intvl=(")) return;

        editable.clear();
        editable.append(currentInput).append("   intvl=( ");
        inputField.setSelection((currentInput + "   intvl=( ").length() - 1);
    }
}//===============end class====================
