/*
 * Click handler for a panel list's add button. It calls vibrate(70), asks the InputPanel to add a
 * panel after itself, and disables that panel's add button. It then posts EnableButtonRunnable on
 * a new Handler to run 500 ms later.
 */
package app.calc.input;

import android.os.Handler;
import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

public final class AddPanelClick implements View.OnClickListener {
	public final Calculator calculator;
	public final InputPanel panel;

	public AddPanelClick(InputPanel panel, Calculator calculator) {
		this.panel = panel;
		this.calculator = calculator;
	}
	
	@Override
	public final void onClick(View v) {
		calculator.vibrate(70);
		try {
			panel.addPanelAfter();
			// The add button stays disabled until EnableButtonRunnable runs 500 ms later; if
			// addPanelAfter throws, the button is never disabled.
			panel.addButton.setEnabled(false);
		} catch (Exception e) {
			// A failed add is only printed, and control still reaches the delayed re-enable below.
			e.printStackTrace();
		}
		// re-enable the button after a short pause to avoid repeated taps
		new Handler().postDelayed(new EnableButtonRunnable(panel), 500L);
	}
}
