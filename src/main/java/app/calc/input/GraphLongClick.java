/*
 * Routes a long press on the graph key to Calculator.graphSelected. The listener stores only the
 * Calculator handed to its constructor and has no mode checks of its own.
 */
package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

public final class GraphLongClick implements View.OnLongClickListener {
    public final Calculator calculator;

    public GraphLongClick(Calculator calculator) {
        this.calculator = calculator;
    }

    /**
     * Delegates to graphSelected and returns true, so no click follows the long press.
     */
    @Override
    public final boolean onLongClick(View view) {
        this.calculator.graphSelected();
        return true;
    }
}
