/*
 * Long-press handler for the first function row. In font-size setting mode it passes +1 to
 * adjustTrigTextSize and calls vibrate(70). Otherwise it builds a graph expression from the
 * button's label and loads it with the static graphMode set to 1 for the duration of the load.
 */
package app.calc.input;

import android.view.View;
import android.widget.Button;

import com.syrotec.calculator.graphcalc.Calculator;

public final class FunctionRow1GraphLongClick implements View.OnLongClickListener {
	public final Calculator calculator;

	public FunctionRow1GraphLongClick(Calculator calculator) {
		this.calculator = calculator;
	}

	@Override
	public final boolean onLongClick(View view) {
		if (calculator.fontSizeSettingMode) {
			calculator.adjustTrigTextSize(1);
			calculator.vibrate(70);
		} else {
			// The cast means this listener must sit on a Button or a subclass; any other view
			// throws ClassCastException here.
			CharSequence functionName = ((Button) view).getText();
			int graphMode = Calculator.graphMode;

			// The load sees graphMode 1 while the user's mode is saved and restored. Label ln
			// gives ln(x)intvl=(-∞, ∞).
			Calculator.graphMode = 1;
			calculator.loadExpression(functionName + "(x)intvl=(-\u221e, \u221e)");
			Calculator.graphMode = graphMode;
		}
		return true;
	}
}
