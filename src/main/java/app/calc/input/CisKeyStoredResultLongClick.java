/*
 * Maps a long press on its key to the calculator's stored-result display. The branch reads the
 * static isMultiInputPane flag at press time, so it follows the current pane mode.
 */
package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

public final class CisKeyStoredResultLongClick implements View.OnLongClickListener {
	public final Calculator calculator;

	public CisKeyStoredResultLongClick(Calculator calculator) {
		this.calculator = calculator;
	}

	@Override
	public final boolean onLongClick(View view) {
		calculator.showStoredResult();
		// The stored result is always shown; the result view only in multi-input pane mode.
		if (Calculator.isMultiInputPane) {
			calculator.showResultView();
		}
		return true;
	}
}
