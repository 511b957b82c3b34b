package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

/**
 * Long press shrinks this panel's text by one step, but only in font-size setting mode. The press
 * is consumed either way, so no click follows.
 */
public final class PanelZoomOutLongClick implements View.OnLongClickListener {
	public final InputPanel panel;
	public final Calculator calculator;

	public PanelZoomOutLongClick(InputPanel panel, Calculator calculator) {
		this.panel = panel;
		this.calculator = calculator;
	}

	@Override
	public final boolean onLongClick(View v) {
		if (calculator.fontSizeSettingMode) {
			panel.changeTextSize(-1);
		}
		return true;
	}
}
