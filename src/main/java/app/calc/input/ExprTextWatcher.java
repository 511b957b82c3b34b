/*
 * Listens to edits of one panel's expression field. Each edit clears the Calculator's error
 * message, recalculates, clears the field error, shows the expression log panel and may uncheck
 * the graph checkbox. After the edit, the text is checked for '///' or '+++' anywhere in it.
 * Either one opens the result view, and '+++' also appends the screen size, resolution and density
 * to the output.
 */
package app.calc.input;

import android.text.Editable;
import android.text.TextWatcher;

import com.syrotec.calculator.graphcalc.Calculator;

public class ExprTextWatcher implements TextWatcher {

	public final InputPanel panel;

	public ExprTextWatcher(InputPanel panel) {
		this.panel = panel;
	}

	@Override
	public void afterTextChanged(Editable s) {
		panel.expressionField.setError(null);
		
		if (s.toString().contains("///"))
		{											
			panel.calc.showResultView();
		}
		else if (s.toString().contains("+++")) {
			panel.calc.showResultView();
			
			String dimensions = "Width  = " + ExpressionSolver.formatDecimal(Calculator.screenWidthDp, 2) + " dp"
							+ "\nHeight = " + ExpressionSolver.formatDecimal(Calculator.screenHeightDp, 2) + " dp"
							+ "\n\nResolution = " + Calculator.screenWidthPx + " x "	+ Calculator.screenHeightPx
							+ "\nPixels/inch = " + panel.calc.density160Px
							+ "\n\nDensity = " + Calculator.densityScale;
			// The block is appended, not replaced, so each further edit while '+++' is still in
			// the text adds another copy.
			panel.calc.outputView.append("\n---------------\n" + dimensions);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		panel.calc.errorMessage = "";
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		panel.calc.errorMessage = "";
		
		InputPanel focusPanel = panel;
		
		focusPanel.calc.recalculate();

		// empties out any Error warning
		focusPanel.expressionField.setError(null);
		focusPanel.calc.showExpLogPanel();

		// unchecks the checkbox when the help button shows "?" or the
		// expression right of the equals sign is not valid
		if (focusPanel.checkBox.isChecked()) {
			// The checkbox stays checked only while the help button shows something other than '?'
			// and isUnsolvable() returns false.
			if (focusPanel.helpButton.getText().toString().trim().equals("?"))
				focusPanel.checkBox.setChecked(false);
			else if (focusPanel.isUnsolvable())
				focusPanel.checkBox.setChecked(false);
		}
	}
}
