/*
 * Click handler that re-applies the panel list's layout for the current orientation:
 * setHorizontalLayout in landscape, setVerticalLayout otherwise. It first calls vibrate(70) on the
 * Calculator reached through panels.calc.
 */
package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

public final class ResetPanelsClickListener implements View.OnClickListener {
	public final PanelList panels;

	public ResetPanelsClickListener(PanelList panels) {
		this.panels = panels;
	}

	@Override
	public final void onClick(View v) {
		// Puts the input window back to its default share of the screen (saved as
		// isReset_land / isReset_port).
		panels.calc.vibrate(70);
		if (Calculator.isLandscape) {
			panels.setHorizontalLayout();
		} else {
			panels.setVerticalLayout();
		}
	}
}
