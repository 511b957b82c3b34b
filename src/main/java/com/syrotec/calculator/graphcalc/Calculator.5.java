package com.syrotec.calculator.graphcalc;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import app.calc.input.PanelList;

/**
 * Activity that keeps the calculator keypad's label state and text sizes. The text sizes are
 * stored separately for portrait and landscape, and each is changed by adding a delta.
 */
public class Calculator extends AppCompatActivity {

    /**
     * Built once when the instance is created. Changing the green color afterward does not rebuild
     * this label.
     */
    public String pLabelHtml = "<html><font color=#"+ greenHex +">p(0) = </font>";

    public int hypColor;
    public int invHypColor;
    public int trigColor;
    public int invTrigColor;

    /**
     * Running totals in the units TextView.setTextSize(float) takes. The adjust methods add deltas
     * to them, so each value depends on every earlier call.
     */
    public float advTextSizePort;
    public float numTextSizePort;
    public float fnTextSizePort;

    public float advTextSizeLand;
    public float numTextSizeLand;
    public float fnTextSizeLand;
    public float intervalTextSizePort;
    public float intervalTextSizeLand;

    /**
     * Static, so every instance shares it. It decides which set of size fields the adjust methods
     * read and change.
     */
    public static boolean isLandscape = false;

    public PanelList panels;
    public TextView textView;
    public ToggleButton blackCanvasToggle;
    public boolean invMode = false;
    public boolean invXMode = false;
    public boolean hasChanged = false;
    public boolean hypChecked = false;

    public String errorMessage = "";


    /**
     * Checkbox handler that toggles the inverse "a" prefix on the trig and hyperbolic buttons.
     * When checked it adds the prefix once. When unchecked it hands off to stripInversePrefix().
     */
    public void insertRemovePrefixA(View v) {

        CheckBox cb = (CheckBox) v;
        if (cb.isChecked()) {
            Button btCos = (Button) findViewById(R.id.btCos);
            // The cos label stands in for all twelve buttons. If it already starts with 'a',
            // nothing is changed, so a repeated check never produces "aa". The other labels must
            // stay in step with cos for this guard to hold.
            if (btCos.getText().charAt(0) != 'a') {
                //Trig buttons go to inverse (arc) trig
                Button btSin = (Button) findViewById(R.id.btSin);
                btSin.setText("a" + btSin.getText());
                btSin.setTextColor(invTrigColor);

                btCos.setText("a" + btCos.getText());
                btCos.setTextColor(invTrigColor);

                Button btTan = (Button) findViewById(R.id.btTan);
                btTan.setText("a" + btTan.getText());
                btTan.setTextColor(invTrigColor);

                Button btCsc = (Button) findViewById(R.id.btCsc);
                btCsc.setText("a" + btCsc.getText());
                btCsc.setTextColor(invTrigColor);

                Button btSec = (Button) findViewById(R.id.btSec);
                btSec.setText("a" + btSec.getText());
                btSec.setTextColor(invTrigColor);

                Button btCot = (Button) findViewById(R.id.btCot);
                btCot.setText("a" + btCot.getText());
                btCot.setTextColor(invTrigColor);

                //Hyperbolic buttons go to inverse hyperbolic
                Button btSinh = (Button) findViewById(R.id.btSinh);
                btSinh.setText("a" + btSinh.getText());
                btSinh.setTextColor(invHypColor);

                Button btCosh = (Button) findViewById(R.id.btCosh);
                btCosh.setText("a" + btCosh.getText());
                btCosh.setTextColor(invHypColor);

                Button btTanh = (Button) findViewById(R.id.btTanh);
                btTanh.setText("a" + btTanh.getText());
                btTanh.setTextColor(invHypColor);

                Button btCsch = (Button) findViewById(R.id.btCsch);
                btCsch.setText("a" + btCsch.getText());
                btCsch.setTextColor(invHypColor);

                Button btSech = (Button) findViewById(R.id.btSech);
                btSech.setText("a" + btSech.getText());
                btSech.setTextColor(invHypColor);

                Button btCoth = (Button) findViewById(R.id.btCoth);
                btCoth.setText("a" + btCoth.getText());
                btCoth.setTextColor(invHypColor);

                // When the hyperbolic box is also checked, the buttons now mean inverse
                // hyperbolic, so the trig labels are recolored too. Portrait does this only when
                // neither invMode nor invXMode is set. Landscape does it only when neither
                // hasChanged nor hypChecked is set.
                CheckBox previousCb = (CheckBox) findViewById(R.id.cbHyp);
                if (!isLandscape && !invMode && !invXMode && previousCb.isChecked())
                    setTrigTextColor(invHypColor);
                else if (isLandscape && !hasChanged && !hypChecked && previousCb.isChecked())
                    setTrigTextColor(invHypColor);

                // Reached only when the labels actually changed, so a repeated check gives no
                // vibration.
                vibrate(70);
            }
        }
        else {
            stripInversePrefix();
        }
    }


