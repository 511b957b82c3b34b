/*
 * Long-press handler that changes nothing unless the calculator's fontSizeSettingMode is on. In
 * that mode it passes -1 to adjustTrigTextSize and then calls vibrate(70) as feedback for the
 * change.
 */
package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

public final class CommaLongClick implements View.OnLongClickListener {
	public final Calculator calculator;

	public CommaLongClick(Calculator calculator) {
		this.calculator = calculator;
	}

	@Override
	public final boolean onLongClick(View view) {
		// Counterpart of the trig and function rows (the *RowGraphLongClick classes): in font-size
		// setting mode it shrinks their text one step. The press is consumed either way.
		if (calculator.fontSizeSettingMode) {
			calculator.adjustTrigTextSize(-1);
			calculator.vibrate(70);
		}
		return true;
	}
}
