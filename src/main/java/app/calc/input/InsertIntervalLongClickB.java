package app.calc.input;

import android.view.View;
import android.widget.Button;

import com.syrotec.calculator.graphcalc.Calculator;

public final class InsertIntervalLongClickB implements View.OnLongClickListener {
	public final Calculator calculator;

	public InsertIntervalLongClickB(Calculator calculator) {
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

			// Only this load runs with graphMode 1; the previous mode comes back afterwards. A
			// label tan yields tan(x)intvl=(-∞, ∞).
			Calculator.graphMode = 1;
			calculator.loadExpression(interval + "(x)intvl=(-\u221e, \u221e)");
			Calculator.graphMode = graphMode;
		}
		return true;
	}
}
