/*
 * Thin adapter from View.OnLongClickListener to Calculator.insertAC_Long. Because the method
 * receives the view, the same calculator method is shared by every key that registers one of these
 * listeners.
 */
package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

public final class Digit6ReciprocalLongClick implements View.OnLongClickListener {
    public final Calculator calculator;

    public Digit6ReciprocalLongClick(Calculator calculator) {
        this.calculator = calculator;
    }

    /**
     * Forwards the pressed view to insertAC_Long and consumes the press.
     */
    @Override
    public final boolean onLongClick(View view) {
        calculator.insertAC_Long(view);
        return true;
    }
}
