package com.syrotec.calculator.graphcalc;

import android.graphics.Color;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.calc.input.CalcInputField;
import app.calc.input.Complex;
import app.calc.input.ExpressionEvaluator;
import app.calc.input.ExpressionException;
import app.calc.input.ExpressionSolver;
import app.calc.input.FunctionGraphView;
import app.calc.input.InputPanel;
import app.calc.input.PanelList;
import b.b.c.h;
import b.b.h.j;

import java.util.ArrayList;
import java.util.Locale;

public class Calculator extends h {
    public static int activeTextColor;
    public static int stoTextColor;
    public static boolean isJforI;
    public static String currentValue;
    public static String displayText;
    public static boolean isMultiInputPane = true;
    public static String lastAnswer = "";
    public static String lastOperand = "";
    public static int decimalPlaces = 4;
    public static int notation = 0;
    public static int graphMode = 1;
    public static String storeLabel = "STO";
    public static boolean isAngleForCis = true;
    public static ExpressionEvaluator defaultExpression2 = new ExpressionEvaluator("1");
    public static int errorColor = Color.rgb(0xFF, 0x21, 0x21);

    public int screenWidth;
    public int screenHeight;

    public float numTextSizeLand;
    public float advTextSizeLand;
    public float intervalTextSizeLand;
    public float numTextSizePort;
    public float advTextSizePort;
    public float fnTextSizeLand;
    public float hypTextSize;
    public float baseScale;
    public float dragStartY;
    public float dragThreshold;
    public float scale;

    // for function graph
    public FunctionGraphView graphCanvas;
    public LinearLayout graphCanvasLayout;
    public LinearLayout blackWhiteFullScreenLayout;
    public LinearLayout resultPanel;
    public LinearLayout belowInputWindowLayout;

    public TextView display;
    public TextView errorView;
    public CalcInputField inputField;
    public TextView activeInput;
    public TextView outputView;

    public Menu optionsMenu;
    public ArrayList<String> expressionHistory;
    public int defaultTextColor;
    public int stoColor;
    public int bottomMargin;
    public int functionCount;
    public int keyColor;
    public int keyTextColor;
    public int backgroundColor;

    public int calcCount = 0;
    public String defaultExpression = "0.123456789+π";
    public int angleMode = 1;
    public String fLabelHtml = "<html><font color=#" + greenHex +">f(0) = </font>";
    public String amazonUrl = "amzn://apps/android?p=YOUR_APP_PACKAGE";
    public String errorMessage = "";

