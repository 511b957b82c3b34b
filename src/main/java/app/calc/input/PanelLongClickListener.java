/*
 * Long-pressing the add button grows every panel's text by one unit while font-size setting mode
 * is on. Otherwise it copies this panel into a new one right after it. The press is always
 * consumed.
 */
package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;

public final class PanelLongClickListener implements View.OnLongClickListener {
    public final InputPanel panel;
    public final Calculator calc;
    
    public PanelLongClickListener(InputPanel panel, Calculator calc) {
    	this.panel = panel;
        this.calc = calc;
    }
	
    @Override
	public final boolean onLongClick(View v) {
		if (calc.fontSizeSettingMode) 
			panel.changeTextSize(1); // increases the text size of all panels
		else
			panel.copyPanel();
		return true;
	}
}
