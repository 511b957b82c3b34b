package app.calc.input;

import android.view.View;

/**
 * Makes the area below the input window visible, then calls the panel's runDelayed(100).
 * DelayedShowPanelRunnable posts this 150 ms after toggling the expression list.
 */
public final class ShowPanelRunnable implements Runnable {
	public final InputPanel panel;

	public ShowPanelRunnable(InputPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void run() {
		panel.calc.belowInputWindowLayout.setVisibility(View.VISIBLE);
		panel.runDelayed(100);
	}
}