    /**
     * Stores the expression of the panel and its result for later recall.
     */
    public void storeExpression(InputPanel panel) {
        j pressedEditor = panel.expressionField;
        TextView pressedResult = panel.resultView;
        String strippedExpr = stripInterval(pressedEditor.getText().toString());

        String resultExpr = "" + pressedResult.getText();
        // This turns the shown result back into parsable input by dropping thousands separators
        // and rewriting E notation. For example, "1,234E5" becomes "1234*10^5".
        resultExpr = resultExpr.replace(",","")
                        .replace("E","*10^");
        // The argument count decides what is stored. With 1 it is a number or a function of x,
        // with 2 the expression itself, and with 4 the part after "=" with any trailing remark cut
        // off.
        int countArgs = countArguments(strippedExpr);
        if(countArgs == 1) {
           if(!ExpressionSolver.containsVariable(strippedExpr,"x"))
            {
                resultExpr = ExpressionSolver.wrapInParentheses(resultExpr);   // it's a number
                strippedExpr = ExpressionSolver.wrapInParentheses(strippedExpr);
            }
           else if(countArgs == 1 && ExpressionSolver.containsVariable(strippedExpr,"x")){		  // function expression, such as x^2+3
                    // If there is no "=", indexOf gives -1 and substring(0) keeps the whole
                    // result.
                    int equalSign = resultExpr.indexOf("=");              // keeps only the part after an equal sign
                    resultExpr = resultExpr.substring(equalSign+1).trim();
                    resultExpr = ExpressionSolver.wrapInParentheses(resultExpr);
                    strippedExpr = ExpressionSolver.wrapInParentheses(strippedExpr);
            }
        }
        else if(countArgs==2) {
               resultExpr = strippedExpr;
        }
        else if(countArgs==4) {
            // An "=" at position 0 does not count, so the expression is stored instead.
            int ix = resultExpr.indexOf("=");
            if(ix>0) {
                 resultExpr = resultExpr.substring(ix+1).trim();
            }
            else {
                resultExpr = strippedExpr ;
            }
            // cuts off a trailing remark
            ix = resultExpr.toLowerCase(Locale.US).indexOf("remark");
            // A "remark" at the very start is kept, because cutting there would leave an empty
            // result.
            if(ix >0 ){
                resultExpr = resultExpr.substring(0, ix).trim();
            }
            strippedExpr = ";   " + strippedExpr;
        }

        // Both values are set before the checks below, so lastOperand keeps the expression even
        // when the answer is then cleared.
        lastOperand = strippedExpr;
        lastAnswer = resultExpr;

        // If the help button does not read "STO", only the expression is kept and the "change"
        // check below is skipped.
        if(!panel.helpButton.getText().equals("STO"))
        {   lastAnswer = "";
            Toast.makeText(getApplicationContext(), ("" + panel.checkBox.getText() + "  Only expression stored"), Toast.LENGTH_SHORT).show();
            return;
        }

        // A result containing "change" in any case is a message, not a value, so it is not stored
        // as an answer.
        if (lastAnswer.toLowerCase(Locale.US).contains("change"))
        {   lastAnswer = "";
            Toast.makeText(getApplicationContext(), ("" + panel.checkBox.getText() + "  Only expression stored"), Toast.LENGTH_SHORT).show();
        }
        else{
            Toast.makeText(getApplicationContext(), ("" + panel.checkBox.getText() + "  Result & (Expression) stored"), Toast.LENGTH_SHORT).show();
        }
    }

    public void upgrade(View v) {
            openStoreLink();
    }

    public void recalculate(){
        // The current editor is fetched again because the selected panel may have changed.
        inputField = getCurrentEditor();
        calculate(inputField);
    }

    /**
     * enables the degree mode
     */
    public void setDegreeMode() {
        // The flag must be set before recalculate() so the re-evaluation uses degrees.
        ExpressionSolver.useDegrees = true;
        int color = getResources().getColor(R.color.textcolor_deg);
        ((TextView) findViewById(R.id.tglRadDeg)).setTextColor(color);
        ((TextView) findViewById(R.id.tglRadDegX)).setTextColor(color);
        ((TextView) findViewById(R.id.tglRadDeg)).setText(getResources().getString(R.string.deg));
        ((TextView) findViewById(R.id.tglRadDegX)).setText(getResources().getString(R.string.deg_));
        resetKeypad();
        recalculate();
    }

