/*
 * Delegates its key's long press to the calculator's insertAC_Long, passing the view along. The
 * calculator reference is fixed at construction, and the listener keeps no other state.
 */
package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

public final class Digit8ReciprocalLongClick implements View.OnLongClickListener {
	public final Calculator calculator;

	public Digit8ReciprocalLongClick(Calculator calculator) {
		this.calculator = calculator;
	}

	@Override
	public final boolean onLongClick(View view) {
		// insertAC_Long inserts the reciprocal (1/8) at the cursor; true stops a following click.
		calculator.insertAC_Long(view);
		return true;
	}
}
