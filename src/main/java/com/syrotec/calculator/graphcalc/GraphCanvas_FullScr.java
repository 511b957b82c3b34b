package com.syrotec.calculator.graphcalc;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import app.calc.input.FunctionGraphView;

/**
 * Full-screen screen that borrows the GraphView held by Calculator. It moves the view into its own
 * layout and hands it back when it closes, so the graph is still there after a stop and restart.
 */
public class GraphCanvas_FullScr extends Activity {

    public FunctionGraphView graphView;
    public String[] expressions;
    public Button centerButton, resetZoomButton;

    public LinearLayout parentLayout;

    public int expressionCount =1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        graphView = Calculator.graphView;


        Bundle extras = getIntent().getExtras();
        if(extras!= null) {
            // Every value arrives as a string, and a missing or malformed numeric extra throws.
            // expressionCount must not exceed the sizes of intervalTexts and labelIndices.
            expressionCount = Integer.parseInt(extras.getString("numExprs"));
            graphView.expressionCount = expressionCount;
            expressions = new String[expressionCount];
            for(int i = 0; i < expressionCount; i+=1) {
                expressions[i] = extras.getString("exprs" + i);
                graphView.intervalTexts[i] = extras.getString("interval" + i);
                graphView.labelIndices[i] = Integer.parseInt(extras.getString("curvesIndex" + i));
            }
            // Exactly six graphTypes extras are read, so all six must be present.
            for(int i = 0; i < 6; i+=1) {
                graphView.graphTypes[i] = Integer.parseInt(extras.getString("graphTypes" + i));
            }

            graphView.xAxis.scale = Double.parseDouble(extras.getString("xScale"));
            graphView.yAxis.scale = Double.parseDouble(extras.getString("yScale"));
            graphView.labelStepX = extras.getString("xMajorTicks");
            graphView.labelStepY = extras.getString("yMajorTicks");
            graphView.xAxis.majorTicks = Double.parseDouble(extras.getString("xAxisMajorTicks"));
            graphView.yAxis.majorTicks = Double.parseDouble(extras.getString("yAxisMajorTicks"));


            // parseBoolean yields false for a missing extra or any text other than "true",
            // ignoring case.
            graphView.cartesian = Boolean.parseBoolean(extras.getString("cart"));
            graphView.primeNotation = Boolean.parseBoolean(extras.getString("derGraph"));
            graphView.useSingleColor = Boolean.parseBoolean(extras.getString("singleGraph"));
            graphView.showBenefits = Boolean.parseBoolean(extras.getString("isFree"));
            graphView.benefitsPending = Boolean.parseBoolean(extras.getString("showPromotionalText_FullScrn"));

            graphView.setNightMode(Boolean.parseBoolean(extras.getString("blackCanvas")));
            // the graph type extra is parsed but not stored
            Integer.parseInt(extras.getString("graphType"));
            graphView.sampleStep = Integer.parseInt(extras.getString("coarseness"));
            graphView.baseSampleStep = Integer.parseInt(extras.getString("cness"));
            graphView.sampleDensity = Integer.parseInt(extras.getString("extension"));
            graphView.baseSampleDensity = Integer.parseInt(extras.getString("extn"));



        }

       // Without extras, expressions stays null and expressionCount stays 1.
       graphView.parseExpressions(expressions, expressionCount);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        graphView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        // A view can have only one parent, so it is detached before being added here. The old
        // parent is kept for onDestroy.
        parentLayout = (LinearLayout)graphView.getParent();
        parentLayout.removeView(graphView);
        layout.addView(graphView);

        LinearLayout buttonRow = new LinearLayout(this);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        buttonRow.setGravity(Gravity.CENTER);
        buttonRow.setBackgroundColor(Color.CYAN);
        centerButton = new Button(this);
        resetZoomButton = new Button(this);
        centerButton.setText(R.string.center);
        resetZoomButton.setText(R.string.reset_zoom);
        buttonRow.addView(centerButton);
        buttonRow.addView(resetZoomButton);

        layout.addView(buttonRow);
        setContentView(layout);

        centerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This puts the origin at the canvas middle; a canvas 1080 wide gives centerX 540.
                graphView.centerX = graphView.viewWidth/2;
                graphView.centerY = graphView.viewHeight/2;
                graphView.invalidate();
            }
        });
        resetZoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                graphView.resetScale();
            }
        });
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Returns the shared view to its original parent so Calculator can show it again.
        LinearLayout fullScreenLayout = (LinearLayout) graphView.getParent();
        fullScreenLayout.removeView(graphView);
        parentLayout.addView(graphView);
    }




}
