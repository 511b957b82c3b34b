package com.syrotec.calculator.graphcalc;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Editable;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import b.b.c.h;
import app.calc.input.CalcInputField;
import app.calc.input.ExpressionSolver;
import app.calc.input.FunctionGraphView;
import app.calc.input.PanelList;

public class Calculator extends h
							{
	public static boolean isNormalScreen;
	public static int     stoTextColor;
	/**
	 * These statics are shared by every Calculator instance, so a change made in one is seen by
	 * all.
	 */
	public static int     decimalPlaces = 4;
	public static int     notation      = 0;
	public static int     graphMode     = 1;
	public static int     errorColor    = Color.rgb(255, 33, 33);

	public int               spaceWidth;
	public float             dragStartX;
	public float             dragStartY;
	public float             dragThreshold;
	public View              keyPadView;
	public float             topY;
	public View              clickedView;
	public float             bottomY;
	public FunctionGraphView graphCanvas;
	public float             baseScale;
	public PanelList         expressionList;
	public int               backgroundColor;
	public LinearLayout      contentLayout;
	public LinearLayout      belowInputWindowLayout;
	public int               colorSchemeId;
	public TextView          display;
	public boolean           blendDisplayColor;
	public String            greenHex;
	public TextView          errorField;
	public CalcInputField    inputField;
	public TextView          activeInput;
	public TextView          outputViewResult;
	public ToggleButton      blackCanvasToggle;
	public Menu              optionsMenu;
	public float             scale;
	public int               lineContentLength;

	/**
	 * Incremented once per finished solve, including the graph-mode-4 path.
	 */
	public int    calcCount    = 0;
	public String fLabelHtml   = "<html><font color=#" + colorHex + ">f(0) = </font>";
	public String pLabelHtml   = "<html><font color=#" + colorHex + ">p(0) = </font>";
	public String errorMessage = "";
	public String savedInput   = "";

	/**
	 * Three slots; graphDer1 reads index 1 and graphDer2 reads indices 1 and 2.
	 */
	public String[] derExpr = new String[3];

	// Used in the "calculateSolution()" method :
	public double step = .1;

	public boolean isFirstRun = true;


	public void calculateSolution(View widget)
		{
		// Re-read on each call so the solve works on whichever editor is current now.
		inputField = getCurrentEditor();

		// Graph mode 4 skips root finding entirely. It switches the graph view to mode 2, draws,
		// and still counts as one calculation.
		if (graphMode == 4)
			{
			FunctionGraphView.mode = 2;
			showGraph(widget);
			calcCount++;
			return;
			}

		int i;
		double root;


		errorField.scrollTo(0, 0);
		// Roots are searched only over real x, so an i or j anywhere in the expression stops here,
		// before recalculate() runs.
		if (ExpressionSolver.containsVariable(getCurrentExpression(), "ij"))
			{
			errorField.setTextColor(errorColor);
			errorField.setText(R.string.NoImaginaryNumberSolving);
			return;
			}


		// recalculate() must run before the "?" check below, since it refreshes activeInput and
		// errorMessage; a "?" there means evaluation failed and errorMessage holds the reason.
		recalculate();

		if (activeInput.getText().toString().trim().equals("?"))
			{
			errorField.setTextColor(errorColor);
			errorField.setText(toSpanned(errorMessage));
			return;
			}
		String expression = getCurrentExpression();
		ExpressionSolver solver     = new ExpressionSolver(expression);


		// A constant expression has nothing to solve for; a non-constant one with no x is reported
		// as undefined instead.
		if (ExpressionSolver.isConstantExpression(expression))
			{
				errorField.setText(R.string.ConstantExpression);
				return;
			}
		else if (!ExpressionSolver.containsVariable(getCurrentExpression(), "x"))
			{
			errorField.setText(R.string.EntirelyUndefined);
			return;

			}
		// --- check validity of interval input ---
		formatInterval(false);

		boolean usePrevious = false;

		// With a valid interval the cursor is moved before the final character of the input, e.g.
		// before ")" in "intvl=(0,5)".
		if (validateInterval(getIntervalText()))
			{
			usePrevious = true;
			String input = inputField.getTextAsString();
			if (input.indexOf("intvl=(") > 0)                                                                            // if input field contains an interval...

				inputField.setSelection(input.length() - 1);                                                      // ...put the cursor before its last character
			}
        if (!usePrevious)
		if (!validateInterval(getIntervalText()))
			{
			return;
			}

		if (ExpressionSolver.isConstantExpression(expression))
			{
				errorField.setText(R.string.ConstantExpression);
				return;
			}

		// Begin Evaluation  *********************************************************************
		graphCanvas.applyInterval(getIntervalText(),0);

		// retrieve interval-end values :
		double end1 = graphCanvas.intervals[0][0];
		double end2 = graphCanvas.intervals[0][1];

		// Abort eval if ends are infinite or indeterminate :

		// if the left end is infinite
		if (Double.isInfinite(end1))
			{
			// Both ends must be finite and defined before findRoots is called. Each of these four
			// checks returns before any result is written, moves the cursor near the bad end and
			// puts the STO label back.
			errorField.setTextColor(errorColor);
			errorField.setText("Solution is found on a bounded interval. \nChange \u221e('s) or (nonZero/zero)'s to finite values.");
			String input = inputField.getTextAsString();
			i = input.indexOf(",");                // locate comma that separates interval left from right end value
			inputField.setSelection(i);            // position cursor before comma
			activeInput.setTextColor(stoTextColor);
			activeInput.setText(R.string.STO);
			return;
			}

		// if the interval left end is NaN :
		if (Double.isNaN(end1))

			{
			errorMessage = "The left end-point is indeterminate form. \n Change it to a finite value.";
			errorField.setTextColor(errorColor);
			errorField.setText(errorMessage);
			String input = inputField.getTextAsString();
			i = input.indexOf(",");                // locate comma that separates interval left from right end value
			inputField.setSelection(i);            // position cursor before comma

			activeInput.setTextColor(stoTextColor);
			activeInput.setText(R.string.STO);
			return;
			}


		if (Double.isInfinite(end2))

			{
			errorField.setTextColor(errorColor);
			errorField.setText("Solution is found on a bounded interval. \n Change \u221e('s) or (nonZero/zero)'s to finite values.");
			String input = inputField.getTextAsString();
			// For a right-end problem the cursor goes before the closing character, e.g. before
			// ")" in "(0,inf)".
			i = input.length() - 1;                // position before the last character
			inputField.setSelection(i);
			activeInput.setTextColor(stoTextColor);
			activeInput.setText(R.string.STO);

			return;
			}

		if (Double.isNaN(end2))

			{
			errorMessage = "The right end-point is indeterminate form. \nChange it to a finite value.";

			errorField.setTextColor(errorColor);
			errorField.setText(errorMessage);
			String input = inputField.getTextAsString();
			i = input.length() - 1;                // position before the last character
			inputField.setSelection(i);
			activeInput.setTextColor(stoTextColor);
			activeInput.setText(R.string.STO);
			return;
			}

		// setText replaces any earlier output with this header and roots are appended below it,
		// but the no-root case below replaces the header as well.
		outputViewResult.setTextColor(Color.WHITE);
		outputViewResult.setText("Solution: (zeros of)\n"

				+ "f" + (PanelList.selectedIndex + 1) + "(x) = " + solver.displayForm + "\non [" + ExpressionSolver.formatDecimal(graphCanvas.intervals[0][0], 4) + ", " + ExpressionSolver.formatDecimal(graphCanvas.intervals[0][1], 4) + "]:\n\n");

		double[] roots = solver.findRoots(end1, end2, step);


		int rootCount = roots.length;
		if (rootCount == 0)
			{
			String noSolutionMessage = "No solution found on the interval [" + ExpressionSolver.formatDecimal(graphCanvas.intervals[0][0], 4) + ", " + ExpressionSolver.formatDecimal(graphCanvas.intervals[0][1], 4) + "]\nExamine the graph "
										+ "and choose a suitable interval." + "\n";
			outputViewResult.setText(noSolutionMessage);
			}
		else

			{
			for (i = 0; i < rootCount; i++)
				                                  {
				root = roots[i];

				// The 1e-7 cutoff does not depend on decimalPlaces, so a true root such as 5e-8 is
				// also printed as 0.
				if (Math.abs(root) < Math.pow(10, -7))                   // to avoid cases when root = 2.8678997e-16, etc.
					root = 0;

				String solutionText   = ExpressionSolver.formatNumber(root, decimalPlaces, notation);
				// Non-negative results get one extra space so their digits line up with negative
				// ones, e.g. "(1)   -2.5" and "(2)    2.5".
				if (solutionText.indexOf("-") == 0)
					outputViewResult.append("(" + (i + 1) + ")   " + solutionText + "\n");
				else
					outputViewResult.append("(" + (i + 1) + ")    " + solutionText + "\n");

				}
			}

		// The result view is shown only after all roots are appended, and also when none were
		// found.
		showResultView();

		calcCount++;

		// End of calculateSolution *********************************************************************************************************************************
		}



//#######################################################################################################################################################################
//	                                                   new method
	public void changeCanvasColor(View v)                                                               // called as tag
		{
		graphCanvas.setNightMode(blackCanvasToggle.isChecked());
		}



//#######################################################################################################################################################################
//	                                                   new method
	public void clear(View v)                                                    // called as tag
		{
		vibrate(70);
		Editable    inputText = inputField.getText();

		String input = inputField.getTextAsString();

		// Pressing clear alternates: non-empty input is saved and cleared, and an empty field gets
		// the saved text back. savedInput is kept, so the next clear saves and clears it again.
		if (!input.trim().equals(""))
			{
			savedInput = input;
			inputText.clear();
			resetKeypad();
			errorField.setText(" ...");
			return;
			}

		//if input field is empty...

		if (input.trim().equals(""))

			//...re-display saved input


			inputText.append(savedInput);
		}

//#######################################################################################################################################################################
//	                                                   new method

	public final void setChildrenBackground(int id, LinearLayout ll)
		{
		// Only direct children get the background; nested layouts inside a child keep their own.
		for (int i = 0; i < ll.getChildCount(); i++)
			{
			ll.getChildAt(i).setBackgroundResource(id);
			}
		}




//#######################################################################################################################################################################
//	                                                   new method
	public void dF(View widget)                                                               // called as tag
		{
		calculateDf(widget);
		}



//#######################################################################################################################################################################
//	                                                   new method
	public void deleteRight(View widget)                                                               // called as tag
		{
		vibrate(70);
		errorField.scrollTo(0, 0);
		resetKeypad();
		String input;

		// shorten a multi-line message
		if (errorField.getLineCount() > 1)
			{
			// Only with no pending errorMessage is the field recomputed and cut to 15 characters,
			// with "..." added for texts over 20; a 30-character text becomes 15 characters plus
			// "...", while one of 18 is cut to 15 with no "...".
			if (errorMessage.equals(""))
				{
				recalculate();
				CharSequence text = errorField.getText();
				int          l    = text.length();
				CharSequence t    = text.subSequence(0, Math.min(l, 15));
				if (l > 20) t = t + "...";
				errorField.setText(t);
				}
			}

		// Whatever still spans more than one line is reduced to "...".
		if (errorField.getLineCount() > 1)
			errorField.setText("...");

		int start, end;

		Editable inputText = inputField.getText();

		input = inputField.getTextAsString();
		// Unlike clear(), this consumes savedInput, so the saved text comes back only once.
		if (input.equals(""))
			{
			// an empty input field gets the saved input back
			inputText.append(savedInput);

			savedInput = "";
			vibrate(70);
			return;
			}

		start = inputField.getSelectionStart();
		end = inputField.getSelectionEnd();
		// The selection ends are reversed after a backward selection, so they are ordered before
		// use.
		start = Math.min(start, end);
		end = Math.max(inputField.getSelectionStart(), inputField.getSelectionEnd());

		if (start < end)
			{
			inputText.replace(start, end, "");
			}

		// With no selection, the single character right of the cursor is removed; at the end of
		// the text nothing happens. After a range delete start is still below end, so this never
		// removes a second character.
		if (start == end && end < inputText.length())
			{
			inputText.replace(start, end + 1, "");
			}

		} // end of deleteRight() method



	//#######################################################################################################################################################################
	//	                                                   new method
	public void drawMultiGraphs(View v)                                                               // called as tag
		{
		graphSelected();
		}

	//#######################################################################################################################################################################
	//	                                                   new method
	public final void applyKeypadTheme(boolean plain)
		{
		// btId and rowId resolve to the same drawable for both values of plain.
		int       btId        = plain ? R.drawable.button_background_resource_borderless : R.drawable.button_background_resource;
		int       rowId       = plain ? R.drawable.button_background_resource_borderless : R.drawable.button_background_resource;



		// top row
		setChildrenBackground(btId, (LinearLayout) findViewById(R.id.pTop));

		// display
				display.setBackgroundResource(R.drawable.button_background_resource_borderless);
				display.setTextColor(Color.WHITE);

		// format bt
		findViewById(R.id.btFormat).setBackgroundResource(R.drawable.button_background_resource_borderless);

		// rcl buttons
		findViewById(R.id.btRCL).setBackgroundResource(R.drawable.button_background_resource_borderless);
		findViewById(R.id.btRCL_encl).setBackgroundResource(R.drawable.button_background_resource_borderless);

		// interval button
		findViewById(R.id.btIntvl).setBackgroundResource(R.drawable.button_background_resource_borderless);


		// top 2 rows
		setChildrenBackground(rowId, (LinearLayout) findViewById(R.id.pRow1));
		setChildrenBackground(rowId, (LinearLayout) findViewById(R.id.pRow2));

		// rows 3 and 4
		setChildrenBackground(btId, (LinearLayout) findViewById(R.id.pRow3));
		setChildrenBackground(btId, (LinearLayout) findViewById(R.id.pRow4));

		// advanced rows
		setChildrenBackground(btId, (LinearLayout) findViewById(R.id.pAdv1));
		setChildrenBackground(btId, (LinearLayout) findViewById(R.id.pAdv2));

		// comma separator line
		setChildrenBackground(rowId, (LinearLayout) findViewById(R.id.pComma));

		// function rows
		setChildrenBackground(btId, (LinearLayout) findViewById(R.id.pFns_1));
		setChildrenBackground(btId, (LinearLayout) findViewById(R.id.pFns_2));

		// rad/deg row
		setChildrenBackground(btId, (LinearLayout) findViewById(R.id.pRad));

		// trigonometric and hyperbolic rows
		setChildrenBackground(btId, (LinearLayout) findViewById(R.id.pTrig_hyp_1));
		setChildrenBackground(btId, (LinearLayout) findViewById(R.id.pTrig_hyp_2));
		setChildrenBackground(btId, (LinearLayout) findViewById(R.id.pTrig_hyp_3));
		setChildrenBackground(btId, (LinearLayout) findViewById(R.id.pTrig_hyp_4));

		// x, t and i buttons
		setChildrenBackground(btId, (LinearLayout) findViewById(R.id.pXti));

		// Set after all row loops, so red overrides any background btClear got from a parent row.
		findViewById(R.id.btClear).setBackgroundResource(R.drawable.red);

		}

	//#######################################################################################################################################################################
	//	                         new method
	public void setTrigTextColor( int color)
		{
		((TextView) findViewById(R.id.btSin)).setTextColor(color);
		((TextView) findViewById(R.id.btCos)).setTextColor(color);
		((TextView) findViewById(R.id.btTan)).setTextColor(color);
		((TextView) findViewById(R.id.btCsc)).setTextColor(color);
		((TextView) findViewById(R.id.btSec)).setTextColor(color);
		((TextView) findViewById(R.id.btCot)).setTextColor(color);
		((TextView) findViewById(R.id.btASin)).setTextColor(color);
		((TextView) findViewById(R.id.btACos)).setTextColor(color);
		((TextView) findViewById(R.id.btATan)).setTextColor(color);
		((TextView) findViewById(R.id.btACsc)).setTextColor(color);
		((TextView) findViewById(R.id.btASec)).setTextColor(color);
		((TextView) findViewById(R.id.btACot)).setTextColor(color);
		}

	public void findIntersection(View v)                                                               // called as tag
		{
		showIntersection();
		}

	//#######################################################################################################################################################################
	//	                                                   new method
	public void fullScreen(View v)
		{
		// initiate intent to switch to GraphCanvasFullScrn.java class
		Intent intent = new Intent(this,
				GraphCanvasFullScrn.class
				);

		// pass in # of visible functions on canvas
		intent.putExtra("numExprs", "" + graphCanvas.expressionCount);

		// Every extra is passed as a string; per-expression values use keys suffixed with the
		// index k.
		for (int k = 0; k < graphCanvas.expressionCount; k++)
			{
			intent.putExtra("exprs" + k, graphCanvas.expressionTexts[k]);
			intent.putExtra("interval" + k, "" + graphCanvas.intervalTexts[k]);
			intent.putExtra("curvesIndex" + k, "" + graphCanvas.labelIndices[k]);
			intent.putExtra("graphTypes" + k, "" + graphCanvas.graphTypes[k]);
			}

		// Writes graphTypes0 to graphTypes5 for all six slots whatever expressionCount is, so
		// graphCanvas.graphTypes must hold at least six entries; keys set in the loop above get
		// the same values again.
		for (int i = 0; i < 6; i++)
			intent.putExtra("graphTypes" + i, "" + graphCanvas.graphTypes[i]);

		intent.putExtra("xScale", "" + graphCanvas.xAxis.scale);
		intent.putExtra("yScale", "" + graphCanvas.yAxis.scale);

		intent.putExtra("xMajorTicks", "" + graphCanvas.labelStepX);
		intent.putExtra("yMajorTicks", "" + graphCanvas.labelStepY);

		intent.putExtra("xAxisMajorTicks", "" + graphCanvas.xAxis.majorTicks);
		intent.putExtra("yAxisMajorTicks", "" + graphCanvas.yAxis.majorTicks);

		intent.putExtra("cart", "" + graphCanvas.cartesian);
		intent.putExtra("derGraph", "" + graphCanvas.primeNotation);
		intent.putExtra("singleGraph", "" + graphCanvas.useSingleColor);

		intent.putExtra("coarseness", "" + graphCanvas.tickStepY);
		intent.putExtra("cness", "" + graphCanvas.tickStepZ);

		intent.putExtra("extension", "" + graphCanvas.initialSpacingY);
		intent.putExtra("extn", "" + graphCanvas.initialSpacingZ);

		intent.putExtra("isFree", "false");
		intent.putExtra("showPromotionalText", "" + graphCanvas.benefitsPending);
		intent.putExtra("showPromotionalText_FullScrn", "false");

		intent.putExtra("blackCanvas", "" + blackCanvasToggle.isChecked());
		intent.putExtra("graphType", "" + graphMode);

		// If no activity handles the intent, its message goes to the error field instead of ending
		// the app.
		try
			{
			startActivity(intent);
			}
		catch (ActivityNotFoundException anfe)
			{
			anfe.printStackTrace();
			errorField.setText(anfe.getMessage());
			}
		}



	public final void applyLayoutBackground()
		{
		// Alpha 63 of 255 gives roughly a 25% white wash over the content; the plain black scheme
		// gets opaque white and every other scheme light green.
		if (blendDisplayColor)
			contentLayout.setBackgroundColor(Color.argb(63, 255, 255, 255));
		else
			if (colorSchemeId == R.id.mnBlackSchemePlain)
				contentLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
			else
				contentLayout.setBackgroundColor(Color.rgb(209, 255, 209));

		applyColorScheme();
		}

	public void graphDer1(View v)
		{
		// ψ derivatives are refused by matching the text "ψ1" or "ψ2" in derExpr[1] before
		// anything is graphed.
		if (derExpr[1].contains("\u03c81"))
			{
			errorField.setText("Derivatives of \u03c8 function are not graphed.");
			return;
			}
		if (derExpr[1].contains("\u03c82"))
			{
			errorField.setText("Derivatives of \u03c8 function are not graphed.");
			return;
			}

		graphFunctions(1);
		}

	public void graphDer2(View v)
		{
		if (derExpr[1].contains("\u03c81"))
			{
			errorField.setText("Derivatives of \u03c8 function are not graphed.");
			return;
			}
		if (derExpr[2].contains("\u03c81"))
			{
			errorField.setText("Derivatives of \u03c8 function are not graphed.");
			return;
			}

		graphFunctions(2);
		}

	public void applyPanelTheme(int color)
		{
		applyColorScheme();

		findViewById(R.id.pCalc).setBackgroundColor(color);
		// On the first run every panel takes the single backgroundColor. Later runs give each
		// panel its own resource color and make the areas around the keypad transparent.
		if (isFirstRun)
			{
			belowInputWindowLayout.setBackgroundColor(backgroundColor);

			findViewById(R.id.pComma).setBackgroundColor(backgroundColor);
			findViewById(R.id.pAdv).setBackgroundColor(backgroundColor);
			clickedView.setBackgroundColor(backgroundColor);
			keyPadView.setBackgroundColor(backgroundColor);
			findViewById(R.id.pTrans).setBackgroundColor(backgroundColor);
			findViewById(R.id.pTrig).setBackgroundColor(backgroundColor);

			}
		else
			{
			Resources r         = getResources();

			belowInputWindowLayout.setBackgroundColor(Color.TRANSPARENT);

			findViewById(R.id.pComma).setBackgroundColor(r.getColor(R.color.background_5));
			findViewById(R.id.pAdv).setBackgroundColor(r.getColor(R.color.background_adv));
			clickedView.setBackgroundColor(r.getColor(R.color.background_var));
			keyPadView.setBackgroundColor(Color.TRANSPARENT);
			findViewById(R.id.pTrans).setBackgroundColor(r.getColor(R.color.background_exp));
			findViewById(R.id.pTrig).setBackgroundColor(r.getColor(R.color.background_trig));

			}

		// applyLayoutBackground() calls applyColorScheme() again, so the scheme is applied twice
		// per call of this method.
		applyLayoutBackground();

		// The divider below the input window is white at alpha 80 of 255 in every theme.
		findViewById(R.id.hrAfterInputWindow).setBackgroundColor(Color.argb(80, 255, 255, 255));

		} // end of applyPanelTheme()

} // end of class Calculator
