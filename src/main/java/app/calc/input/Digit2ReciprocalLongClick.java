/*
 * Passes the pressed view to the calculator's shared insertAC_Long method, which several other
 * long-press listeners here also call. It stores only the Calculator.
 */
package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

public final class Digit2ReciprocalLongClick implements View.OnLongClickListener {
	public final Calculator calculator;

	public Digit2ReciprocalLongClick(Calculator calculator) {
		this.calculator = calculator;
	}

	@Override
	public final boolean onLongClick(View view) {
		calculator.insertAC_Long(view);
		// Returning true consumes the long press so no ordinary click follows it.
		return true;
	}
}
