package com.syrotec.calculator.graphcalc;

import android.text.Editable;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.calc.input.CalcInputField;
import app.calc.input.ExpressionSolver;
import java.util.Locale;

public class Calculator extends AppCompatActivity {
    public static boolean isLandscape;
    public static boolean isShiftOn;
    /**
     * These are static, so they are shared by all instances and outlive any single activity.
     */
    public static String lastAnswer = "";
    public static String lastOperand = "";
    public static int savedState = 0;

    //reference to menu
    public Menu optionsMenu;

    public boolean fontSizeSettingMode = false;
    public float baseScale;
    public float intervalTextSizeLand;

    public LinearLayout calcLeftLayout;
    public LinearLayout belowInputWindowLayout;
    public LinearLayout bottomLayout;
    public LinearLayout rightLayout;

    public TextView labelView;
    public Button actionButton;

    public int TrigColor, InvTrigColor, HypColor;
    public boolean HypInv, HypChecked;
    public boolean InvX;

    public boolean advancedShown;
    public boolean InvMode;
    public CalcInputField inputField;
    public TextView errorView;
    public TextView display;
    public int StoColor;

    //hex colour used in the p(0) label
    public String labelColorHex = "008700";
    /**
     * This is built once from labelColorHex at construction, so later changes to labelColorHex do
     * not reach it.
     */
    public String pZeroLabel = "<html><font color=#" + labelColorHex + ">p(0) = </font>";
    public String errorMessage = "";
    public String savedInput = "";

    /**
     * Resets the trig checkboxes, shows the hyperbolic checkbox and hides the hyperbolic buttons
     */
    public void showHypRows() {
        // The checkboxes are reset first, so the labels are back to plain trig names before the
        // rows change.
        resetCheckboxes();
        findViewById(R.id.cbHyp).setVisibility(View.VISIBLE);
        // The rad panels are swapped only when InvX is unchecked.
        if (!InvX) {
            findViewById(R.id.pInvRad).setVisibility(View.GONE);
            findViewById(R.id.pRad).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.pInv_Hyp).setVisibility(View.VISIBLE);
        findViewById(R.id.btSinh).setVisibility(View.GONE);
        findViewById(R.id.btCosh).setVisibility(View.GONE);
        findViewById(R.id.btTanh).setVisibility(View.GONE);
        findViewById(R.id.btCsch).setVisibility(View.GONE);
        findViewById(R.id.btSech).setVisibility(View.GONE);
        findViewById(R.id.btCoth).setVisibility(View.GONE);
        findViewById(R.id.btASinh).setVisibility(View.GONE);
        findViewById(R.id.btACosh).setVisibility(View.GONE);
        findViewById(R.id.btATanh).setVisibility(View.GONE);
        findViewById(R.id.btACsch).setVisibility(View.GONE);
        findViewById(R.id.btASech).setVisibility(View.GONE);
        findViewById(R.id.btACoth).setVisibility(View.GONE);
    }//end method showHypRows

    /**
     * Helper method to hide vertical rows and horizontal rules related the trigonometric panel
     */
   public void hideTrigRows() {
        findViewById(R.id.vr_before_adv).setVisibility(View.GONE);
        findViewById(R.id.vr_after_vars).setVisibility(View.GONE);
        findViewById(R.id.hr_beforeNumPad).setVisibility(View.GONE);
        findViewById(R.id.hr_beforeTrans).setVisibility(View.GONE);
        findViewById(R.id.hr_beforeTrig).setVisibility(View.GONE);
        findViewById(R.id.vr_before_trig).setVisibility(View.GONE);
        findViewById(R.id.vr_after_trig).setVisibility(View.GONE);
        findViewById(R.id.hrTrig_hyp_a).setVisibility(View.GONE);
        findViewById(R.id.hr_btwnInvRad).setVisibility(View.GONE);
   }//end method hideTrigRows

    /**
     * Hides the display and the graph/derivative panel and shows the exp/log panel
     */
    public void showExpLogPanel() {
        display.setVisibility(View.GONE);
        findViewById(R.id.pGraphDer).setVisibility(View.GONE);
        findViewById(R.id.pExpLog_Abs).setVisibility(View.VISIBLE);
    }//end method showExpLogPanel

