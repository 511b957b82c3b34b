/*
 * Long-press handler on a panel that doubles as that panel's own text-size control. In font-size
 * setting mode the press steps only this panel's text size; in normal use it duplicates the panel
 * through copyPanel.
 */
package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

public final class RowCopyLongClick implements View.OnLongClickListener {

    public final InputPanel row;
    public final Calculator calculator;

    public RowCopyLongClick(InputPanel row1, Calculator calculator1) {
        this.row = row1;
        this.calculator = calculator1;
    }

    @Override
    public final boolean onLongClick(View view) {
        InputPanel row = this.row;
        Calculator calculator = this.calculator;
        // In font-size setting mode, passes +1 to changeTextSize for this panel; otherwise the
        // press copies the panel.
        if (calculator.fontSizeSettingMode) {
            row.changeTextSize(1);
        } else {
            row.copyPanel();
        }

        return true;
    }
}
