/*
 * Long-press listener that can be attached to more than one key, since it forwards whichever view
 * was pressed to Calculator.insertAC_Long.
 */
package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

public final class ReciprocalLongClick implements View.OnLongClickListener {
	public final Calculator calculator;

	public ReciprocalLongClick(Calculator calculator) {
		this.calculator = calculator;
	}

	@Override
	public final boolean onLongClick(View view) {
		// On 4 and 7 insertAC_Long inserts (1/4) or (1/7), on ÷ it inserts (180/π); true suppresses the click.
		calculator.insertAC_Long(view);
		return true;
	}
}
