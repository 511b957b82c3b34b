/*
 * Long-press handler that calls vibrate(70). In font-size setting mode it zooms the calculator up
 * one step; otherwise it shows the constants for the pressed view.
 */
package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

public final class ConstantsLongClick implements View.OnLongClickListener {
	public final Calculator calculator;

	public ConstantsLongClick(Calculator calculator) {
		this.calculator = calculator;
	}

	@Override
	public final boolean onLongClick(View v) {
		calculator.vibrate(70);
		if (calculator.fontSizeSettingMode) {
			calculator.zoomCalc(1);
		} else {
			calculator.showConstants(v);
		}
		// Returning true consumes the long press, so no click follows.
		return true;
	}
}
