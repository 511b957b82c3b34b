/*
 * Click handler that recentres a full-screen graph by moving its inner graphCanvas centre to half
 * its view size and asking for a redraw.
 */
package app.calc.input;

import android.view.View;

import com.syrotec.calculator.graphcalc.GraphCanvasFullScrn;

public final class CenterClickListener implements View.OnClickListener {
	public final GraphCanvasFullScrn canvas;

	public CenterClickListener(GraphCanvasFullScrn canvas) {
		this.canvas = canvas;
	}

	@Override
	public final void onClick(View v) {
		// The full-screen centre button puts the origin in the middle of the canvas.
		canvas.graphCanvas.centerX = canvas.graphCanvas.viewWidth / 2;
		canvas.graphCanvas.centerY = canvas.graphCanvas.viewHeight / 2;
		// The centre fields are plain assignments, so without this call the new centre would
		// appear only when something else redraws the view.
		canvas.graphCanvas.invalidate();
	}
}
