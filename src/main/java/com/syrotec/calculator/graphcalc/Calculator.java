package com.syrotec.calculator.graphcalc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;

import b.b.c.h;
import b.b.h.j;

import app.calc.util.StringHelper;

import app.calc.input.AnimationConfig;
import app.calc.input.CalcInputField;
import app.calc.input.ExpressionEvaluator;
import app.calc.input.ExpressionSolver;
import app.calc.input.FunctionGraphView;
import app.calc.input.GraphView;
import app.calc.input.InputPanel;
import app.calc.input.PanelList;

import java.util.ArrayList;
import java.util.Date;

/**
 * Activity behind the calculator and grapher screens. Many settings and flags are static, so every
 * instance and other classes read and write the same values.
 */
public class Calculator extends h
{
	public static boolean isLandscape;
	public static boolean isLargeScreen;
	public static boolean isNormalScreen;
	public static boolean isMultiInputPane = true;
	public static AnimationConfig inputPane;
	
	// Rounding and other numeric parameters are accessed directly from here
	public static int notation = 0;
	public static int decimalPlaces = 4;
	
	// Counts
	public int functionCount, selectedFunctionCount;
	public int columnCount;
	public int columnIndex;
	public static int graphMode = 1;

	// Styling and appearance states and settings
	public int inputViewColor;
	public int colorSchemeId;
	public int currentExprTextColor;
	public int lineColor;
	public int defaultBackgroundColor;
	public int backgroundColor;
	public int defaultTextColor;
	public static String appName, previousValue;
	public float intervalTextSizePort, intervalTextSizeLand;
	public float fnTextSizePort, fnTextSizeLand;
	public float advTextSizePort, advTextSize, advTextSizeLand;
	public float numTextSizePort, numTextSizeLand, hypTextSize;
	public float gridSpacing;
	public boolean blendDisplayColor;
	public boolean borderless, borderless2 = false;
	public boolean hasChanged, isFirstRun, fontSizeSettingMode = false;
	
	// Display and input elements
	public View keyPadView;
	public TextView errorView, activeInput, display, outputView;
	public CalcInputField inputField;
	public ToggleButton blackCanvasToggle;
	public LinearLayout topLayout, graphCanvasLayout, belowInputWindowLayout;
	public LinearLayout bottomLayout, blackWhiteFullScreenLayout, calcLeftLayout;
	public Button actionButton;
	public FunctionGraphView graphCanvas;
	public PanelList expressionList;
	public View clickedView;
	
	// Menu and options
	public Toolbar toolbar;
	public Menu optionsMenu;
	public boolean isLicensed;
	
	// Calculation and operation states
	public int calcCount = 0;
	public int angleMode = 1;
	public static double elapsedSeconds;
	public int functionCount2;
	public String selectedBackground, savedInput = "", errorMessage = "";
	public String displayText;
	public String defaultExpression = "0.123456789+\u03C0";
	public boolean skipRedirect = false;
	public static ExpressionEvaluator defaultExpression2 = new ExpressionEvaluator("1");
	
	// Settings
	public static boolean isJforI, vibrateEnabled = false;
	public boolean invMode, invXMode;
	public static boolean isShiftOn, hypChecked;
	public static boolean isAngleForCis = true;
	public int moreFunctionsPage, moreFunctionsPage2;
	public int bottomMargin;
	public double intervalStep = 0.1;
	public boolean isBackHandling, isFirstRun2 = true;
	
	public static String storeLabel = "STO";
	public String[] derivativeExprs = new String[3];
	public int[] graphTypes = new int[] {1, 1, 1, 1, 1, 1, 1, 1};
	public static String currentValue, lastAnswer = "";
	public static String lastOperand = "";
	public static String emptyText = "";
	
	public static int cursorStart, cursorEnd;
	public static int errorColor = Color.rgb(255, 33, 33);
	
