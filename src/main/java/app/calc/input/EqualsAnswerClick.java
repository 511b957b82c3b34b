package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

/**
 * Click handler for a panel's equals/answer button. If the expression field shows an error, the
 * click only clears it and vibrates. Otherwise the panel becomes the selected one and the
 * calculator's onClick_eqAns runs.
 */
public final class EqualsAnswerClick implements View.OnClickListener {
	public final InputPanel panel;
	public final Calculator calculator;

	public EqualsAnswerClick(InputPanel panel, Calculator calculator) {
		this.panel = panel;
		this.calculator = calculator;
	}

	@Override
	public final void onClick(View v) {
		if (panel.expressionField.getError() != null) {
			panel.expressionField.setError(null);
			panel.calc.vibrate(70);
		} else {
			// The selection is updated before the calculator handler is called.
			PanelList.selectedIndex = panel.panelList.indexOf(panel);
			panel.calc.onClick_eqAns(v);
		}
	}
}
