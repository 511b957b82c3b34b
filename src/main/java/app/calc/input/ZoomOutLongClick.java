package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

/**
 * Long press zooms the whole calculator down one step in font-size setting mode. Otherwise nothing
 * happens, yet the press is still consumed.
 */
public final class ZoomOutLongClick implements View.OnLongClickListener {
	public final Calculator calculator;

	public ZoomOutLongClick(Calculator calculator) {
		this.calculator = calculator;
	}

	@Override
	public final boolean onLongClick(View view) {
		if (calculator.fontSizeSettingMode) {
			calculator.zoomCalc(-1);
		}
		return true;
	}
}
