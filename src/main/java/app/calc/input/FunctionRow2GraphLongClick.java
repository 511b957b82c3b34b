/*
 * Long-press handler for the second function row, with the same flow as the first row's. Font-size
 * mode enlarges the trig and function text one step, followed by vibrate(70). At any other time
 * the button label is applied to x over the whole real line and loaded as a graph, with graphMode
 * forced to 1.
 */
package app.calc.input;

import android.view.View;
import android.widget.Button;

import com.syrotec.calculator.graphcalc.Calculator;

public final class FunctionRow2GraphLongClick implements View.OnLongClickListener {
	public final Calculator calculator;

	public FunctionRow2GraphLongClick(Calculator calculator) {
		this.calculator = calculator;
	}

	@Override
	public final boolean onLongClick(View view) {
		if (calculator.fontSizeSettingMode) {
			calculator.adjustTrigTextSize(1);
			calculator.vibrate(70);
		} else {
			// The cast requires the listener to be attached to a Button; other view types throw
			// ClassCastException.
			CharSequence functionName = ((Button) view).getText();
			int graphMode = Calculator.graphMode;

			// Only this load runs with graphMode 1; the previous mode comes back afterwards. A
			// label abs yields abs(x)intvl=(-∞, ∞).
			Calculator.graphMode = 1;
			calculator.loadExpression(functionName + "(x)intvl=(-\u221e, \u221e)");
			Calculator.graphMode = graphMode;
		}
		return true;
	}
}