    public void evaluateInput(String fx) {
        try {
            defaultExpression2.parseExpression(fx +"");// may cause exceptions
            defaultExpression2.validateExpression(defaultExpression2.innerExpression);
            // Only x is accepted as a variable here. The variables y, r and θ have no value in a
            // numeric evaluation, so they are rejected before evaluating.
            if (ExpressionSolver.containsVariable(defaultExpression2.innerExpression, "y")) {
                throw new ExpressionException("Variable y cannot be used in numeric expressions.", "", "");  //no y allowed
            }
            if (ExpressionSolver.containsVariable(defaultExpression2.innerExpression, "r")) {
                throw new ExpressionException("Variable r cannot be used in numeric expressions.", "", "");  //no r allowed
            }
           if (ExpressionSolver.containsVariable(defaultExpression2.innerExpression, "\u03B8")) {
               throw new ExpressionException("Variables \u03b8cannot be used in numeric expressions.", "", "");  //no theta allowed
           }

            // Any x in the expression is evaluated at 0, which is why results with x are shown
            // under the f(0) label.
            Complex result = defaultExpression2.evaluateAt(0);
            currentValue = result.format(decimalPlaces, notation);
            if (ExpressionSolver.useDegrees){
                displayText =
                               currentValue
                        + "<br>= " + new Complex(result.magnitude()).format(decimalPlaces, notation)
                                     +"cis("+ new Complex(result.arg()).format(decimalPlaces, notation)+"\u00B0)"
                        +" <br>= " + new Complex(result.magnitude()).format(decimalPlaces, notation)
                                     +"e^(" + new Complex(result.arg()).format(decimalPlaces, notation)+"\u00B0i)"
                        +" <br>= " + new Complex(result.magnitude()).format(decimalPlaces, notation)
                                     +"[cos(" + new Complex(result.arg()).format(decimalPlaces, notation)+"\u00B0)"
                                     +"+ i*sin(" + new Complex(result.arg()).format(decimalPlaces, notation)+"\u00B0)"
                                    +"]"
                        +" <br>= " + new Complex(result.magnitude()).format(decimalPlaces, notation)
                                    + "(" +new Complex(result.arg()).sqrtPrincipal().format(decimalPlaces,notation)+")"
                ;
            }
            else {
                displayText =   (""+currentValue)
                        +"<br>= "
                        + new Complex(result.magnitude()).format(decimalPlaces, notation) + "cis("
                        + new Complex(result.arg()).format(decimalPlaces, notation)
                        +") <br>= " + new Complex(result.magnitude()).format(decimalPlaces, notation) + "e^("
                        + new Complex(result.arg()).format(decimalPlaces, notation) + "i)<br>= " + new Complex(result.magnitude()).format(decimalPlaces, notation)
                        + "[" + "cos(" + new Complex(result.arg()).format(decimalPlaces, notation) + ") + i*sin("
                        + new Complex(result.arg()).format(decimalPlaces, notation) + ")]"
                        + " <br >= " + new Complex(result.magnitude()).format(decimalPlaces, notation)
                        + "(" + new Complex(result.arg()).sqrtPrincipal().format(decimalPlaces, notation) + ")";
            }

            if (isAngleForCis){
                // The "cis" to angle sign swap must run before the i to j swap below. Otherwise
                // the i inside "cis" becomes j and "cis" no longer matches.
                currentValue = currentValue.replace("cis","\u2220"); // angle character
                displayText =  displayText.replace("cis","\u2220");
            }

            if (isJforI) {
                currentValue = currentValue.replace('i', 'j');
                displayText = displayText.replace('i', 'j');
            }
            showResult();
        } catch (ExpressionException e) {
            errorView.setTextColor(Color.rgb(130,130,130));
            activeInput.setTextColor(Color.RED);
            activeInput.setText(R.string.qsMark);
            // With a blank detail only the message is shown. Otherwise the message is followed by
            // an HTML fragment with the suggestion and the detail.
            if (e.detail.trim().equals("")){
                errorMessage = "" + e.getMessage();
            }
            else {errorMessage = "" + e.getMessage() + ": " + e.detail.trim()+
                         "<br> <font color=black>" + e.suggestion+ "</font><font color=red>"  +e.detail+"</font>";
            }
        }
    }

    /**
     * displays the stored result.
     */
    public final void showStoredResult() {
        // Recalculating first refreshes displayText and defaultExpression2 before they are shown.
        recalculate();
        String temp = activeInput.getText().toString();
        // The result is shown only while the label reads "STO".
        if(temp.trim().equals("STO"))  // shows the result only for the STO button
        {
            outputView.setText(toSpanned(displayText));
           if( ExpressionSolver.containsVariable(defaultExpression2.innerExpression, "x")){
                String fText = fLabelHtml
                            + displayText;  // has x as independent variable
                outputView.setText(toSpanned(fText));
           }
        }
    }


