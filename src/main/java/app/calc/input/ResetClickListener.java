package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

/**
 * A click calls vibrate(70) and resets the panel given at construction, not the view that was
 * clicked.
 */
public final class ResetClickListener implements View.OnClickListener {
	public final Calculator calculator;
	public final InputPanel panel;

	public ResetClickListener(InputPanel panel, Calculator calculator) {
		this.panel = panel;
		this.calculator = calculator;
	}

	@Override
	public final void onClick(View v) {
		calculator.vibrate(70);
		panel.resetPanel();
	}
}
