/*
 * Gives the key a second role only in font-size setting mode, where it calls zoomCalc(-1) exactly
 * as ArrowRightLongClick does. Outside that mode the press is swallowed with no effect.
 */
package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

public final class DotLongClick implements View.OnLongClickListener {
	public final Calculator calculator;

	public DotLongClick(Calculator calculator) {
		this.calculator = calculator;
	}

	@Override
	public final boolean onLongClick(View v) {
		// Shrinks the calculator one step, only in font-size setting mode; the press is always
		// consumed.
		if (calculator.fontSizeSettingMode) {
			calculator.zoomCalc(-1);
		}
		return true;
	}
}
