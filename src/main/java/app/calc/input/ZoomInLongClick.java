/*
 * Long-press handler that zooms the whole calculator in by one step while font-size setting mode
 * is on, and does nothing at other times.
 */
package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

public final class ZoomInLongClick implements View.OnLongClickListener {
	public final Calculator calculator;

	public ZoomInLongClick(Calculator calculator) {
		this.calculator = calculator;
	}

	@Override
	public final boolean onLongClick(View view) {
		// Counterpart of the t key (ZoomOutLongClick): enlarges the calculator one step, only in
		// font-size setting mode. Returning true consumes the long press either way.
		if (calculator.fontSizeSettingMode) {
			calculator.zoomCalc(1);
		}
		return true;
	}
}
