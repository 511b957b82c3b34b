/*
 * Long-press handler that inserts the text E( through Calculator.insertText, with no argument and
 * no closing parenthesis.
 */
package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

public final class InsertPowerOfTenLongClick implements View.OnLongClickListener {
	public final Calculator calculator;

	public InsertPowerOfTenLongClick(Calculator calculator) {
		this.calculator = calculator;
	}

	@Override
	public final boolean onLongClick(View v) {
		// Long press inserts only the two characters E( rather than a complete call.
		calculator.insertText("E(");
		return true;
	}
}
