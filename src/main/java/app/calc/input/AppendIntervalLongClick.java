/*
 * Binds a long press to Calculator.appendInterval, holding only the Calculator passed to the
 * constructor and doing no checks of its own.
 */
package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

public final class AppendIntervalLongClick implements View.OnLongClickListener {
	public final Calculator calculator;

	public AppendIntervalLongClick(Calculator calculator) {
		this.calculator = calculator;
	}

	@Override
	public final boolean onLongClick(View v) {
		// A long press calls appendInterval and consumes the event.
		calculator.appendInterval();
		return true;
	}
}
