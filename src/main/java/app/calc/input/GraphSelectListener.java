package app.calc.input;

import android.widget.CompoundButton;
import android.widget.Toast;

/**
 * Vets a panel's graph checkbox when it changes. A check is undone, with a toast, if the
 * expression is empty, contains i or j, is in error, or has an invalid interval. Unchecking passes
 * without tests.
 */
public final class GraphSelectListener implements CompoundButton.OnCheckedChangeListener {
	public final InputPanel panel;

	public GraphSelectListener(InputPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
		String text;

		// isLocked is raised while the handler runs and lowered at its end.
		panel.isLocked = true;
		// While the panel is being edited, nothing is checked and the box keeps the state the user
		// gave it.
		if (!panel.isEditing) {
			panel.expressionField.requestFocus();
			// The panel is evaluated before the checks below read its text, its help button and
			// its interval.
			panel.evaluate();
			if (isChecked) {
				text = InputPanel.getTrimmedText(panel.expressionField);
				if (text.equals("")) {
					panel.checkBox.setChecked(false);
					Toast.makeText(panel.getContext(),
								   "Empty Expressions cannot be selected for Graphing/finding Intersections.", Toast.LENGTH_SHORT)
							.show();
				} else if (ExpressionSolver.containsVariable(text, "ij")) {
					// This branch is reached when containsVariable finds i or j in the text.
					Toast.makeText(panel.getContext(),
								   "Expressions containing imaginary unit cannot be selected for Graphing/finding Intersections.",
								   Toast.LENGTH_SHORT)
							.show();
					panel.checkBox.setChecked(false);
				} else if (panel.helpButton.getText().equals("?")) {
					// A help button reading "?" is treated as the panel's error state.
					Toast.makeText(panel.getContext(),
								   "Expressions in error state cannot be selected for Graphing/finding Intersections.",
								   Toast.LENGTH_SHORT)
							.show();
					panel.checkBox.setChecked(false);
				} else {
					// In Android, setChecked(true) on a box that is already checked fires no
					// change event, so this does not re-enter the listener.
					panel.checkBox.setChecked(true);
					if (panel.checkBox.isChecked()) {
						panel.calc.formatInterval(true);
					}
					// The interval check comes last, after formatInterval(true) has run on the
					// calculator.
					if (panel.isUnsolvable()) {
						Toast.makeText(panel.getContext(),
									   "Expressions with invalid intervals cannot be selected for Graphing/finding Intersections.",
									   Toast.LENGTH_SHORT)
								.show();
						panel.checkBox.setChecked(false);
					}
				}
			}
		}
		panel.isLocked = false;
	}
}
