/*
 * Long-press handler that brings back the text of the last deleted input panel. It relies on
 * static state: Calculator.deletedPanelText holds the stashed text, InputPanel.deletedIndex and
 * deletedLast record where the panel was, and PanelList.selectedIndex picks the panel that
 * receives the text. The press only works on the panel standing at the deleted position. There it
 * inserts a new panel before it, writes the text into the selected panel and focuses that panel.
 */
package app.calc.input;

import android.view.View;
import android.widget.Toast;

import app.calc.util.StringHelper;

import com.syrotec.calculator.graphcalc.Calculator;
import com.syrotec.calculator.graphcalc.R;

public final class RestoreDeletedLongClick implements View.OnLongClickListener {
    public final InputPanel row;
    public final PanelList rows;
    public final Calculator calculator;

    public RestoreDeletedLongClick(InputPanel row, PanelList list, Calculator comm) {
        this.row = row;
        this.rows = list;
        this.calculator = comm;
    }

    @Override
    public final boolean onLongClick(View view) {
        InputPanel row = this.row;
        Calculator comm = this.calculator;
        // The literal "retrieved" marks the stashed text as already restored, so later presses do
        // nothing until it changes.
        if (!Calculator.deletedPanelText.trim().equals("retrieved")) {
            // The panel is reached through the close button's grandparent view and must sit at the
            // index recorded when a panel was deleted.
            if (rows.indexOf((InputPanel) row.closeButton.getParent().getParent()) != InputPanel.deletedIndex) {
                // The message is built from the localized delete string, so it names the button as
                // the user sees it.
                Toast.makeText(comm, StringHelper.startBuilder("Must long press ").append(row.getResources().getString(R.string.delete)).append(" on the same position as the deleted input/output panel.").toString(),
                        Toast.LENGTH_LONG).show();
            } else {
                // A failure to add the panel is only logged; the text is still written into
                // whatever panel is selected.
                try {
                    row.addPanelBefore();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // For example, deletedIndex 2 makes panel 3 the target. When deletedLast is false,
                // the selection left by addPanelBefore is used as it is.
                if (InputPanel.deletedLast) { //Try to select the panel after InputPanel.deletedIndex.
                    PanelList.selectedIndex = InputPanel.deletedIndex + 1;
                }
                rows.get(PanelList.selectedIndex).expressionField.setText(Calculator.deletedPanelText);
                rows.get(PanelList.selectedIndex).expressionField.requestFocus();
                // Marks the stash as used so it is written back only once.
                Calculator.deletedPanelText = "retrieved";
            }
        }
        return true;
    }
}
