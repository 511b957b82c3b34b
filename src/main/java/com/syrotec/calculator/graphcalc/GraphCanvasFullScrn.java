/*
 * Opens a title-less, full-screen graph built from string extras. The expressions, interval texts,
 * label indices, graph types, axis scales and ticks, boolean flags and sampling values are copied
 * into a new FunctionGraphView, and parseExpressions runs once all of them are set. The view fills
 * a vertical layout above a cyan row with center and reset-zoom buttons, whose listeners each
 * receive this activity.
 */
package com.syrotec.calculator.graphcalc;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.calc.input.CenterClickListener;
import app.calc.input.FullScreenCanvasClick;
import app.calc.input.FunctionGraphView;

public class GraphCanvasFullScrn extends AppCompatActivity {

	public FunctionGraphView graphCanvas;
	public String expressions[];
	public Button centerButton, resetZoomButton;
	public int exprCount = 1;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, which comes at the end of this
		// method; Android rejects it afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		graphCanvas = new FunctionGraphView(this);
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// Every extra arrives as a String and is parsed here, so a non-numeric number extra
			// throws NumberFormatException and the activity fails to start.
			exprCount = Integer.parseInt(bundle.getString("numExprs", "1"));
			graphCanvas.expressionCount = exprCount;
			expressions = new String[exprCount];

			for (int i=0; i<exprCount; i++) {
				expressions[i] = bundle.getString("exprs"+i);
				graphCanvas.intervalTexts[i] = bundle.getString("interval"+i);
				// A missing curvesIndex extra defaults to 1.
				graphCanvas.labelIndices[i] = Integer.parseInt(bundle.getString("curvesIndex"+i, "1"));
			}

			// All six graph type slots are read whatever exprCount is; a missing one becomes 0.
			for(int i = 0; i< 6; i++) {
				graphCanvas.graphTypes[i] = Integer.parseInt(bundle.getString("graphTypes"+i, "0"));
			}
			graphCanvas.xAxis.scale = Double.parseDouble(bundle.getString("xScale", "40.0"));
			graphCanvas.yAxis.scale = Double.parseDouble(bundle.getString("yScale", "40.0"));
			graphCanvas.labelStepX = bundle.getString("xMajorTicks");
			graphCanvas.labelStepY = bundle.getString("yMajorTicks");
			graphCanvas.xAxis.majorTicks = Double.parseDouble(bundle.getString("xAxisMajorTicks", "40.0"));
			graphCanvas.yAxis.majorTicks = Double.parseDouble(bundle.getString("yAxisMajorTicks", "40.0"));
			// Boolean.parseBoolean is true only for "true" in any letter case, so a missing extra,
			// read as null, gives false.
			graphCanvas.cartesian = Boolean.parseBoolean(bundle.getString("cart"));
			graphCanvas.primeNotation = Boolean.parseBoolean(bundle.getString("derGraph"));
			graphCanvas.useSingleColor = Boolean.parseBoolean(bundle.getString("singleGraph"));
			graphCanvas.showBenefits = Boolean.parseBoolean(bundle.getString("isFree"));
			graphCanvas.benefitsPending = Boolean.parseBoolean(bundle.getString("showPromotionalText_FullScrn"));
			graphCanvas.setNightMode(Boolean.parseBoolean(bundle.getString("blackCanvas")));
			// The graph type is parsed but not applied.
			Integer.parseInt(bundle.getString("graphType", "0"));
			graphCanvas.sampleStep = Integer.parseInt(bundle.getString("coarseness", "4"));
			graphCanvas.baseSampleStep = Integer.parseInt(bundle.getString("cness", "4"));
			graphCanvas.sampleDensity = Integer.parseInt(bundle.getString("extension", "40"));
			graphCanvas.baseSampleDensity = Integer.parseInt(bundle.getString("extn", "40"));
		}

		// Without extras, expressions is still null and exprCount is 1 when they reach
		// parseExpressions.
		graphCanvas.parseExpressions(expressions, exprCount);

		LinearLayout mainLayout = new LinearLayout(this);
		mainLayout.setOrientation(LinearLayout.VERTICAL);

		// Weight 1 gives the canvas the height left over after the button row is measured.
		LinearLayout.LayoutParams graphParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);

		graphCanvas.setLayoutParams(graphParams);

		mainLayout.addView(graphCanvas);

		LinearLayout buttons = new LinearLayout(this);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		buttons.setGravity(Gravity.CENTER);
		buttons.setBackgroundColor(Color.CYAN);

		centerButton = new Button(this);
		resetZoomButton = new Button(this);

		centerButton.setText(R.string.center);
		resetZoomButton.setText(R.string.reset_zoom);

		buttons.addView(centerButton);
		buttons.addView(resetZoomButton);

		mainLayout.addView(buttons);

		setContentView(mainLayout);

		centerButton.setOnClickListener(new CenterClickListener(this));
		resetZoomButton.setOnClickListener(new FullScreenCanvasClick(this));
	}
}
