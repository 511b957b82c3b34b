/*
 * Long-press handler for the second trig/hyperbolic row. In font-size setting mode it enlarges the
 * trig text one step with vibrate(70). Otherwise it turns the button label into a graph over all
 * real x. The static Calculator.graphMode is shared, so it is saved and put back around the load.
 */
package app.calc.input;

import android.view.View;
import android.widget.Button;

import com.syrotec.calculator.graphcalc.Calculator;

public final class TrigHypRow2GraphLongClick implements View.OnLongClickListener {
	public final Calculator calculator;

	public TrigHypRow2GraphLongClick(Calculator calculator) {
		this.calculator = calculator;
	}

	@Override
	public final boolean onLongClick(View view) {
		if (calculator.fontSizeSettingMode) {
			calculator.adjustTrigTextSize(1);
			calculator.vibrate(70);
		} else {
			CharSequence functionName = ((Button) view).getText();
			int mode = Calculator.graphMode;

			// graphMode is forced to 1 only for this load and restored right after. A key labelled
			// csc loads csc(x)intvl=(-∞, ∞).
			Calculator.graphMode = 1;
			calculator.loadExpression(functionName + "(x)intvl=(-\u221e, \u221e)");
			Calculator.graphMode = mode;
		}
		return true;
	}
}
