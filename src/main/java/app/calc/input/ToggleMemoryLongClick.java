/*
 * Long press toggles between stashing and restoring every panel, with the static
 * Calculator.isShiftOn flag as the mode. Stashing copies each panel's trimmed expression, shown
 * result and help label into three parallel lists, where index i belongs to panel i, then blanks
 * the panel. Restoring writes those lists back and flips the flag again.
 */
package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

public final class ToggleMemoryLongClick implements View.OnLongClickListener {

    public final Calculator calculator;

    public ToggleMemoryLongClick(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (!Calculator.isShiftOn) { //Stash the panel contents and blank the panels.
            // Cleared first so the three lists hold only this stash and their indexes line up with
            // the panels.
            calculator.deletedExpressions.clear();
            calculator.stashedResults.clear();
            calculator.stashedLabels.clear();
            for (int i = 0; i < this.calculator.expressionList.panelCount; i++) {
                String expressionText = InputPanel.getTrimmedText(this.calculator.expressionList.get(i).expressionField);
                CharSequence shownResult = this.calculator.expressionList.get(i).resultView.getText();
                CharSequence helpText = this.calculator.expressionList.get(i).helpButton.getText();
                calculator.deletedExpressions.add(expressionText);
                // Results and labels are stored as Strings; "" + concatenation turns a null into
                // the text "null".
                calculator.stashedResults.add("" + shownResult);
                calculator.stashedLabels.add("" + helpText);
                this.calculator.expressionList.get(i).expressionField.setText("");
                this.calculator.expressionList.get(i).resultView.setText("...");
                this.calculator.expressionList.get(i).helpButton.setText("...");
            }
            // Flipped only after the loop; the flag is static, so it is shared by every instance.
            Calculator.isShiftOn = !Calculator.isShiftOn;
        } else { //Restore the stashed panel contents.
            // The smaller count guards against panels added or removed since the stash: with 5
            // panels and 3 stashed entries, only the first 3 are restored and the others keep
            // their text.
            int count = Math.min(this.calculator.expressionList.panelCount, calculator.deletedExpressions.size());
            for (int i = 0; i < count; i++) {
                this.calculator.expressionList.get(i).expressionField.setText(calculator.deletedExpressions.get(i));
                // Puts the cursor at the end of the restored expression.
                this.calculator.expressionList.get(i).expressionField.setSelection(calculator.deletedExpressions.get(i).length());
                this.calculator.expressionList.get(i).resultView.setText(calculator.stashedResults.get(i));
                this.calculator.expressionList.get(i).helpButton.setText(calculator.stashedLabels.get(i));
            }
            Calculator.isShiftOn = !Calculator.isShiftOn;
        }
        return true;
    }
}