    /**
     * Shows a table of values of the current function, starting at the left end point
     * of the interval in steps of 0.5.
     * Checks if the input is a constant and causes an error for this case.
     * Checks if the interval is valid and its left end point is finite.
     */
    public void showTable() {
        inputField = getCurrentEditor();
        // Nothing is shown if the expression itself is invalid.
        if(isInvalidExpression()){
            return; // something is wrong with the expression. Do not continue
        }
         outputView.scrollTo(0, 0);
        // A function table needs x and a parametric table needs t. Without that variable every row
        // would hold the same constant.
        if(  graphMode == 1){
           String e1 = getCurrentExpression();
            if( !ExpressionSolver.containsVariable(getCurrentExpression(), "x")){
                errorView.setText(R.string.ConstantExpression);
                vibrate(70);
                return;
            }
        }
        if(  graphMode == 2){
            String e1 = getFirstPart();
            String e2 = getSecondPart();
            if( !ExpressionSolver.containsVariable(getCurrentExpression(), "t")){
                errorView.setText(R.string.ConstantExpression);
                vibrate(70);
                return;
            }
        }

        // The interval text is formatted before it is validated and parsed.
        formatInterval(false);
        if (validateInterval(getIntervalText()) == false) {
            return;  // error message already issued
        }

        String pText = inputField.getTextAsString();
        // This puts the cursor at the comma only when the interval does not start the text.
        if(pText.indexOf("intvl=(") > 0){
            inputField.setSelection(pText.indexOf(","));
        }

        // Only the left end point of the parsed interval is used from here on.
        graphCanvas.applyInterval(getIntervalText(), 0);  //updates the graphCanvas.intervals as well
        double leftEndPoint = graphCanvas.intervals[0][0];
        
        // An infinite or undefined left end point cannot start the table. The cursor goes just
        // after the ∞ sign, or to the comma when the value is NaN.
        if( Double.isInfinite(leftEndPoint) || Double.isNaN(leftEndPoint)) {
            errorView.setText("Values are calculated starting at the left end-point. Change the left end point to a finite value.");
            errorView.setTextColor(errorColor);
            pText = inputField.getTextAsString();
            inputField.setSelection(pText.indexOf(","));
            activeInput.setTextColor(stoTextColor);
            inputField.setSelection(pText.indexOf("\u221e") + 1);
            if( Double.isNaN(leftEndPoint) ){
                inputField.setSelection(pText.indexOf(","));
            }
          return;
        }

        if (graphMode == 2) {  // parametric function
            double tmin = graphCanvas.intervals[0][0];
            // The table ignores the right end point and always runs from the left end point to 5
            // past it in steps of 0.5. Steps of 0.5 add up exactly in a double, so the loop
            // reaches tmax and prints 11 rows; for example tmin = -1 gives t = -1, -0.5, ..., 4.
            double tmax = tmin + 5.0;
            outputView.setTextColor(Color.WHITE);
            String fx1 = getFirstPart();
            String fy1 = getSecondPart();
            ExpressionEvaluator f1 = new ExpressionEvaluator(fx1);
            ExpressionEvaluator f2 = new ExpressionEvaluator(fy1);
            String title = "p"+(PanelList.selectedIndex +1)+"(t) = ("+fx1+", "+fy1+")";
            String text = title +"\n             t      |    p"+(PanelList.selectedIndex + 1)+"(t)"+"\n" ;
            outputView.setText(text);
            int tableRow = 0;
            outputView.append("------------------------------"+"\n");
            for(double t = tmin; t <= tmax; t = t + 0.5) {
                // Negative values get one less space after the row number, so the minus sign takes
                // its place and the columns stay lined up.
                if(t<0) {
                    outputView.append(tableRow++ + ")  " + ExpressionSolver.formatNumber(t, decimalPlaces, 1) + "  |  "
                       + "(" + f1.evaluateAt(t).toDisplayString() + ", " + f2.evaluateAt(t).toString() + ")" + "\n");
                }
                else{
                    outputView.append(  tableRow++ + ")   " + ExpressionSolver.formatNumber(t, decimalPlaces,1) + "  |  "
                        + "(" + f1.evaluateAt(t).toDisplayString() + ", " +f2.evaluateAt(t).toString() +  ")" + "\n");
                }
            }
            calcCount++;

        }


        else  if (graphMode == 1)  // function y = ;
        { double[][] intervals = graphCanvas.intervals;
            double xmin = graphCanvas.intervals[0][0];
            // The function table uses the same rule as the parametric one: 11 rows from xmin to
            // xmin + 5. For example, xmin = 2 gives x = 2, 2.5, ..., 7.
            double xmax = xmin + 5.0;
            String expr = getCurrentExpression();
            ExpressionEvaluator formula = new ExpressionEvaluator(expr);
            outputView.setTextColor(Color.WHITE);
            String text = "f"+(PanelList.selectedIndex + 1)+"(x) = "+formula.displayForm+"\n            x      |   f"+(PanelList.selectedIndex + 1)+"(x) "+"\n";
            outputView.setText(text);
            int tableRow = 0;
            outputView.append("----------------------------"+"\n");
            for(double x = xmin; x <= xmax; x = x +0.5)
            { if(x<0) {
                outputView.append(tableRow++ + ")  " + ExpressionSolver.formatNumber(x, decimalPlaces, 1)+ "  |  " +formula.evaluateAt(x).toDisplayString()+"\n");
             }
            else{
                outputView.append(  tableRow++ + ")   " + ExpressionSolver.formatNumber(x, decimalPlaces,1  )+"  |  " +formula.evaluateAt(x).toDisplayString()+"\n");
            }
        }
       calcCount++;
        }
        if(isMultiInputPane) {
            showResultView();
        }
    }

