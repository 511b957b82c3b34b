/*
 * Gives another row of trig or hyperbolic keys the same long press: font-size mode grows the trig
 * key text with a vibration, and at any other time the key's label is graphed as a function of x
 * on (-∞, ∞).
 */
package app.calc.input;

import android.view.View;
import android.widget.Button;

import com.syrotec.calculator.graphcalc.Calculator;

public final class TrigHypRow4GraphLongClick implements View.OnLongClickListener {
	public final Calculator calculator;

	public TrigHypRow4GraphLongClick(Calculator calculator) {
		this.calculator = calculator;
	}

	@Override
	public final boolean onLongClick(View view) {
		if (calculator.fontSizeSettingMode) {
			calculator.adjustTrigTextSize(1);
			calculator.vibrate(70);
		} else {
			CharSequence functionName = ((Button) view).getText();
			int graphMode = Calculator.graphMode;

			// graphMode is switched to 1 for the load and put back after it. The label is
			// prefixed, so acsc loads acsc(x)intvl=(-∞, ∞).
			Calculator.graphMode = 1;
			calculator.loadExpression(functionName + "(x)intvl=(-\u221e, \u221e)");
			Calculator.graphMode = graphMode;
		}
		// True consumes the long press in both branches.
		return true;
	}
}
