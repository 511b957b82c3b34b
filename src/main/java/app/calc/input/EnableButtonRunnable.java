package app.calc.input;

/**
 * Runnable whose only effect is to enable the given panel's add button again.
 */
public final class EnableButtonRunnable implements Runnable {
	public final InputPanel panel;

	public EnableButtonRunnable(InputPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void run() {
		panel.addButton.setEnabled(true);
	}
}
