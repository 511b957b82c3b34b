package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

public final class AcLongClick implements View.OnLongClickListener {
	public final Calculator calculator;

	public AcLongClick(Calculator calculator) {
		this.calculator = calculator;
	}

	@Override
	public final boolean onLongClick(View view) {
		// Same long-press clear as ClearLongClick; returning true suppresses the click.
		calculator.insertAC_Long(view);
		return true;
	}
}
