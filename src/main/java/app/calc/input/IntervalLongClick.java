/*
 * Long-press handler that sets the input field's cursor to the length of getCurrentExpression().
 * With a current expression of x^2 the cursor goes to index 3, and any text after that index is
 * left untouched.
 */
package app.calc.input;

import android.view.View;
import android.widget.EditText;

import com.syrotec.calculator.graphcalc.Calculator;

public final class IntervalLongClick implements View.OnLongClickListener {
	public final Calculator calculator;

	public IntervalLongClick(Calculator calculator) {
		this.calculator = calculator;
	}

	@Override
	public final boolean onLongClick(View view) {
		EditText textField = calculator.inputField;

		// The selection index is the current expression's length, so inputField must hold at least
		// that many characters.
		textField.setSelection(calculator.getCurrentExpression().length());
		return true;
	}
}
