package app.calc.input;

import android.view.View;
import android.widget.Button;

import com.syrotec.calculator.graphcalc.Calculator;

public final class InsertIntervalLongClickD implements View.OnLongClickListener {
	public final Calculator calculator;

	public InsertIntervalLongClickD(Calculator calculator) {
		this.calculator = calculator;
	}

	@Override
	public final boolean onLongClick(View view) {
		if (calculator.fontSizeSettingMode) {
			calculator.adjustTrigTextSize(1);
			calculator.vibrate(70);
		} else {
			CharSequence interval = ((Button) view).getText();
			int graphMode = Calculator.graphMode;

			// The load sees graphMode 1 while the user's mode is saved and restored. Label sqrt
			// gives sqrt(x)intvl=(-∞, ∞).
			Calculator.graphMode = 1;
			calculator.loadExpression(interval + "(x)intvl=(-\u221e, \u221e)");
			Calculator.graphMode = graphMode;
		}
		return true;
	}
}