    /**
     * Helper method for updateView to handle showing and hiding rows related to the
     * trig panel.
     */
    public final void updateAdvancedRows() {
        if (advancedShown) {
            findViewById(R.id.vr_before_adv).setVisibility(View.VISIBLE);
            findViewById(R.id.vr_after_vars).setVisibility(View.VISIBLE);
            findViewById(R.id.hr_beforeNumPad).setVisibility(View.VISIBLE);
            findViewById(R.id.hr_beforeTrans).setVisibility(View.VISIBLE);
            findViewById(R.id.hr_beforeTrig).setVisibility(View.VISIBLE);
            findViewById(R.id.vr_before_trig).setVisibility(View.VISIBLE);
            // vr_after_trig stays hidden even in advanced mode.
            findViewById(R.id.vr_after_trig).setVisibility(View.GONE);
            findViewById(R.id.hrTrig_hyp_a).setVisibility(View.VISIBLE);
            findViewById(R.id.hr_btwnInvRad).setVisibility(View.VISIBLE);
        } else {
            hideTrigRows();
        }

    }

    /**
     * Method for inserting text into the expression at current cursor position.
     * @param str - character(s) to place in expression
     */
    public void insertText (CharSequence str) {
        //if shift has been pressed before insert, unpress it.
       isShiftOn = false;

        //short vibration for user feedback
        vibrate(70);

        // The editor is re-read on every insert so text goes to whichever editor getCurrentEditor
        // returns now.
        inputField = getCurrentEditor();
        int start = inputField.getSelectionStart();
        int end = inputField.getSelectionEnd();
        // The selection start can lie after its end, so the bounds are normalised before use.
        int min = Math.min(start, end);
        int max = Math.max(start, end);
        Editable editText = inputField.getText();
        //if insert is the multiplication symbol, check to see if there is one preceding and if so,
        //replace both with the multiplication operator
        String editTextString = String.valueOf(editText);
        // This guard keeps charAt(min - 1) in range when the cursor is at the start.
        if (min > 0) {
            char lastChar = editTextString.charAt(min - 1);
            boolean specialSequence = (lastChar == '*') && (str.equals("*"));
            if (specialSequence) {
                // Two '*' in a row collapse into "x". The replacement starts one character before
                // the cursor, so any selection is overwritten too, and the early return skips all
                // edge-case handling below.
                editText.replace(min - 1, max, "x");
                return;
            }
        }
        editText.replace(min, max, str);

        //EDGE CASES
        String fullText = editText.toString();
        //user may attempt to insert multiple '.' in a number
        String decString = String.valueOf('.');
        if (str.equals(decString) && (fullText.contains("..")))  {
            //replace the dots around the cursor with the last answer
            ExpressionSolver.substituteAll(getCurrentExpression(), "..", "");
            String ansString = lastAnswer;
            // fullText holds the whole expression, but the replacement always covers min-1..min+1:
            // the character before the insert and the inserted dot.
            editText.replace(min - 1, min + 1, ansString);
        }//end if a dot was inserted and there is already a dot in the expression

        //if user is trying to repeat the power operator
        String powString = "^";
        if (str.equals(powString) && (fullText.contains("^^"))) {
           String oldOperand = lastOperand;
            // Same span rule as for the dot. The doubled '^' becomes the last operand wrapped in
            // parentheses.
            editText.replace(min - 1, min + 1, ExpressionSolver.wrapInParentheses(oldOperand));
        }

        //if user is trying to repeat enter multiple commas for function arg separators
        if (str.equals(", ") && (fullText.contains(", ,"))) {
            // Inserting ", " after ", " spans three characters back from min+1. Both comma checks
            // read fullText as it was before either replacement, so both can fire on one insert.
            editText.replace(min - 2, min + 1, "; ");
        }
        if (str.equals(", ") && (fullText.contains(",,"))) {
            editText.replace(min - 1, min + 1, "; ");
        }

        //if a function button was pressed, shift cursor to within parentheses
       if (str.toString().endsWith("()")) {
           // Moving the cursor back one character puts it between the parentheses. moveCursorBack
           // also vibrates, so this press vibrates twice.
           moveCursorBack();
       }
    }//end insertText method