    /**
     * Reads cbHyp directly and ignores v, so it acts the same whichever view triggered it. When
     * checked it appends "h" once. When unchecked it hands off to stripHypSuffix().
     */
    public void insertRemoveSuffixH(View v){
        CheckBox cb = (CheckBox) findViewById(R.id.cbHyp);
        if (cb.isChecked()){
            Button btCos = (Button) findViewById(R.id.btCos);
            CharSequence trigCheck = btCos.getText();// check if Cos button is already hyperbolic
            // The text is trimmed before the "h" test, so trailing spaces do not let a second "h"
            // be appended.
            if (!trigCheck.toString().trim().endsWith("h")) {
                //Append h to the text of each trig button
                Button btSin = (Button) findViewById(R.id.btSin);
                CharSequence trigText = btSin.getText();
                btSin.setText(trigText + "h");
                btSin.setTextColor(hypColor);

                trigText = btCos.getText();
                btCos.setText(trigText + "h");
                btCos.setTextColor(hypColor);

                Button btTan = (Button) findViewById(R.id.btTan);
                btTan.setTextColor(hypColor);
                btTan.setText(btTan.getText() + "h");
                btTan.setTextColor(hypColor);

                Button btCsc = (Button) findViewById(R.id.btCsc);
                trigText = btCsc.getText();
                btCsc.setText(trigText + "h");
                btCsc.setTextColor(hypColor);

                Button btSec = (Button) findViewById(R.id.btSec);
                trigText = btSec.getText();
                btSec.setText(trigText + "h");
                btSec.setTextColor(hypColor);

                Button btCot = (Button) findViewById(R.id.btCot);
                trigText = btCot.getText();
                btCot.setText(trigText + "h");
                btCot.setTextColor(hypColor);

                //Inverse trig buttons go to inverse hyperbolic
                Button btASin = (Button) findViewById(R.id.btASin);
                trigText = btASin.getText();
                btASin.setText(trigText + "h");
                btASin.setTextColor(invHypColor);

                Button btACos = (Button) findViewById(R.id.btACos);
                trigText = btACos.getText();
                btACos.setText(trigText + "h");
                btACos.setTextColor(invHypColor);

                Button btATan = (Button) findViewById(R.id.btATan);
                trigText = btATan.getText();
                btATan.setText(trigText + "h");
                btATan.setTextColor(invHypColor);

                Button btACsc = (Button) findViewById(R.id.btACsc);
                trigText = btACsc.getText();
                btACsc.setText(trigText + "h");
                btACsc.setTextColor(invHypColor);

                Button btASec = (Button) findViewById(R.id.btASec);
                trigText = btASec.getText();
                btASec.setText(trigText + "h");
                btASec.setTextColor(invHypColor);

                Button btACot = (Button) findViewById(R.id.btACot);
                trigText = btACot.getText();
                btACot.setText(trigText + "h");
                btACot.setTextColor(invHypColor);

                // Mirrors the recolor step in insertRemovePrefixA, with the checkbox roles
                // swapped. Whichever box is checked second triggers the combined inverse
                // hyperbolic color.
                CheckBox previousCb = (CheckBox) findViewById(R.id.cbInv);
                if (!isLandscape && !invMode && !invXMode && previousCb.isChecked())
                    setTrigTextColor(invHypColor);
                else if (isLandscape && !hasChanged && !hypChecked && previousCb.isChecked())
                    setTrigTextColor(invHypColor);
                vibrate(70);
            }
        }
        else {
            stripHypSuffix();
        }
    }


