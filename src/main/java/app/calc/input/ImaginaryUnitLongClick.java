/*
 * Long-press handler that types the imaginary unit into the calculator's input field. It replaces
 * any selected text with one character, j or i, chosen by the static isJforI flag at press time.
 */
package app.calc.input;

import android.text.Editable;
import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

public final class ImaginaryUnitLongClick implements View.OnLongClickListener {

    public final Calculator calculator;

    public ImaginaryUnitLongClick(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public final boolean onLongClick(View view) {
        Calculator calculator = this.calculator;
        // A backward selection reverses start and end, so min and max order them; an empty
        // selection inserts at the cursor.
        int selectionStart = calculator.inputField.getSelectionStart();
        int selectionEnd = calculator.inputField.getSelectionEnd();
        // getText returns the field's live Editable, so replace edits the field directly. For
        // example, with a+b in the field and b selected (2 to 3), the text becomes a+i.
        Editable text = calculator.inputField.getText();
        // isJforI chooses whether j or i replaces the selection.
        if (Calculator.isJforI) {
            text.replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd), "j");
        } else {
            text.replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd), "i");
        }

        return true;
    }
}