    /**
     * Sets the function buttons for functions of x.
     */
    public void setFunctionButtons() {
        Button derButton = (Button) findViewById(R.id.btDf);
        Button solveButton = (Button) findViewById(R.id.btSolve);
        Button addButton = (Button) findViewById(R.id.btValues);
        Button intButton = (Button) findViewById(R.id.btIntegral);
        display.setText("f");
        activeInput.setText(R.string.STO);
        derButton.setText(R.string.fDer);
        solveButton.setText(R.string.Solve);
        addButton.setText(R.string.fValues);
        intButton.setText(R.string.integral);

        solveButton.setEnabled(true);
        intButton.setEnabled(true);
        intButton.setVisibility(View.VISIBLE);
        addButton.setEnabled(true);

        int color = ((TextView) findViewById(R.id.btGraph)).getCurrentTextColor();
        solveButton.setTextColor(color);
        intButton.setTextColor(color);
        addButton.setTextColor(color);
        // Switching to functions of x turns every t in the expression into x.
        replaceInExpression("t", "x");
    }


    /** Checks if the interval "t = (a, b)" has real end points with a &lt; b.
     *  Every interval is valid when graphMode is 4.
     *
     * @param int_t  the interval string  "t =(a, b)"
     * @return  true or false
     */
    public boolean validateInterval(String int_t) {
        // In graphMode 4 every interval counts as valid and nothing is parsed.
        if (graphMode == 4) {
            return true;
        }
        // Everything up to and including "=" is dropped. Without an "=", indexOf gives -1 and the
        // whole string is kept.
        int_t = int_t.substring(int_t.indexOf("=") + 1);
        int commaIndex = int_t.indexOf(',');
        double xmin = 0;
        try {
            // Both a missing comma (-1) and a comma in the first position mean an end point is
            // missing.
            if (commaIndex <= 0) {
                throw new ExpressionException("Interval: An end point missing", "");
            }
            if (!int_t.startsWith("(")) {
                throw new ExpressionException("Missing ( before end point", " ");
            }

            // The left end point is the text between "(" and the comma. For "(-2, 3)" this gives
            // "-2", and the right part below gives " 3".
            String leftVal = int_t.substring(1, commaIndex);
            ExpressionSolver xval1 = new ExpressionSolver(leftVal);

            // End points must be real numbers without variables. Each check sets its own message
            // in errorMessage.
            if (ExpressionSolver.containsVariable(xval1.innerExpression, "ij")){
                throw new ExpressionException("Left end-point: must be real number.", " ");
            }
            if (ExpressionSolver.containsVariable(xval1.innerExpression, "xyrt\u03b8")){
                throw new ExpressionException("End points can not contain variable", " ");
            }
            xmin = xval1.evaluateFormula();
        } catch (ExpressionException e) {
            errorView.setTextColor(errorColor);
            errorView.setText(R.string.InvalidInterval);
            activeInput.setTextColor(Color.RED);
            activeInput.setText(R.string.qsMark);

            // The message ends with a closing font tag and a red detail, so it is meant to be
            // shown as HTML.
            errorMessage = "Interval: left end point: " + e.getMessage() + " </font><font color=red>" + e.detail + "</font>";
            return false;
        }
        String xEndPoint;
        try {
            if (!int_t.endsWith(")")) {
                throw new ExpressionException("Missing ) after end point or extra characters after interval", " ");
            }
            // The last character is the ")" checked above.
            xEndPoint = int_t.substring(commaIndex + 1, int_t.length() - 1);//  Cut off the trailing ) in int_t
            ExpressionSolver xval2 = new ExpressionSolver(xEndPoint);
            if (ExpressionSolver.containsVariable(xval2.innerExpression, "ij")){
                throw new ExpressionException("Right end-point: must be real number.", " ");
            }
            if (ExpressionSolver.containsVariable(xval2.innerExpression, "xyrt\u03b8")){
                throw new ExpressionException("End points can not contain variable", " ");
            }
            // The comparison is strict, so equal end points are rejected.
            if (xmin < xval2.evaluateReal(0.0)) {
                return true;
            } else {
                throw new ExpressionException("Right end point must be bigger than left end point.", "", "");
            }

        } catch (ExpressionException e) {
            errorView.setTextColor(errorColor);
            errorView.setText(R.string.InvalidInterval);
            activeInput.setTextColor(Color.RED);
            activeInput.setText(R.string.qsMark);
            errorMessage = "Interval: right end point: " + e.getMessage() + " </font><font color=red>" + e.detail + "</font>";
            return false;
        }
    }

