package app.calc.input;

import android.view.View;

import app.calc.util.StringHelper;

import com.syrotec.calculator.graphcalc.Calculator;
import com.syrotec.calculator.graphcalc.R;

/**
 * Long press restores the default keypad layout. It resets the keypad, shows the graph canvas,
 * hides the comma key in portrait only, and hides the exp/log/abs, trans and main-keys rows. It
 * animates in the first expression's result and then vibrates.
 */
public final class ResetLayoutLongClick implements View.OnLongClickListener {
	public final Calculator calculator;

	public ResetLayoutLongClick(Calculator calculator) {
		this.calculator = calculator;
	}

	@Override
	public final boolean onLongClick(View v) {
		Calculator calc = calculator;

		calc.resetKeypad();
		calc.graphCanvasLayout.setVisibility(View.VISIBLE);
		if (!Calculator.isLandscape) {
			calc.findViewById(R.id.pAdv_comma).setVisibility(View.GONE);
		}
		StringHelper.setVisibilities(calc, R.id.pExpLog_Abs, View.GONE,
				R.id.pTrans, View.GONE);
		// Index 0 requires the expression list to hold at least one panel.
		calc.expressionList.get(0).animateResultIn();
		calc.findViewById(R.id.pIx_MainKeys).setVisibility(View.GONE);
		calc.vibrate(70);
		return true;
	}
}
