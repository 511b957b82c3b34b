/*
 * Long-press handler for the minus key that acts as the shrink control for panel text size.
 * SemicolonLongClick is its enlarging counterpart, and neither calls vibrate, unlike the trig-row
 * size keys.
 */
package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

public final class MinusLongClick implements View.OnLongClickListener {
    public final Calculator calculator;

    public MinusLongClick(Calculator calculator) {
        this.calculator = calculator;
    }

    /**
     * Acts only in font-size setting mode, passing -1 to adjustPanelTextSize; the press is
     * consumed either way.
     */
    @Override
    public final boolean onLongClick(View view) {
        if (this.calculator.fontSizeSettingMode) {
            this.calculator.adjustPanelTextSize(-1);
        }
        return true;
    }
}
