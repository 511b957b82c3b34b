/*
 * When run, toggles the calculator's expression list, then posts a ShowPanelRunnable for the same
 * panel to run 150 ms later.
 */
package app.calc.input;

import android.os.Handler;

public final class DelayedShowPanelRunnable implements Runnable {
	public final InputPanel panel;

	public DelayedShowPanelRunnable(InputPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void run() {
		panel.calc.toggleExpressionList();
		// new Handler() binds to the looper of the thread running this.
		new Handler().postDelayed(new ShowPanelRunnable(panel), 150L);
	}
}