	// Store links
	public String playStoreUrl = "https://play.google.com/store/apps/details?id=com.syrotec.calculator.graphcalc";
	public String freePlayStoreUrl = "https://play.google.com/store/apps/details?id=com.syrotec.calculator.graphcalcfree";
	public String amazonStoreUrl = "amzn://apps/android?p=com.gcalcd.a.amz";
	public String amazonUrl = "amzn://apps/android?p=com.gcalcd.a.amzfree";
	
	public float baseScale;
	public float scale;
	public float touchX, dragStartY, endX, dragThreshold;			
	public ArrayList<String> history, deletedExpressions, historyList;

	// Color definitions
	public static int activeTextColor;
	public int expColor, varColor, hypColor, invTrigColor;
	public int epiColor, degColor, advColor, invHypColor;
	public int stoColor;
	public static int stoTextColor, numTextColor;
		
	// Predetermined Green Color
	public String greenHex = "008700";
	public String colorHex;
	public String fLabelHtml = StringHelper.finishBuilder(StringHelper.startBuilder("<html><font color=#"), greenHex, ">f(0) = </font>");
	public String pLabelHtml = StringHelper.finishBuilder(StringHelper.startBuilder("<html><font color=#"), greenHex, ">p(0) = </font>");
	public static float graphXMax, graphYMin, density160Px;
	