    /**
     * Adds the delta id to every keypad size group for the current orientation only. The other
     * orientation's fields keep their values. Calling with +2 and then -2 restores the sizes.
     * Nothing bounds the result, so repeated negative deltas keep shrinking the text.
     */
    public void adjustAllTextSizes(int id){
        // Each group adds id to its own field exactly once. Calling one of these helpers again
        // elsewhere would apply the delta twice to that group.
        adjustIntervalTextSizes(id);
        adjustAdvTextSizes(id);
        adjustNumTextSizes(id);

        if (isLandscape){

            // The field is updated before it is applied. For example, with fnTextSizeLand at 20
            // and id 2, most buttons get 22 and btRound gets 18.
            fnTextSizeLand = fnTextSizeLand + id;

            TextView btCis = (TextView) findViewById(R.id.btCis);
            btCis.setTextSize(fnTextSizeLand);

            TextView btExp = (TextView) findViewById(R.id.btExp);
            btExp.setTextSize(fnTextSizeLand);

            TextView btLn = (TextView) findViewById(R.id.btLn);
            btLn.setTextSize(fnTextSizeLand);

            TextView btLog = (TextView) findViewById(R.id.btLog);
            btLog.setTextSize(fnTextSizeLand);

            TextView btLog2 = (TextView) findViewById(R.id.btLog2);
            btLog2.setTextSize(fnTextSizeLand);

            TextView btGamma = (TextView) findViewById(R.id.btGammma);
            btGamma.setTextSize(fnTextSizeLand);

            TextView btPsi = (TextView) findViewById(R.id.btPsi);
            btPsi.setTextSize(fnTextSizeLand);

            TextView btRound = (TextView) findViewById(R.id.btRound);
            // Landscape offsets: round and floor are 4 smaller, and ceil and the two "more"
            // buttons are 2 smaller. Every other button uses the base size.
            btRound.setTextSize(fnTextSizeLand - 4.0F);

            TextView btFloor = (TextView) findViewById(R.id.btFloor);
            btFloor.setTextSize(fnTextSizeLand - 4.0F);

            TextView btCeil = (TextView) findViewById(R.id.btCeil);
            btCeil.setTextSize(fnTextSizeLand - 2.0F);

            TextView btMore = (TextView) findViewById(R.id.btMore);
            btMore.setTextSize(fnTextSizeLand - 2.0F);

            TextView btMore3 = (TextView) findViewById(R.id.btMore3);
            btMore3.setTextSize(fnTextSizeLand - 2.0F);

            TextView btSqrt = (TextView) findViewById(R.id.btSqrt);
            btSqrt.setTextSize(fnTextSizeLand);

            TextView btCbrt = (TextView) findViewById(R.id.btCbrt);
            btCbrt.setTextSize(fnTextSizeLand);

            TextView btAbs = (TextView) findViewById(R.id.btAbs);
            btAbs.setTextSize(fnTextSizeLand);

            TextView btFactorial = (TextView) findViewById(R.id.btFactorial);
            btFactorial.setTextSize(fnTextSizeLand);
        }
        else {

            // Portrait offsets differ from landscape. Here log2 is 2 smaller, and ceil is 4
            // smaller rather than 2.
            fnTextSizePort += id;

            TextView btCis = (TextView) findViewById(R.id.btCis);
            btCis.setTextSize(fnTextSizePort);

            TextView btExp = (TextView) findViewById(R.id.btExp);
            btExp.setTextSize(fnTextSizePort);

            TextView btLn = (TextView) findViewById(R.id.btLn);
            btLn.setTextSize(fnTextSizePort);

            TextView btLog = (TextView) findViewById(R.id.btLog);
            btLog.setTextSize(fnTextSizePort);

            TextView btLog2 = (TextView) findViewById(R.id.btLog2);
            btLog2.setTextSize(fnTextSizePort - 2.0F);

            TextView btGamma = (TextView) findViewById(R.id.btGammma);
            btGamma.setTextSize(fnTextSizePort);

            TextView btPsi = (TextView) findViewById(R.id.btPsi);
            btPsi.setTextSize(fnTextSizePort);

            TextView btRound = (TextView) findViewById(R.id.btRound);
            btRound.setTextSize(fnTextSizePort - 4.0F);

            TextView btFloor = (TextView) findViewById(R.id.btFloor);
            btFloor.setTextSize(fnTextSizePort - 4.0F);

            TextView btCeil = (TextView) findViewById(R.id.btCeil);
            btCeil.setTextSize(fnTextSizePort - 4.0F);

            TextView btMore = (TextView) findViewById(R.id.btMore);
            btMore.setTextSize(fnTextSizePort - 2.0F);

            TextView btMore3 = (TextView) findViewById(R.id.btMore3);
            btMore3.setTextSize(fnTextSizePort - 2.0F);

            TextView btSqrt = (TextView) findViewById(R.id.btSqrt);
            btSqrt.setTextSize(fnTextSizePort);

            TextView btCbrt = (TextView) findViewById(R.id.btCbrt);
            btCbrt.setTextSize(fnTextSizePort);

            TextView btAbs = (TextView) findViewById(R.id.btAbs);
            btAbs.setTextSize(fnTextSizePort);

            TextView btFactorial = (TextView) findViewById(R.id.btFactorial);
            btFactorial.setTextSize(fnTextSizePort);
        }

        // The trig buttons and the first panel follow the same delta, so the whole keypad scales
        // together.
        adjustTrigTextSize(id);
        // Assumes panels holds at least one entry. Only the first panel's text is resized.
        panels.get(0).adjustTextSize(id);

    }
    /**
     * Resizes the comma, semicolon, graph, solve, calculus and clear buttons by adding id to the
     * current orientation's advanced size.
     */
    public final void adjustAdvTextSizes(int id){

        if (isLandscape){

            advTextSizeLand = advTextSizeLand + id;

            TextView btComma = (TextView) findViewById(R.id.btComma);
            btComma.setTextSize(advTextSizeLand);

            TextView btSemicol = (TextView) findViewById(R.id.btSemicol);
            btSemicol.setTextSize(advTextSizeLand);

            TextView btGraph = (TextView) findViewById(R.id.btGraph);
            btGraph.setTextSize(advTextSizeLand);

            TextView btGraphPlus = (TextView) findViewById(R.id.btGraphPlus);
            btGraphPlus.setTextSize(advTextSizeLand);

            TextView btIntersection = (TextView) findViewById(R.id.btIntersection_2Fns);
            btIntersection.setTextSize(advTextSizeLand);

            TextView btSolve = (TextView) findViewById(R.id.btSolve);
            btSolve.setTextSize(advTextSizeLand);

            TextView btValues = (TextView) findViewById(R.id.btValues);
            btValues.setTextSize(advTextSizeLand);

            TextView btDf = (TextView) findViewById(R.id.btDf);
            btDf.setTextSize(advTextSizeLand);

            TextView btIntegral = (TextView) findViewById(R.id.btIntegral);
            btIntegral.setTextSize(advTextSizeLand);

            TextView btClear = (TextView) findViewById(R.id.btClear);
            btClear.setTextSize(advTextSizeLand);

        }

        else {

            advTextSizePort = advTextSizePort + id;

            TextView btComma = (TextView) findViewById(R.id.btComma);
            btComma.setTextSize(advTextSizePort);

            TextView btSemicol = (TextView) findViewById(R.id.btSemicol);
            btSemicol.setTextSize(advTextSizePort);

            TextView btGraph = (TextView) findViewById(R.id.btGraph);
            btGraph.setTextSize(advTextSizePort);

            TextView btGraphPlus = (TextView) findViewById(R.id.btGraphPlus);
            btGraphPlus.setTextSize(advTextSizePort);

            TextView btIntersection = (TextView) findViewById(R.id.btIntersection_2Fns);
            btIntersection.setTextSize(advTextSizePort);

            TextView btSolve = (TextView) findViewById(R.id.btSolve);
            btSolve.setTextSize(advTextSizePort);

            TextView btValues = (TextView) findViewById(R.id.btValues);
            btValues.setTextSize(advTextSizePort);

            TextView btDf = (TextView) findViewById(R.id.btDf);
            btDf.setTextSize(advTextSizePort);

            TextView btIntegral = (TextView) findViewById(R.id.btIntegral);
            btIntegral.setTextSize(advTextSizePort);

            TextView btClear = (TextView) findViewById(R.id.btClear);
            btClear.setTextSize(advTextSizePort);

        }

    }

