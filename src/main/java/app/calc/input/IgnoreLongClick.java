package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

public final class IgnoreLongClick implements View.OnLongClickListener {
    /**
     * One shared instance is enough because the listener keeps no state.
     */
    public static final IgnoreLongClick INSTANCE = new IgnoreLongClick();

    /**
     * Consumes every long press without acting on it.
     */
    @Override
    public final boolean onLongClick(View view) {
        InputScrollView pane = Calculator.inputPane;
        return true;
    }
}
