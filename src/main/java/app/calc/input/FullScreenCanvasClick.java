package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.GraphCanvasFullScrn;

/**
 * Clicking resets the scale of the full-screen graph canvas that was given at construction; the
 * clicked view itself is not used.
 */
public final class FullScreenCanvasClick implements View.OnClickListener {
	public final GraphCanvasFullScrn canvas;

	public FullScreenCanvasClick(GraphCanvasFullScrn canvas) {
		this.canvas = canvas;
	}

	@Override
	public final void onClick(View v) {
		canvas.graphCanvas.resetScale();
	}
}
