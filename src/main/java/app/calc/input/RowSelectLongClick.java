/*
 * Long-pressing a panel row vibrates and stores the selected panel's expression. If this row is
 * not already selected, it then becomes the selected panel, receives the last answer and takes
 * focus.
 */
package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

public final class RowSelectLongClick implements View.OnLongClickListener {

    public final InputPanel row;
    public final Calculator calculator;

    public RowSelectLongClick(InputPanel row, Calculator calculator1) {
        this.row = row;
        this.calculator = calculator1;
    }

    @Override
    public final boolean onLongClick(View view) {
        InputPanel row = this.row;
        calculator.vibrate(70);
        // Read before selectedIndex changes, so the expression stored comes from the panel
        // selected before this press.
        InputPanel panel = (row.panelList.get(PanelList.selectedIndex));
        row.calc.storeExpression(panel);

        if (PanelList.selectedIndex != row.panelList.indexOf(row)) { //Long-pressed panel is not the selected one.
            PanelList.selectedIndex = row.panelList.indexOf(row); //Select current.
            row.calc.insertText(Calculator.lastAnswer);
            row.expressionField.requestFocus();
        }
        return true;
    }
}
