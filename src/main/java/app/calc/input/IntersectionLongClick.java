/*
 * Long-press handler that hands off to Calculator.showIntersection. It keeps only the Calculator
 * reference and does no checks, so any state requirements belong to showIntersection.
 */
package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

public final class IntersectionLongClick implements View.OnLongClickListener {
	public final Calculator calculator;

	public IntersectionLongClick(Calculator calculator) {
		this.calculator = calculator;
	}

	@Override
	public final boolean onLongClick(View v) {
		// Long press shows intersections; returning true suppresses the normal click.
		calculator.showIntersection();
		return true;
	}
}