    /**
     * Method for parsing a function with arguments in order to obtain the first argument.
     * @param operand an string representation of a function with its arguments
     * @return double value of the first argument
     */
     public double parseFirstArgument(String operand) {
        int leftParInd = operand.indexOf("(");
        String arg = operand.substring(leftParInd);
        int commaInd = arg.indexOf(',');
        // arg starts at '(', so the slice from 1 up to the first comma is the first argument. For
        // example, "f(2,3)" gives arg "(2,3)", commaInd 2, and evaluates "2". Without '(' or ','
        // the index is -1 and substring throws.
        return new ExpressionSolver(arg.substring(1, commaInd)).evaluateFormula();
    }//end method parseFirstArgument

    /**
     * Method for parsing a function with arguments in order to obtain the second argument.
     * @param argument an string representation of a function with its arguments
     * @return double value of the second argument
     */
    public double parseSecondArgument(String argument) {
        int leftParInd = argument.indexOf("(");
        String arg = argument.substring(leftParInd);
        int commaInd = arg.indexOf(',');
        // This takes the text from just after the first comma up to, but not including, the last
        // character, which is taken to be ')'. For example, "f(2,3)" gives "3", and "f(1,2,3)"
        // gives "2,3".
        return new ExpressionSolver(arg.substring(commaInd + 1, arg.length() - 1)).evaluateFormula();
    }//end method parseSecondArgument

    /**
     * Method to move cursor left one space.
     */
    public void moveCursorBack() {
        inputField = getCurrentEditor();
        int start = inputField.getSelectionStart();
        int end = inputField.getSelectionEnd();
        int min = Math.min(start, end);
        //move cursor left one space
        if (min > 0) {
            EditText editor = inputField;
            // A selection collapses to a single cursor one place left of its lower bound.
            editor.setSelection(min - 1);
        }
        //short vibration for user feedback
        vibrate(70);
    }

    /**
     * Method that strips inverse prefix, 'a', from trig function button labels.  Called when inverse boxes being
     * unchecked
     */
    public final void stripInversePrefix() {
        Button btCos = findViewById(R.id.btCos);
        // Only the cos label decides whether the prefix is present. All listed labels are assumed
        // to share that state, and every one loses its first character.
        char c = btCos.getText().charAt(0);
        //if first character of cosine button is 'a', strip back.
        if (c != 'a')   return;
        Button btSin = findViewById(R.id.btSin);
        //if it is an 'a', strip from both sin and cosine
        CharSequence temp = btSin.getText();
        btSin.setText(temp.subSequence(1, temp.length()));
        btSin.setTextColor(TrigColor);

        temp = btCos.getText();
        btCos.setText(temp.subSequence(1, temp.length()));
        btCos.setTextColor(TrigColor);

        Button btTan = findViewById(R.id.btTan);
        temp = btTan.getText();
        btTan.setText(temp.subSequence(1, temp.length()));
        btTan.setTextColor(TrigColor);

        Button btCsc = findViewById(R.id.btCsc);
        temp = btCsc.getText();
        btCsc.setText(temp.subSequence(1, temp.length()));
        btCsc.setTextColor(TrigColor);

        Button btSec = findViewById(R.id.btSec);
        temp = btSec.getText();
        btSec.setText(temp.subSequence(1, temp.length()));
        btSec.setTextColor(TrigColor);

        Button btCot = findViewById(R.id.btCot);
        temp = btCot.getText();
        btCot.setText(temp.subSequence(1, temp.length()));
        btCot.setTextColor(TrigColor);

        Button btSinh = findViewById(R.id.btSinh);
        temp = btSinh.getText();
        btSinh.setText(temp.subSequence(1, temp.length()));
        btSinh.setTextColor(HypColor);

        Button btCosh = findViewById(R.id.btCosh);
        temp = btCosh.getText();
        btCosh.setText(temp.subSequence(1, temp.length()));
        btCosh.setTextColor(HypColor);

        Button btTanh = findViewById(R.id.btTanh);
        temp = btTanh.getText();
        btTanh.setText(temp.subSequence(1, temp.length()));
        btTanh.setTextColor(HypColor);

        Button btCsch = findViewById(R.id.btCsch);
        temp = btCsch.getText();
        btCsch.setText(temp.subSequence(1, temp.length()));
        btCsch.setTextColor(HypColor);

        Button btSech = findViewById(R.id.btSech);
        temp = btSech.getText();
        btSech.setText(temp.subSequence(1, temp.length()));
        btSech.setTextColor(HypColor);

        Button btCoth = findViewById(R.id.btCoth);
        temp = btCoth.getText();
        btCoth.setText(temp.subSequence(1, temp.length()));
        btCoth.setTextColor(HypColor);

        CheckBox cbHyp = findViewById(R.id.cbHyp);

        //if hyperbolic mode is still checked, restore the hyperbolic colour
        if (!isLandscape && !InvX && !InvMode && cbHyp.isChecked()) setTrigTextColor(HypColor);
        else if (isLandscape && !HypInv && !HypChecked && cbHyp.isChecked()) setTrigTextColor(HypColor);
    }//end method stripInversePrefix

