/*
 * A tap on the expression field focuses it, then evaluates this panel, which also marks it as
 * selected.
 */
package app.calc.input;

import android.view.View;

public final class PanelClickListener implements View.OnClickListener {
	public final InputPanel panel;
	   
    public PanelClickListener(InputPanel panel) {
    		this.panel = panel;    
    }
    	
	@Override
	public final void onClick(View arg0) {
		panel.expressionField.requestFocus();
		panel.evaluate();
	}
}
