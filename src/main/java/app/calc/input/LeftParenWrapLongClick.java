/*
 * Long-press handler that wraps the calculator's current expression in parentheses via
 * ExpressionSolver, rewrites the input field with it, and then puts the cursor at the front. It
 * reads the input in two forms, the raw field text and getCurrentExpression. Comparing them
 * decides whether getIntervalText must be appended again after the wrapped expression.
 */
package app.calc.input;

import android.text.Editable;
import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

public final class LeftParenWrapLongClick implements View.OnLongClickListener {

    public final Calculator calculator;

    public LeftParenWrapLongClick(Calculator calculator) {
        this.calculator = calculator;
    }

    @Override
    public final boolean onLongClick(View view) {
        Calculator calculator = this.calculator;
        // Nothing happens while an error message is showing.
        if (calculator.errorMessage.trim().equals("")) {
            String lastExpression = calculator.inputField.getTextAsString();
            String currentInput = calculator.getCurrentExpression();
            // Text already wrapped in one enclosing pair of parentheses is left as it is; on both
            // paths the cursor goes to the start.
            if (ExpressionSolver.findMatchingParen(currentInput) != -2) {
                Editable text = calculator.inputField.getText();
                // Clearing and then appending rebuilds the whole field from currentInput and the
                // interval text; nothing else from the old field contents survives.
                text.clear();
                if (currentInput.equals(lastExpression)) {
                    text.append(ExpressionSolver.wrapInParentheses(currentInput));
                } else {
                    // The interval text follows after three spaces only when the field differs
                    // from the current expression.
                    text.append(ExpressionSolver.wrapInParentheses(currentInput)).append("   ").append(calculator.getIntervalText());
                }
                calculator.inputField.setSelection(0);
            } else {
                calculator.inputField.setSelection(0);
            }
        }
        return true;
    }
}
