package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

public final class InsertAcLongClick implements View.OnLongClickListener {
	public final Calculator calculator;

	public InsertAcLongClick(Calculator calculator) {
		this.calculator = calculator;
	}

	@Override
	public final boolean onLongClick(View view) {
		// Delegates to the calculator's long-press clear; true stops a following click.
		calculator.insertAC_Long(view);
		return true;
	}
}
