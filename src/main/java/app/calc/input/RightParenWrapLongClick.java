/*
 * Long-press counterpart to LeftParenWrapLongClick. It wraps the current expression in parentheses
 * through ExpressionSolver and rebuilds the input field, but it does not move the cursor to the
 * start. The same error-message guard and -2 check decide whether anything happens.
 */
package app.calc.input;

import android.text.Editable;
import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

public final class RightParenWrapLongClick implements View.OnLongClickListener {
    public final Calculator calculator;

    public RightParenWrapLongClick(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public final boolean onLongClick(View view) {
        Calculator calculator = this.calculator;
        // Runs only when no error message is showing; a message of only whitespace counts as none.
        if (calculator.errorMessage.trim().equals("")) {
            String lastExpression = calculator.inputField.getTextAsString();
            String currentInput = calculator.getCurrentExpression();
            // A result of -2 means one pair of parentheses already encloses the whole expression,
            // so the field is left untouched.
            if (ExpressionSolver.findMatchingParen(currentInput) != -2) {
                Editable text = calculator.inputField.getText();
                // Clearing and then appending replaces the whole field in place through its live
                // Editable, so the view updates without setText.
                text.clear();
                // When the field already holds the current expression, only the wrapped form is
                // written; otherwise the interval text follows after three spaces.
                if (currentInput.equals(lastExpression)) {
                    text.append(ExpressionSolver.wrapInParentheses(currentInput));
                } else {
                    text.append(ExpressionSolver.wrapInParentheses(currentInput)).append("   ").append(calculator.getIntervalText());
                    // The cursor is placed only on this path. Its index comes from calling
                    // getCurrentExpression again after the rewrite, so it may differ from
                    // currentInput's length.
                    calculator.inputField.setSelection(calculator.getCurrentExpression().length());
                }
            }
        }
        return true;
    }
}
