/*
 * Gives the semicolon key a size-control role in font-size setting mode and no long-press action
 * otherwise. The call passes +1 to the calculator's adjustPanelTextSize and does not call vibrate.
 */
package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

public final class SemicolonLongClick implements View.OnLongClickListener {
	public final Calculator calculator;

	public SemicolonLongClick(Calculator calculator) {
		this.calculator = calculator;
	}

	@Override
	public final boolean onLongClick(View view) {
		// Counterpart of the minus key (MinusLongClick): enlarges the panel text one step, only
		// in font-size setting mode. Returning true consumes the long press either way.
		if (calculator.fontSizeSettingMode) {
			calculator.adjustPanelTextSize(1);
		}
		return true;
	}
}