	@SuppressWarnings("deprecation")
	public static Spanned toSpanned(String htmlString ) {
	    Spanned result;
	    if (Build.VERSION.SDK_INT >= 24) {
	        result = Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY);
	    } else {
	        result = Html.fromHtml(htmlString);
	    }
	    return result;
	}
	
    //------------------------------------------------------------------
  	// showGraphPanel
  	//------------------------------------------------------------------
  	public void showGraphPanel() 
  	{
  		// With no expression loaded in the canvas, an error is shown in the result view instead of
  		// the graph. showResultView runs first because it resets the text size and scroll.
  		boolean hasFunction = graphCanvas.expressionCount >= 1;
  		
  		if (!hasFunction)
  		{
  			showResultView();
  			outputView.setTextColor(errorColor);
  			outputView.setText(R.string.NoFunctionSelected);
  			return;
  		}
  		
  		// Show the graph panel
  		graphCanvasLayout.setVisibility(View.VISIBLE);
  		blackWhiteFullScreenLayout.setVisibility(View.VISIBLE);
  		graphCanvas.setVisibility(View.VISIBLE); 
  		
  		View pIx_MainKeys = findViewById(R.id.pIx_MainKeys);
  		pIx_MainKeys.setVisibility(View.GONE);
  		
  		if (isMultiInputPane) // Extra panel for inputs
  		{
  			showExpLogPanel();
  		}
  		else
  		{
  			findViewById(R.id.pTrans).setVisibility(View.VISIBLE);
  		}
  		
  		// The comma key group is shown and the trig group is hidden while graphing.
  		StringHelper.setVisibilityPair(this, R.id.pAdv_comma, View.VISIBLE, R.id.pTrig, View.GONE);
  		graphCanvas.invalidate();	
  	}

  //----------------------------------------------------------
	// Radian labels
	//----------------------------------------------------------
  	public void setRadianLabels()
  	{
      	// This static flag is shared by every solver and must be set before recalculate() below.
      	ExpressionSolver.useDegrees = false;
  		
      	TextView buttonRef = (TextView) findViewById(R.id.bt1);
		TextView radDeg, radDeg2;
		// Both toggles take bt1's current text color so they match an ordinary key.
		int normalColor = buttonRef.getCurrentTextColor();

		radDeg = (TextView) findViewById(R.id.tglRadDeg);
		radDeg.setTextColor(normalColor);
		radDeg2 = (TextView) findViewById(R.id.tglRadDegX);
		radDeg2.setTextColor(normalColor);
		
		radDeg = (TextView) findViewById(R.id.tglRadDeg);
		radDeg.setText(getResources().getString(R.string.rad));
		radDeg2 = (TextView) findViewById(R.id.tglRadDegX);
		radDeg2.setText(getResources().getString(R.string.rad_));
		
		resetKeypad();
		recalculate();
	}

  	//----------------------------------------------------------
	// showResultView
	//----------------------------------------------------------
	public void showResultView()
	{
		outputView.setVisibility(View.VISIBLE);
		View expLogPanel = findViewById(R.id.pExpLog_Abs);
		expLogPanel.setVisibility(View.GONE);
		float textSize = getResources().getDimension(R.dimen.textSize_result_single);
		outputView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		outputView.scrollTo(0,0);
	}
	//----------------------------------------------------------
	// showToast
	//----------------------------------------------------------
	public void showToast(String message)
	{
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	//----------------------------------------------------------
	// All Functions - Graph
	//----------------------------------------------------------
	public final void graphSelected()
	{
		Date startTime = new Date();
		
		if (!isMultiInputPane)
		{
			showSolvePanel();
		}
		actionButton.setText(R.string.exprIndex);
		actionButton.setBackgroundResource(R.drawable.background_numeric);
		
		// Besides returning the number of checked panels, this call resets and recounts
		// selectedFunctionCount.
		int numberOfExpressions = countSelectedExpressions();
		
		if (numberOfExpressions == 0)
		{
			showResultView();
			String message = "<html><font color=yellow>Number of expressions selected: </font>" + 
			"<font color=red>" + numberOfExpressions + "</font><br />" +
			"Select at least "+
					" <font color=green>1 expression</font> " +
			" to graph.<br /></html>";
			outputView.setText(toSpanned(message));
			return;
		}
		
		// At most 6 expressions are graphed at once
		else if (numberOfExpressions > 6)
		{
			showResultView();
			String message = "<html><font color=yellow>Number of expressions selected: </font>" + 
			"<font color=red>" + numberOfExpressions + "</font><br />" +
			"Only a maximum of <font color=green>6</font> " +
			"expressions can be graphed at the same time.<br /></html>";
			outputView.setText(toSpanned(message));
			return;
		}
		
		graphCanvas.useSingleColor = false;
		graphCanvas.primeNotation = false;
		FunctionGraphView.mode = 1;

		int[] labelIndices;

		int selectedCount = countSelectedExpressions();
		String[] expressionsToEvaluate = new String[selectedCount];
		labelIndices = new int[selectedCount];

		expressionList.iterator();

		// selectedIndex advances only on checked panels, so the arrays are packed. labelIndices
		// maps each graphed slot back to its 0-based panel position.
		for (int i = 0, selectedIndex = 0; i < expressionList.size(); i++)
		{
			InputPanel panel = expressionList.get(i);
			j expressionField = panel.expressionField;
            String fullExpression = expressionField.getText().toString();
			boolean isSelected = panel.checkBox.isChecked();
			
			if (isSelected)
			{
				expressionsToEvaluate[selectedIndex] = expressionField.getText().toString();
				labelIndices[selectedIndex] = i;
				graphTypes[selectedIndex] = countArguments(fullExpression);
				selectedIndex++;
			}
		}
		
		graphCanvas.graphTypes = graphTypes;
		graphCanvas.labelIndices = labelIndices;
		graphCanvas.colors = GraphView.palette;
		graphCanvas.setExpressions(expressionsToEvaluate);

		showGraphPanel();

		// Calculate the time taken for graphing
		Date endTime = new Date();
		long elapsedMillis = endTime.getTime() - startTime.getTime();
        // Example: 250 ms gives 0.25 seconds.
        elapsedSeconds = elapsedMillis / 1000.0;
        calcCount++;
	}

	public void toggleExpressionList()
	{
		if (PanelList.isVertical)
		{
			expressionList.setVerticalLayout();
		}
		else
		{
			// The top area gets a fixed height of columnIndex pixels with weight 0. The bottom
			// area gets height 0 and weight 1, so it fills the remaining space.
			topLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, columnIndex, 0f));
			StringHelper.applyLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f, bottomLayout);
		}
	}
	
	public boolean isInvalidExpression()
	{
		String inputText = activeInput.getText().toString();
		inputText = inputText.trim();
		// A "?" after trimming marks the input as invalid. The error is shown and the device
		// buzzes for 70 ms.
		if (inputText.equals("?"))
		{
			errorView.setTextColor(errorColor);
			errorView.setText(R.string.InvalidExpression);
			vibrate(70);
			return true;
		}
		return false;
	}
	
	public void openStoreLink()
	{
		String link2Open = playStoreUrl;
		Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(link2Open));

		try 
		{
			startActivity(i);
		}
		catch (Exception e) 
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.graphcalc")));
		}
	}
	
	public final void replaceInExpression(String expressionString, String variableLabel)
	{
		// getCurrentExpression also points inputField at the selected panel's field, so the
		// Editable below belongs to that panel.
		String expression = getCurrentExpression();
		
		Editable expressionAsEditable = inputField.getText();
		int varIndex = inputField.getTextAsString().indexOf(expressionString);

		if (varIndex < 0) return;
				
		do
		{
			boolean isValidIdentifier = ExpressionSolver.isStandaloneVariable("" + expressionAsEditable, expressionString.charAt(0), varIndex);
			
			if (isValidIdentifier)
			{
				// Only one character at the match is replaced. Standalone checks look only at the
				// first character of expressionString.
				expressionAsEditable.replace(varIndex, varIndex + 1, variableLabel);
				vibrate(35);
			}
			varIndex++;
		}
		while ((varIndex = expression.indexOf(expressionString, varIndex)) > 0);
	}
	
	public void vibrate(int miliseconds)
	{
		// The call does nothing unless the static vibrateEnabled flag is on.
		if (!vibrateEnabled) return;
		
		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		if (Build.VERSION.SDK_INT >= 26) 
		{ 
			if (getSystemService(Context.VIBRATOR_SERVICE) == null || v == null) return;
			// Amplitude 50 lies in VibrationEffect's 1..255 range. Before API 26 only the
			// duration-only call exists.
			v.vibrate(VibrationEffect.createOneShot(miliseconds, 50));  
		} 
		else 
		{
			if (v == null) return;
			v.vibrate(miliseconds);
		}
	}
	
	public void showIntersection()
	{
		if (!isMultiInputPane)
		{
			showSolvePanel();
		}
		// This call also refreshes selectedFunctionCount. The count it returns includes checked
		// expressions that are not functions, and is used only in messages.
		int numberOfExpressions = countSelectedExpressions();
		
		// After these three checks, exactly two checked single-argument expressions exist.
		if (selectedFunctionCount == 0)
		{
			outputView.setTextColor(errorColor);
			String message = "<html>Intersection of 2 Functions<br />" +
			"<font color=red>No FUNCTION is selected.<br></font>" + 
			"Select exactly <font color=green>2 FUNCTIONS</font><br></html>";
			outputView.setText(toSpanned(message));
			showResultView();
			return;
		}
		else if (selectedFunctionCount > 2)
		{
			outputView.setTextColor(errorColor);
			String message = "<html>Intersection of 2 Functions<br />" +
			"<font color=yellow>Number of Functions selected: </font>" + 
			"<font color=red>" + selectedFunctionCount + "</font><br />" +
			"Select exactly <font color=green>2</font> FUNCTIONS.<br /></html>";
			outputView.setText(toSpanned(message));
			showResultView();
			return;
		}
		else if (selectedFunctionCount == 1)
		{
			outputView.setTextColor(errorColor);
			String message = "<html>Intersection of 2 Functions<br />" +
			"<font color=yellow>Number of Functions selected: </font>" + 
			"<font color=red>" + selectedFunctionCount + "</font><br />" +
			"Select <font color=green>another</font> FUNCTION.<br /></html>";
			outputView.setText(toSpanned(message));
			showResultView();
			return;
		}
		// 2 functions exactly
		String[] expr = new String[2];
		int[] exprIndx = new int[2];
		int numberOfExpressions2 = 0;
		// Only checked single-argument expressions are collected, so both slots get filled.
		// exprIndx is 1-based because it is shown to the user.
		for (int i = 0; i < expressionList.size(); i++)
		{
			InputPanel panel = expressionList.get(i);
			String expression = panel.expressionField.getText().toString();
			boolean isChecked = panel.checkBox.isChecked();
			if (isChecked)
			{	
				if (countArguments(expression) == 1)
				{
					expr[numberOfExpressions2] = expression;
					exprIndx[numberOfExpressions2] = i + 1;
					numberOfExpressions2++;
				}
			}
		}
		int countArguments1 = countArguments(expr[0]);
		int countArguments2 = countArguments(expr[1]);
		
		// At least one of the 2 expressions is not a function, so there is no intersection
		if (!(countArguments1  == 1 && countArguments2 == 1))
		{
			if (countArguments1 != 1)
			{
				outputView.setTextColor(errorColor);
				String message = "<html>Intersection of 2 Functions<br />" +
				"<font color=yellow>Number of expressions selected: </font>" + 
				"<font color=green>" + numberOfExpressions + "</font><br />" +
				"Expression <font color=cyan> " + exprIndx[0] + ". </font> is " + 
				"<font color=red>NOT</font> a FUNCTION.<br /></html>";
				outputView.setText(toSpanned(message));
			}
			else
			{
				outputView.setTextColor(errorColor);
				outputView.setText(toSpanned("<html>Intersection of 2 Functions<br />" +
				"<font color=yellow>Number of expressions selected: </font>" + 
				"<font color=green>" + numberOfExpressions + "</font><br />" +
				"Expression <font color=cyan> " + exprIndx[1] + ". </font> is " + 
				"<font color=red>NOT</font> a FUNCTION.<br /></html>"));
			}
			showResultView();
			return;
		}
		
		String e1 = expr[0];
		String e2 = expr[1];
		int exprIndx1 = exprIndx[0];
		int exprIndx2 = exprIndx[1];
		
		// f2(x) - f1(x) = 0
		String difference = stripInterval(e2) + "-(" + stripInterval(e1) + ")";
		
		ExpressionSolver f1 = new ExpressionSolver(difference);
		
		// A constant difference means identical or parallel graphs
		boolean isConstantFunction = ExpressionSolver.isConstantExpression(difference);
			
		if (isConstantFunction)
		{
			outputView.setTextColor(errorColor);
			showResultView();
			double value = f1.evaluateAtXY(0);
			if (value == 0)
			{
				outputView.setText("Intersection of 2 Functions\n" +
				"Identical Functions. \n" + "Change one of the functions.\n");
			}
			else
			{
				outputView.setText("Intersection of 2 Functions\n" +
				"No intersection. \n" + "Graphs are 'parallel'.\n");
			}
			return;
		}
		
		double[] roots;
		String message;
		String intvl1 = getIntervalOf(e1);
		double boundLower1 = parseFirstArgument(intvl1);
		double boundUpper1 = parseSecondArgument(intvl1);

		String intvl2 = getIntervalOf(e2);
		double boundLower2 = parseFirstArgument(intvl2);
		double boundUpper2 = parseSecondArgument(intvl2);
		// Roots are only searched where both intervals overlap. For example, [-1, 3] and [0, 5]
		// give [0, 3].
		double commonLower = Math.max(boundLower1, boundLower2);
		double commonUpper = Math.min(boundUpper1, boundUpper2); 
		
		outputView.scrollTo(0,0);
		outputView.setTextColor(Color.WHITE);
		// An empty overlap, or one that is a single point, is reported and the search is skipped.
		if (commonLower >= commonUpper)
		{
			message = "<html><font color=" + "#880000" + ">max</font>" +
			" of the left endpoints (=<font color=yellow>" + commonLower + "</font>) <font color=yellow>must be smaller</font> than " + 
			"<font color=yellow>min</font> of the right endpoints (=<font color=yellow>" + commonUpper + "</font>). <br />" +
			"No intersection found on <br />" + "<font color=red>" + 
			"[" + ExpressionSolver.formatDecimal(commonLower, 4) + ", " + 
					ExpressionSolver.formatDecimal(commonUpper, 4) + "]</font><br />";
			outputView.setText(toSpanned(message));
			showResultView();
			return;
		}
		// An interval left at its default of (-∞, ∞) is clamped to [-10, 10] so the root search
		// covers a finite range.
		if (Double.isInfinite(commonLower))
		{
			commonLower = -10;
		}
		if (Double.isInfinite(commonUpper))
		{
			commonUpper = 10;
		}
	
		message = "<html>Points of Intersection of <br /><font color=green>f<sub>" + exprIndx1 + 
		"</sub>(x)</font> & <font color=green>f<sub>" + exprIndx2 + "</sub>(x)</font>"
		+ " on [" + ExpressionSolver.formatDecimal(commonLower, 4) + ", " + 
				ExpressionSolver.formatDecimal(commonUpper, 4) + "]:<br><br>";
		outputView.setText(toSpanned(message));
		
		double h = intervalStep;
		// The interval is scanned in steps of intervalStep, which is 0.1 unless changed.
		roots = f1.findRoots(commonLower, commonUpper, h);
		int n = roots.length;
		
		if (n == 0)
		{
			outputView.setTextColor(errorColor);
			message = "No intersection found on the interval\n" + 
					"[" + ExpressionSolver.formatDecimal(commonLower, 4) + ", " + 
							ExpressionSolver.formatDecimal(commonUpper, 4) + "]\n" + 
					"Examine the graph or choose a suitable interval.\n";
			outputView.setText(message);
			showResultView();
			return;
		}
		outputView.setTextColor(Color.WHITE);
		for (int i = 0; i < n; i++)
		{
			double rootX = roots[i];
			// Roots within 1e-6 of zero are shown as exactly 0, not as a tiny signed number.
			if (Math.abs(rootX) < 1e-6)
			{
				rootX = 0;
			}
			// The y value comes from the first function alone. At an intersection both functions
			// have the same value.
			ExpressionSolver f1a = new ExpressionSolver(stripInterval(e1));
			double rootY = f1a.evaluateAtXY(rootX);
			String rootXString = ExpressionSolver.formatNumber(rootX, decimalPlaces, notation);
			String rootYString = ExpressionSolver.formatNumber(rootY, decimalPlaces, notation);
			// A negative x gets one space fewer, so its minus sign sits where the extra space
			// would be and the rows stay aligned.
			if (rootXString.startsWith("-"))
			{
				message = StringHelper.startBuilder("(").append(i + 1).append(")   (").append(rootXString).append(", ").
						append(rootYString).append(")\n").toString();
			}
			else
			{
				message = StringHelper.startBuilder("(").append(i + 1).append(")    ( ").append(rootXString).append(", ").
						append(rootYString).append(")\n").toString();
			}
			outputView.append(message);
		}
		showResultView();
	}
	
	/**
	 * Returns the number of checked panels. As a side effect, it stores how many of them are
	 * single-argument functions in selectedFunctionCount.
	 */
	public int countSelectedExpressions()
	{
		int counter = 0;
		selectedFunctionCount = 0;
		for (InputPanel panel : expressionList)
		{
			String expression = InputPanel.getTrimmedText(panel.expressionField);
			boolean isChecked = panel.checkBox.isChecked();
			if (isChecked)
			{	
				if (countArguments(expression) == 1)
				{
					selectedFunctionCount++;
				}
				counter++;
			}
		}
		return counter;
	}
     
	/*
	 * Returns the editable field of the selected Panel.
	 * Rectifies a possible mistake in field selection.
	 */
	public CalcInputField getCurrentEditor()
	{
		int index = PanelList.selectedIndex;
		
		// To correct a possible mistake. Selection is 0, if no Panel is selected and expressionList has changed
		if (index == -1)
		{
			expressionList.refresh();
			PanelList.selectedIndex = 0;
			index = 0;
		}
		
		// An index past the list size or the panel count also falls back to 0.
		if (index >= expressionList.size() || index >= expressionList.panelCount) index = 0;
		PanelList.selectedIndex = index;
		
		// If multi-Pane, take the field of the selected Panel
		if (isMultiInputPane) 
		{
			inputField = (CalcInputField) expressionList.get(index).expressionField;
			// Propagate error view and active input fields from the current EditText 
			errorView = ((InputPanel) inputField.getParent().getParent()).resultView;
			activeInput = ((InputPanel) inputField.getParent().getParent()).helpButton;
		}
		
		// Make the expression editor the target of user input
		inputField.requestFocus();
		
		return inputField;
	}
		
	public String getCurrentExpression()
	{
		inputField = getCurrentEditor();
		return stripInterval(replaceAns(inputField.getTextAsString()));
	}
	
	public final String stripInterval(String expression)
	{
		// Everything from "intvl=" onward is dropped and the rest is trimmed. For example, "x^2
		// intvl=(0, 1)" gives "x^2".
		int u = expression.indexOf("intvl=");
		return (u >= 0) ? expression.substring(0, u).trim() : expression;
	}
	
	public final String getFirstPart()
	{
		String expression = getCurrentExpression();
		// The expression must contain a comma. Otherwise indexOf returns -1 and substring throws.
		return expression.substring(0, expression.indexOf(','));
	}
	
	public final String getSecondPart()
	{
		String expression = getCurrentExpression();
		return expression.substring(expression.indexOf(',') + 1);
	}
	public int countArguments(String expression)
	{
		int u = expression.indexOf("intvl=");
		if (u >= 0)
		{
			// Truncate the interval part for matching
			expression = expression.substring(0, u).trim();
		}
		// Only the presence of separators is tested. A comma plus a semicolon gives 4, a comma
		// alone gives 2, and anything else gives 1. For example, "cos(t), sin(t)" gives 2.
		if (expression.contains(",") && expression.contains(";"))
		{
			return 4;
		}
		else if (expression.contains( "," ))
		{
			return 2;
		}
		else if (!expression.contains(",")) 
		{
			return 1;
		}
		return 0; 
	}
	
	public final String getIntervalText()
	{
		// This reads inputField directly, not through getCurrentEditor, so it uses whichever field
		// was last selected.
		String expression = replaceAns(inputField.getTextAsString());
		int u = expression.indexOf("intvl=");
		if (u >= 0)
		{
			return expression.substring(u).trim();
		}
		int currentMode = FunctionGraphView.mode;
		// Without an "intvl=" part, the whole real line is assumed.
		return "intvl=(-\u221E, \u221E)";
	}
	
	public String getIntervalOf(String expression)
	{
		String exprIntvl = replaceAns(expression);
		int u = exprIntvl.indexOf("intvl=");
		if (u >= 0)
		{
			return exprIntvl.substring(u).trim();
		}
		int currentMode = FunctionGraphView.mode;
		return "intvl=(-\u221E, \u221E)";
	}
	
	public void graphFunctions(int nDerivatives)
	{	
		if (isInvalidExpression()) 
			return;
		
		// Only the first expression is checked for the letters in "ij" before graphing.
		if (ExpressionSolver.containsVariable(stripInterval(derivativeExprs[0]), "ij") )
		{
			errorView.setTextColor(errorColor);
			errorView.setText(R.string.NoImaginaryNumberGraphing);
			return;
		}
			
		graphCanvas.useSingleColor = false;
		graphCanvas.primeNotation = true;
		
		formatInterval(false);
		
		boolean isFunctionCasio = skipRedirect;
		
		String expression0 = inputField.getTextAsString();
		
		if (validateInterval(getIntervalText()))
		{
			// When an interval follows the expression, the cursor is put just before its last
			// character.
			if (expression0.indexOf("intvl=(") > 0)
			{
				inputField.setSelection(expression0.length() - 1);
			}
			showGraphPanel();
			// There is one label per curve: the expression plus nDerivatives derivatives. For
			// example, 2 gives {0, 1, 2}. derivativeExprs holds 3 entries, so nDerivatives is at
			// most 2.
			int[] labelIndices2 = new int[nDerivatives + 1];
			for (int i = 0; i < nDerivatives + 1; i++)
			{
				labelIndices2[i] = i;
			}
			graphCanvas.labelIndices = labelIndices2;
			graphCanvas.graphTypes = graphTypes;
			graphCanvas.parseExpressions(derivativeExprs, nDerivatives + 1);
			graphCanvas.invalidate();
		}
	}
}