     public void showSolvePanel() {
        showExpLogPanel();
        resultPanel.setVisibility(View.VISIBLE);
        findViewById(R.id.btArrowLeft_x).setVisibility(View.VISIBLE);
        // The flag is set so that later results also go to the result panel (see showTable).
        isMultiInputPane = true;
    }

    public void showResult() {
         errorView.setText(currentValue);
        String fText="";
        // Results of expressions with x get the f(0) label and reset the store label to "STO".
        if (ExpressionSolver.containsVariable(defaultExpression2.innerExpression, "x")) {
            // has x as independent variable, such as x^2 +2
             storeLabel = "STO";
            activeInput.setText(R.string.STO);
            fText = fLabelHtml + errorView.getText();
            errorView.setText(toSpanned(fText));
         }
     }

    /**
     * Resets the keypad.
     */
    public void resetKeypad() {
        // Any error marker left on the input field is cleared first.
        inputField.setError(null);
        errorView.scrollTo(0, 0);  // scroll back to top
        graphCanvasLayout.setVisibility(View.GONE);
        findViewById(R.id.btUpgradeDer).setVisibility(View.GONE);
        blackWhiteFullScreenLayout.setVisibility(View.GONE);  //full screen

        showExpLogPanel();
         findViewById(R.id.pGraphDer).setVisibility(View.GONE );
        findViewById(R.id.pAdv_comma).setVisibility(View.VISIBLE);
        findViewById(R.id.pIx_MainKeys).setVisibility(View.VISIBLE);
        findViewById(R.id.pTrans).setVisibility(View.VISIBLE);
        findViewById(R.id.pExpLog_Abs).setVisibility(View.VISIBLE);
        findViewById(R.id.pTrig).setVisibility(View.VISIBLE);
    }

}
