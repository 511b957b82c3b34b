/*
 * Long-press handler for a trig or hyperbolic key. In font-size setting mode it enlarges the trig
 * key text one step and vibrates; otherwise it graphs the key's function over the whole real line.
 */
package app.calc.input;

import android.view.View;
import android.widget.Button;

import com.syrotec.calculator.graphcalc.Calculator;

public final class TrigHypRow3GraphLongClick implements View.OnLongClickListener {
	public final Calculator calculator;

	public TrigHypRow3GraphLongClick(Calculator calculator) {
		this.calculator = calculator;
	}

	@Override
	public final boolean onLongClick(View view) {
		if (calculator.fontSizeSettingMode) {
			calculator.adjustTrigTextSize(1);
			calculator.vibrate(70);
		} else {
			// The view must be a Button, because its label becomes the function name.
			CharSequence functionName = ((Button) view).getText();
			int graphMode = Calculator.graphMode;

			// graphMode is held at 1 only around loadExpression, then reset. Label asin, for
			// example, loads asin(x)intvl=(-∞, ∞).
			Calculator.graphMode = 1;
			calculator.loadExpression(functionName + "(x)intvl=(-\u221e, \u221e)");
			Calculator.graphMode = graphMode;
		}
		return true;
	}
}
