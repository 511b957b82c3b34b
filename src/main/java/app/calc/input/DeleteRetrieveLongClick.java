package app.calc.input;

import android.view.View;
import android.widget.Toast;

import com.syrotec.calculator.graphcalc.Calculator;
import com.syrotec.calculator.graphcalc.R;

/**
 * Long press on delete restores the text of the last deleted panel. It relies on shared static
 * state: Calculator.deletedPanelText, InputPanel.deletedIndex and InputPanel.deletedLast. The
 * restore only happens when the pressed panel sits at the deleted index.
 */
public final class DeleteRetrieveLongClick implements View.OnLongClickListener {
	public final InputPanel panel;
	public final PanelList panels;
	public final Calculator calculator;

	public DeleteRetrieveLongClick(InputPanel panel, PanelList panels, Calculator calculator) {
		this.panel = panel;
		this.panels = panels;
		this.calculator = calculator;
	}

	@Override
	public final boolean onLongClick(View v) {
		// "retrieved" marks that the deleted expression has already been restored
		if (!Calculator.deletedPanelText.trim().equals("retrieved")) {
			// The close button's grandparent is taken to be the InputPanel whose position is
			// compared.
			if (panels.indexOf((InputPanel) panel.closeButton.getParent().getParent()) !=
					InputPanel.deletedIndex) {
				Toast.makeText(calculator,
						"Must long press " + panel.getResources().getString(R.string.delete) +
								" on the same position as the deleted input/output panel.", Toast.LENGTH_LONG)
						.show();
			} else {
				try {
					// A failure here is only printed, and the text restore below still runs.
					panel.addPanelBefore();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// If the deleted panel was the last one, selection moves one past the deleted
				// index before the text is written.
				if (InputPanel.deletedLast) {
					PanelList.selectedIndex = InputPanel.deletedIndex + 1;
				}
				panels.get(PanelList.selectedIndex).expressionField
						.setText(Calculator.deletedPanelText);
				panels.get(PanelList.selectedIndex).expressionField
						.requestFocus();
				// Marking the text as "retrieved" makes later long presses do nothing until
				// another deletion sets new text.
				Calculator.deletedPanelText = "retrieved";
			}
		}
		return true;
	}
}
