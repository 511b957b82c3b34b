package app.calc.input;

import android.graphics.Rect;

public final class ScrollToPanelRunnable implements Runnable {
	public final InputPanel panel;

	public ScrollToPanelRunnable(InputPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void run() {
		// Adds 5 dp below the panel, e.g. 10 px at density 2; false permits a smooth scroll.
		panel.requestRectangleOnScreen(new Rect(panel.getLeft(), panel.getTop(),
				panel.getWidth(), panel.getHeight() + (int) (panel.density * 5.0F)), false);
	}
}
