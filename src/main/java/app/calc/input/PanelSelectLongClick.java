package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

/**
 * Long press on a panel first stores the expression of the currently selected panel. If the
 * pressed panel is a different one, it becomes selected, Calculator.lastOperand is inserted and
 * its field takes focus.
 */
public final class PanelSelectLongClick implements View.OnLongClickListener {
	public final InputPanel input;

	public PanelSelectLongClick(InputPanel input) {
		this.input = input;
	}

	@Override
	public final boolean onLongClick(View v) {
		// This is read before selectedIndex changes, so the stored expression belongs to the
		// previously selected panel.
		InputPanel currentInput = input.panelList.get(PanelList.selectedIndex);

		input.calc.storeExpression(currentInput);
		if (PanelList.selectedIndex != input.panelList.indexOf(input)) {
			PanelList.selectedIndex = input.panelList.indexOf(input);
			input.calc.insertText(Calculator.lastOperand);
			input.expressionField.requestFocus();
		}
		return true;
	}
}
