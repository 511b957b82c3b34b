/*
 * Long-press handler that calls openQuantities on the calculator, with the vibrate(70) call coming
 * first. It checks no mode flag.
 */
package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

public final class QuantitiesLongClick implements View.OnLongClickListener {
    public final Calculator calc;
    
    public QuantitiesLongClick(Calculator calc) {
        this.calc = calc;
    }
	
    @Override
	public final boolean onLongClick(View v) {	
		// Vibrates for 70ms, then opens quantities. Returning true consumes the press.
		calc.vibrate(70);							
		calc.openQuantities();
		return true;
	}
}
