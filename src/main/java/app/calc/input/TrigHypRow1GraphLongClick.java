/*
 * Long-press handler for the first trig/hyperbolic row, with the same flow as the function rows.
 * With fontSizeSettingMode on, it steps the trig text up through adjustTrigTextSize(1) and
 * vibrate(70). Otherwise it loads a graph of the button's label applied to x over (-∞, ∞).
 */
package app.calc.input;

import android.view.View;
import android.widget.Button;

import com.syrotec.calculator.graphcalc.Calculator;

public final class TrigHypRow1GraphLongClick implements View.OnLongClickListener {
	public final Calculator calculator;

	public TrigHypRow1GraphLongClick(Calculator calculator) {
		this.calculator = calculator;
	}

	@Override
	public final boolean onLongClick(View view) {
		if (calculator.fontSizeSettingMode) {
			calculator.adjustTrigTextSize(1);
			calculator.vibrate(70);
		} else {
			// The cast requires a Button view; any other view type throws ClassCastException.
			CharSequence functionName = ((Button) view).getText();
			int mode = Calculator.graphMode;

			// graphMode is set to 1 just for loading and then restored. The button text becomes
			// the function name, e.g. cos gives cos(x)intvl=(-∞, ∞).
			Calculator.graphMode = 1;
			calculator.loadExpression(functionName + "(x)intvl=(-\u221e, \u221e)");
			Calculator.graphMode = mode;
		}
		return true;
	}
}
