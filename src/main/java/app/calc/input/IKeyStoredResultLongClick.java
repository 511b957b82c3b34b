/*
 * Long-press handler for the i key with the same behaviour as the cis key's handler. It reveals
 * the stored result, plus the result view when multiple input panes are in use.
 */
package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

public final class IKeyStoredResultLongClick implements View.OnLongClickListener {
    public final Calculator calc;
    
    public IKeyStoredResultLongClick(Calculator calc) {
        this.calc = calc;
    }
	
    @Override
	public final boolean onLongClick(View v) {
		// Shows the stored result. In multi-input-pane mode it also switches to the result view.
		// Returns true to consume the press.
		calc.showStoredResult();
		// isMultiInputPane is static, so the branch follows the pane mode at press time, not the
		// mode when the listener was created.
		if (Calculator.isMultiInputPane)
			calc.showResultView();
		return true;
	}
}
