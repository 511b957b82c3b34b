/*
 * Ties a long press on its view to the calculator's zoomCalc step. The calculator's
 * fontSizeSettingMode flag is read on each press, so toggling the mode takes effect without
 * registering the listener again.
 */
package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

public final class ArrowRightLongClick implements View.OnLongClickListener {

    public final Calculator calculator;

    public ArrowRightLongClick(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public final boolean onLongClick(View view) {
        Calculator calculator = this.calculator;
        // Acts only in font-size setting mode, passing -1 to zoomCalc; the press is consumed
        // either way.
        if (calculator.fontSizeSettingMode) {
            calculator.zoomCalc(-1);
        }

        return true;
    }
}
