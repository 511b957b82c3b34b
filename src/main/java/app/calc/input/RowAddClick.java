/*
 * Click handler for a panel's own add button, working like AddPanelClick. It calls vibrate(70),
 * inserts a new panel after this one, disables the button, and posts RowEnableRunnable to
 * re-enable it. It holds the panel and Calculator it was built with.
 */
package app.calc.input;

import android.os.Handler;
import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

public final class RowAddClick implements View.OnClickListener {

    public final InputPanel row;
    public final Calculator calculator;

    public RowAddClick(InputPanel row, Calculator calculator) {
        this.row = row;
        this.calculator = calculator;
    }

    @Override
    public final void onClick(View view) {
        InputPanel row = this.row;
        Calculator calculator = this.calculator;
        calculator.vibrate(70);

        // The add button is disabled only if adding a panel succeeds; the re-enable is posted
        // either way and runs after 500 ms on the calling thread's looper.
        try {
            row.addPanelAfter();
            row.addButton.setEnabled(false);
        } catch (Exception e) {
            // Exceptions are only printed to the stack trace, so a failed add shows the user
            // nothing.
            e.printStackTrace();
        }

        // Re-enable the add button after a short delay.
        (new Handler()).postDelayed(new RowEnableRunnable(row), 500L);
    }
}