    /**
     * Resizes the two RCL buttons by adding id to the current orientation's interval size.
     */
    public final void adjustIntervalTextSizes(int id){
        if (isLandscape){
            intervalTextSizeLand = intervalTextSizeLand + id;

            TextView btRcl = (TextView) findViewById(R.id.btRCL);
            btRcl.setTextSize(intervalTextSizeLand);

            TextView btRCLEncl = (TextView) findViewById(R.id.btRCL_encl);
            btRCLEncl.setTextSize(intervalTextSizeLand);

        }
        else{
            intervalTextSizePort = intervalTextSizePort + id;

            TextView btRcl = (TextView) findViewById(R.id.btRCL);
            btRcl.setTextSize(intervalTextSizePort);

            TextView btRCLEncl = (TextView) findViewById(R.id.btRCL_encl);
            btRCLEncl.setTextSize(intervalTextSizePort);

        }
    }

    /**
     * Resizes the digits, variables, constants and operators by adding id to the current
     * orientation's number size.
     */
    public final void adjustNumTextSizes(int id) {

        if (isLandscape){

            numTextSizeLand = numTextSizeLand + id;

            TextView btI = (TextView) findViewById(R.id.btI);
            btI.setTextSize(numTextSizeLand);

            TextView btX = (TextView) findViewById(R.id.btX);
            btX.setTextSize(numTextSizeLand);

            TextView btT = (TextView) findViewById(R.id.btT);
            btT.setTextSize(numTextSizeLand);

            TextView btTheta = (TextView) findViewById(R.id.btTheta);
            btTheta.setTextSize(numTextSizeLand);

            TextView bt1 = (TextView) findViewById(R.id.bt1);
            bt1.setTextSize(numTextSizeLand);

            TextView bt2 = (TextView) findViewById(R.id.bt2);
            bt2.setTextSize(numTextSizeLand);

            TextView bt3 = (TextView) findViewById(R.id.bt3);
            bt3.setTextSize(numTextSizeLand);

            TextView bt4 = (TextView) findViewById(R.id.bt4);
            bt4.setTextSize(numTextSizeLand);

            TextView bt5 = (TextView) findViewById(R.id.bt5);
            bt5.setTextSize(numTextSizeLand);

            TextView bt6 = (TextView) findViewById(R.id.bt6);
            bt6.setTextSize(numTextSizeLand);

            TextView bt7 = (TextView) findViewById(R.id.bt7);
            bt7.setTextSize(numTextSizeLand);

            TextView bt8 = (TextView) findViewById(R.id.bt8);
            bt8.setTextSize(numTextSizeLand);

            TextView bt9 = (TextView) findViewById(R.id.bt9);
            bt9.setTextSize(numTextSizeLand);

            TextView bt0 = (TextView) findViewById(R.id.bt0);
            bt0.setTextSize(numTextSizeLand);

            TextView btPt = (TextView) findViewById(R.id.btPt);
            btPt.setTextSize(numTextSizeLand);

            TextView btPower = (TextView) findViewById(R.id.btPower);
            btPower.setTextSize(numTextSizeLand);

            // The parentheses sit 6 below the number size. For example, with numTextSizeLand at
            // 30, btLP and btRP get 24.
            TextView btLP = (TextView) findViewById(R.id.btLP);
            btLP.setTextSize(numTextSizeLand - 6.0F);

            TextView btRP = (TextView) findViewById(R.id.btRP);
            btRP.setTextSize(numTextSizeLand - 6.0F);

            TextView btPlus = (TextView) findViewById(R.id.btPlus);
            btPlus.setTextSize(numTextSizeLand);

            TextView btMultiply = (TextView) findViewById(R.id.btMultiply);
            btMultiply.setTextSize(numTextSizeLand);

            TextView btMinus = (TextView) findViewById(R.id.btMinus);
            btMinus.setTextSize(numTextSizeLand);

            TextView btDiv = (TextView) findViewById(R.id.btDiv);
            btDiv.setTextSize(numTextSizeLand);

            TextView btE = (TextView) findViewById(R.id.btE);
            btE.setTextSize(numTextSizeLand);

            TextView btPi = (TextView) findViewById(R.id.btPi);
            btPi.setTextSize(numTextSizeLand);

        }
        else {
            numTextSizePort = numTextSizePort + id;

            TextView btI = (TextView) findViewById(R.id.btI);
            btI.setTextSize(numTextSizePort);

            TextView btX = (TextView) findViewById(R.id.btX);
            btX.setTextSize(numTextSizePort);

            TextView btT = (TextView) findViewById(R.id.btT);
            btT.setTextSize(numTextSizePort);

            TextView btTheta = (TextView) findViewById(R.id.btTheta);
            btTheta.setTextSize(numTextSizePort);

            TextView bt1 = (TextView) findViewById(R.id.bt1);
            bt1.setTextSize(numTextSizePort);

            TextView bt2 = (TextView) findViewById(R.id.bt2);
            bt2.setTextSize(numTextSizePort);

            TextView bt3 = (TextView) findViewById(R.id.bt3);
            bt3.setTextSize(numTextSizePort);

            TextView bt4 = (TextView) findViewById(R.id.bt4);
            bt4.setTextSize(numTextSizePort);

            TextView bt5 = (TextView) findViewById(R.id.bt5);
            bt5.setTextSize(numTextSizePort);

            TextView bt6 = (TextView) findViewById(R.id.bt6);
            bt6.setTextSize(numTextSizePort);

            TextView bt7 = (TextView) findViewById(R.id.bt7);
            bt7.setTextSize(numTextSizePort);

            TextView bt8 = (TextView) findViewById(R.id.bt8);
            bt8.setTextSize(numTextSizePort);

            TextView bt9 = (TextView) findViewById(R.id.bt9);
            bt9.setTextSize(numTextSizePort);

            TextView bt0 = (TextView) findViewById(R.id.bt0);
            bt0.setTextSize(numTextSizePort);

            TextView btPt = (TextView) findViewById(R.id.btPt);
            btPt.setTextSize(numTextSizePort);

            TextView btPower = (TextView) findViewById(R.id.btPower);
            btPower.setTextSize(numTextSizePort);

            // Same offset of 6 in portrait, so the parentheses stay smaller than the digits at
            // every step.
            TextView btLP = (TextView) findViewById(R.id.btLP);
            btLP.setTextSize(numTextSizePort - 6.0F);

            TextView btRP = (TextView) findViewById(R.id.btRP);
            btRP.setTextSize(numTextSizePort - 6.0F);

            TextView btPlus = (TextView) findViewById(R.id.btPlus);
            btPlus.setTextSize(numTextSizePort);

            TextView btMultiply = (TextView) findViewById(R.id.btMultiply);
            btMultiply.setTextSize(numTextSizePort);

            TextView btMinus = (TextView) findViewById(R.id.btMinus);
            btMinus.setTextSize(numTextSizePort);

            TextView btDiv = (TextView) findViewById(R.id.btDiv);
            btDiv.setTextSize(numTextSizePort);

            TextView btE = (TextView) findViewById(R.id.btE);
            btE.setTextSize(numTextSizePort);

            TextView btPi = (TextView) findViewById(R.id.btPi);
            btPi.setTextSize(numTextSizePort);

        }

    }



}