    /**
     * Method that strips hyperbolic suffix, 'h', from trig function button labels.  Called when
     * hyperbolic checkbox being unchecked. Checks the last character of the cosine button label,
     * trimmed of surrounding spaces.
     */
    public void stripHypSuffix() {
        Button btCos = findViewById(R.id.btCos);
        String tempStr = btCos.getText().toString().trim();
        // Only the cos label, trimmed, is checked. Every listed label then loses its last
        // character.
        if (!tempStr.endsWith("h")) return;

        //strip suffix
        Button btSin = findViewById(R.id.btSin);
        CharSequence temp = btSin.getText();
        btSin.setText(temp.subSequence(0, temp.length() - 1));
        btSin.setTextColor(TrigColor);

        temp = btCos.getText();
        btCos.setText(temp.subSequence(0,temp.length()-1));
        btCos.setTextColor(TrigColor);

        Button btTan = findViewById(R.id.btTan);
        temp = btTan.getText();
        btTan.setText(temp.subSequence(0, temp.length() - 1));
        btTan.setTextColor(TrigColor);

        Button btCsc = findViewById(R.id.btCsc);
        temp = btCsc.getText();
        btCsc.setText(temp.subSequence(0, temp.length() - 1));
        btCsc.setTextColor(TrigColor);

        Button btSec = findViewById(R.id.btSec);
        temp = btSec.getText();
        btSec.setText(temp.subSequence(0,temp.length()-1));
        btSec.setTextColor(TrigColor);

        Button btCot = findViewById(R.id.btCot);
        temp = btCot.getText();
        btCot.setText(temp.subSequence(0,temp.length()-1));
        btCot.setTextColor(TrigColor);

        Button btAsin = findViewById(R.id.btASin);
        temp = btAsin.getText();
        btAsin.setText(temp.subSequence(0,temp.length()-1));
        btAsin.setTextColor(InvTrigColor);

        Button btACos = findViewById(R.id.btACos);
        temp = btACos.getText();
        btACos.setText(temp.subSequence(0,temp.length()-1));
        btACos.setTextColor(InvTrigColor);

        Button btATan = findViewById(R.id.btATan);
        temp = btATan.getText();
        btATan.setText(temp.subSequence(0,temp.length()-1));
        btATan.setTextColor(InvTrigColor);

        Button btACsc = findViewById(R.id.btACsc);
        temp = btACsc.getText();
        btACsc.setText(temp.subSequence(0,temp.length()-1));
        btACsc.setTextColor(InvTrigColor);

        Button btASec = findViewById(R.id.btASec);
        temp = btASec.getText();
        btASec.setText(temp.subSequence(0,temp.length()-1));
        btASec.setTextColor(InvTrigColor);

        Button btACot = findViewById(R.id.btACot);
        temp = btACot.getText();
        btACot.setText(temp.subSequence(0,temp.length()-1));
        btACot.setTextColor(InvTrigColor);

        CheckBox cbInv = findViewById(R.id.cbInv);


        if (!isLandscape && !InvX && !InvMode && cbInv.isChecked()) setTrigTextColor(InvTrigColor);
        else if (isLandscape &&  !HypInv&& !HypChecked&& cbInv.isChecked())setTrigTextColor(InvTrigColor);
    }//end method stripHypSuffix

