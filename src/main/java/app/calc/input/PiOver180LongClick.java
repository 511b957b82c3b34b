/*
 * Gives the pressed view to Calculator.insertAC_Long, so this key shares the calculator's
 * long-press insertion path with the digit and reciprocal keys.
 */
package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

public final class PiOver180LongClick implements View.OnLongClickListener {
    public final Calculator calc;
    
    public PiOver180LongClick(Calculator calc) {
        this.calc = calc;
    }
	
    @Override
	public final boolean onLongClick(View v) {
		// Passes the pressed view to insertAC_Long. Returning true consumes the press.
		calc.insertAC_Long(v);
		return true;
	}
}
