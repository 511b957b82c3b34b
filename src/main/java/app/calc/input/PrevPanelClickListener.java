/*
 * Click handler that steps the selection one panel up. With selectedIndex 0 it evaluates panel 0
 * again; with index 3 it focuses panel 2 before evaluating it.
 */
package app.calc.input;

import android.view.View;

public final class PrevPanelClickListener implements View.OnClickListener {
	public final PanelList panels;

	public PrevPanelClickListener(PanelList panels) {
		this.panels = panels;
	}

	@Override
	public final void onClick(View v) {
		// Selects the panel above the selected one (the first stays selected) and evaluates it.
		InputPanel panel = panels.get(Math.max(PanelList.selectedIndex - 1, 0));
		panel.expressionField.requestFocus();
		panel.evaluate();
	}
}