    /**
     * Method for replacing 'ans' key word with variable and value
     *@param src - expression containing ans
     */
    public final String replaceAns(String src) {
        String newStr;
        if (src.contains(getString(R.string.STO)))       {
            // lastAnswer is wrapped in parentheses so it binds as one operand. For example,
            // "2*Ans" with lastAnswer "3+4" becomes "2*(3+4)". Text lacking both resource strings
            // is returned unchanged.
            newStr = src.replace("Ans", "("+ lastAnswer+")");
            return newStr;
        }

        if (src.contains(getString(R.string.ans)))       {
            newStr = src.replace("Ans", "("+ lastAnswer+")");
            return newStr;
        }

        return src;
    }//end replaceAns method

    /**
     * Unchecks the inverse and hyperbolic checkboxes and restores the trig button labels
     */
    public final void resetCheckboxes() {
        ((CheckBox) findViewById(R.id.cbInv)).setChecked(false);
        ((CheckBox) findViewById(R.id.cbInvX)).setChecked(false);
        // Order matters here. Each strip method reads the other checkbox to pick its restore
        // colour, so Inv is cleared before both strips, and Hyp is cleared only after
        // stripInversePrefix has run.
        stripInversePrefix();
        ((CheckBox) findViewById(R.id.cbHyp)).setChecked(false);
        stripHypSuffix();
    }//end method resetCheckboxes

    /**
     * Method for backspace button.  Called when backspace is pressed.
     * Deletes highlighted text, otherwise the last letter or function name before the cursor.
     */
    public void backSpace (View view) {
        //short vibration for user feedback
        vibrate(70);
        // The error view is scrolled back to its start before its text is measured.
        errorView.scrollTo(0, 0);
        resetKeypad();
        //if error view is scrolling, strip last however many characters
        final int MAX_ERROR_DISPLAY_CHARS = 15;
        // A multi-line error view with no error message is recalculated and cut to 15 characters.
        // "..." is added only past 20, so an 18-character text shows 15 characters without dots.
        if (errorView.getLineCount() > 1 && errorMessage.equals("")) {
            recalculate();
            CharSequence text = errorView.getText();
            int errorSize = text.length();
            text = text.subSequence(0, Math.min(errorSize, MAX_ERROR_DISPLAY_CHARS));
            if (errorSize > (MAX_ERROR_DISPLAY_CHARS + 5)) text = text + "...";
            errorView.setText(text);
         }
         // Any text that still wraps is replaced entirely by "...".
         if (errorView.getLineCount() > 1 ) errorView.setText("...");
        int minIndex, maxIndex, functionLength = 0;
        String tempStr;
        Editable inputEdit = inputField.getText();
        //the following block is designed to handle when a user attempts to delete past the expression

        if ((inputField.getTextAsString().equals(""))) {
            //if backspace is pressed on an empty expression, restore the saved input
            inputEdit.append(savedInput);
            savedInput = "";
            return;
        }

        //Delete one character at start index or highlighted text
        minIndex = Math.min(inputField.getSelectionStart(), inputField.getSelectionEnd());
        maxIndex = Math.max(inputField.getSelectionStart(), inputField.getSelectionEnd());
        tempStr = "" + inputEdit.subSequence(0,maxIndex);
        // A trailing 'E' is always deleted as one character, without checking function names.
        if (!tempStr.endsWith("E")) {
            for (String function : ExpressionSolver.functionNames) {
                // The match ignores case via Locale.US. The first name in functionNames that
                // matches wins, so a short name listed before a longer one with the same ending
                // removes only part of the longer name.
                if (tempStr.toLowerCase(Locale.US).endsWith(function)) {
                    functionLength = function.length();
                    break;
                }
            }
        } else functionLength = 1;
        //if no function name precedes the cursor, delete a single character
        if (functionLength == 0) functionLength = 1;
        // functionLength never exceeds maxIndex, because tempStr ends with the matched name.
        if ((minIndex == maxIndex) && (minIndex > 0))inputEdit.replace(maxIndex - functionLength, maxIndex, "");
        // A selection is deleted whole, whatever function names it holds.
        if (minIndex < maxIndex) inputEdit.replace(minIndex , maxIndex, "");

    }//end method backSpace
}//end Calculator class
