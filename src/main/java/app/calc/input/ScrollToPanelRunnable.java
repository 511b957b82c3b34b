package app.calc.input;

import android.graphics.Rect;

public final class ScrollToPanelRunnable implements Runnable {
	public final InputPanel panel;

	public ScrollToPanelRunnable(InputPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void run() {
		// The rectangle is in the panel's own coordinates and adds 5 dp below it, e.g. 10 px at
		// density 2; false permits a smooth scroll.
		panel.requestRectangleOnScreen(new Rect(0, 0,
				panel.getWidth(), panel.getHeight() + (int) (panel.density * 5.0F)), false);
	}
}
