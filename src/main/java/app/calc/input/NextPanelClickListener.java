/*
 * Click handler that steps the selection one panel down using the static PanelList.selectedIndex.
 * It needs at least one panel; with 5 panels and index 4, it stays on panel 4 and evaluates it
 * again.
 */
package app.calc.input;

import android.view.View;

public final class NextPanelClickListener implements View.OnClickListener {
	public final PanelList panels;

	public NextPanelClickListener(PanelList panels) {
		this.panels = panels;
	}

	@Override
	public final void onClick(View v) {
		// Selects the panel below the selected one (the last stays selected) and evaluates it.
		InputPanel panel = panels.get(Math.min(PanelList.selectedIndex + 1, panels.size() - 1));
		panel.expressionField.requestFocus();
		panel.evaluate();
	}
}
