/*
 * Long-pressing the bound view moves the cursor of the calculator's input field to the start of
 * its text and consumes the event.
 */
package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

public final class HomeCursorLongClick implements View.OnLongClickListener {

    public final Calculator calculator;

    public HomeCursorLongClick(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public final boolean onLongClick(View view) {
        calculator.inputField.setSelection(0);
        return true;
    }
}
