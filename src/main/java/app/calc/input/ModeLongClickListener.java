/*
 * Long-pressing calls zoomCalc(1) only while font-size setting mode is on; the press is always
 * consumed.
 */
package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

public final class ModeLongClickListener implements View.OnLongClickListener {
    public final Calculator calc;
    
    public ModeLongClickListener(Calculator calc) {
        this.calc = calc;
    }

	@Override
	public final boolean onLongClick(View v) {
		if (calc.fontSizeSettingMode) 
			calc.zoomCalc(1);
		return true;
	}
}
