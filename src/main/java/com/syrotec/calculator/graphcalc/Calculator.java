/*
 * Runs the calculator and grapher screen. Keypad presses edit the selected panel's expression
 * field. The solve, values, derivative, integral, intersection and graph actions read that text,
 * cut off its "intvl=(a, b)" part, and evaluate it with the solver classes. They write the outcome
 * into the panel's result view or the shared output view, or pass expressions to the graph view.
 * getCurrentEditor links the pieces: in multi-pane mode it points inputField, errorView and
 * activeStoButton at the selected panel, so most actions call it first, directly or through
 * getCurrentExpression or recalculate. onCreate loads settings, colours, text sizes and panel
 * contents from the "setting" preferences, and onStop writes them back under the same keys. The
 * options menu switches colour schemes, graph sampling presets and trig keypad layouts, and
 * onPrepareOptionsMenu reapplies those layouts each time it runs.
 */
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

import app.calc.util.StringHelper;

import app.calc.input.InputScrollView;
import app.calc.input.CalcInputField;
import app.calc.input.ExpressionEvaluator;
import app.calc.input.ExpressionSolver;
import app.calc.input.FunctionGraphView;
import app.calc.input.GraphView;
import app.calc.input.InputPanel;
import app.calc.input.PanelList;

import java.util.ArrayList;
import java.util.Date;
import android.widget.CheckBox;
import android.widget.EditText;
import androidx.appcompat.app.AppCompatActivity;
import java.util.Locale;
import android.content.ActivityNotFoundException;
import android.content.res.Resources;
import android.os.Bundle;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.view.MenuInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import androidx.appcompat.app.ActionBar;
import androidx.core.internal.view.SupportMenu;
import app.calc.input.ZoomOutLongClick;
import app.calc.input.Digit2ReciprocalLongClick;
import app.calc.input.Digit8ReciprocalLongClick;
import app.calc.input.TrigHypRow2GraphLongClick;
import app.calc.input.IntersectionLongClick;
import app.calc.input.ConstantsLongClick;
import app.calc.input.TrigHypRow1GraphLongClick;
import app.calc.input.FunctionRow2GraphLongClick;
import app.calc.input.TrigHypRow4GraphLongClick;
import app.calc.input.FunctionRow1GraphLongClick;
import app.calc.input.TrigHypRow3GraphLongClick;
import app.calc.input.IntervalLongClick;
import app.calc.input.ResetLayoutLongClick;
import app.calc.input.ReciprocalLongClick;
import app.calc.input.InsertPowerOfTenLongClick;
import app.calc.input.CisKeyStoredResultLongClick;
import app.calc.input.AppendIntervalLongClick;
import app.calc.input.MinusLongClick;
import app.calc.input.RightParenWrapLongClick;
import app.calc.input.ToggleMemoryLongClick;
import app.calc.input.GraphLongClick;
import app.calc.input.HomeCursorLongClick;
import app.calc.input.Digit9ReciprocalLongClick;
import app.calc.input.IgnoreLongClick;
import app.calc.input.Digit6ReciprocalLongClick;
import app.calc.input.LeftParenWrapLongClick;
import app.calc.input.InfinityLongClick;
import app.calc.input.ImaginaryUnitLongClick;
import app.calc.input.ArrowRightLongClick;
import app.calc.input.ModeLongClickListener;
import app.calc.input.IKeyStoredResultLongClick;
import app.calc.input.Digit5ReciprocalLongClick;
import app.calc.input.PiOver180LongClick;
import app.calc.input.QuantitiesLongClick;
import app.calc.input.Digit3ReciprocalLongClick;
import app.calc.input.ZoomInLongClick;
import app.calc.input.DotLongClick;
import app.calc.input.CommaLongClick;
import app.calc.input.SemicolonLongClick;
import android.view.MenuItem;
import app.calc.input.ExpressionException;
import app.calc.input.Complex;

/**
 * Activity behind the calculator and grapher screens. Many settings and flags are static, so every
 * instance and other classes read and write the same values.
 *
 * Activity that keeps the calculator keypad's label state and text sizes. The text sizes are
 * stored separately for portrait and landscape, and each is changed by adding a delta.
 *
 * Main activity. Static fields hold screen metrics and display flags that other classes read.
 * Every onCreate overwrites them, so they reflect the most recently created instance.
 *
 * Activity whose options menu switches graph speed presets, colour schemes, keypad layouts and
 * display options, and opens the help, about and store screens.
 *
 * Main calculator screen. Static fields are shared by every instance of this activity and keep
 * their values after one instance is gone, so they also carry state across recreation.
 */
public class Calculator extends AppCompatActivity
{
	/**
	 * Set in onCreate from the configuration orientation. The layout and text-size methods pick
	 * between a portrait and a landscape field by this flag, so it must be set before any of them
	 * runs.
	 */
	public static boolean isLandscape;
	/**
	 * Set in onCreate, like isNormalScreen and isSmallScreen, by masking
	 * Configuration.screenLayout with SCREENLAYOUT_SIZE_MASK. At most one of the three is true. An
	 * extra-large device leaves all three false, and the screen-size menu items then report
	 * X-LARGE.
	 */
	public static boolean isLargeScreen;
	/**
	 * loadExpression hides the pTrig panel when this flag or isSmallScreen is true.
	 */
	public static boolean isNormalScreen;
	/**
	 * onCreate replaces the default true with the "isMultiInputPane" preference, and onStop saves
	 * it. While it is true, getCurrentEditor points inputField, errorView and activeStoButton at
	 * the selected panel. showSolvePanel forces it to true, and the full-screen scrolling menu
	 * item is refused while it is false.
	 */
	public static boolean isMultiInputPane = true;
	/**
	 * Created in onCreate and added to the pInputWindow layout, with expressionList.outerLayout
	 * placed inside it. Being static, it keeps pointing at the view of the most recently created
	 * instance.
	 */
	public static InputScrollView inputPane;
	
	// Rounding and other numeric parameters are accessed directly from here
	public static int notation = 0;
	/**
	 * The digits after the decimal point, passed together with notation to formatNumber and
	 * Complex.format. onActivityResult replaces both from the number-format screen's extras
	 * (request 2), with defaults 0 and 4.
	 */
	public static int decimalPlaces = 4;
	
	// Counts
	public int operatorColor, selectedFunctionCount;
	/**
	 * Read in onCreate from "height_inputWindow", default 100, and written back under the same key
	 * in onStop.
	 */
	public int inputWindowHeight;
	/**
	 * applyColorScheme sets it to the text colour of the parenthesis, comma and semicolon keys.
	 * toggleExpressionList also uses its value as the fixed pixel height of topLayout.
	 */
	public int parenColor;
	/**
	 * The shown code tests three values: 1 for functions of x, 2 for comma-separated pairs in t,
	 * and 4. In mode 4 Solve and Values draw graphs and validateInterval accepts any interval.
	 * loadExpression copies the value into graphView.graphTypes[0], and fullScreen sends it as
	 * "graphType".
	 */
	public static int graphMode = 1;

	// Styling and appearance states and settings
	public int inputViewColor;
	/**
	 * The menu item id of the active colour scheme. applyColorScheme and applyLayoutBackground
	 * branch on it, and onPrepareOptionsMenu checks the item with this id. It is persisted under
	 * "colorSchemeSelectedId", with mnBlackScheme as the default.
	 */
	public int colorSchemeId;
	/**
	 * Static, so other classes can read it. applyColorScheme sets it and applies it to every
	 * panel's expression field; onStop saves it under "current_etExpr_textColor".
	 */
	public static int currentExprTextColor;
	/**
	 * Persisted under "lineColor", with dark grey rgb(30, 30, 30) as the default.
	 */
	public int lineColor;
	public int defaultBackgroundColor;
	/**
	 * The keypad background colour. applyPanelTheme paints the panels with it only while
	 * solidBackground is true. The colour scheme menu items reload it from resources, and it is
	 * saved under "background_calc".
	 */
	public int backgroundColor;
	public int defaultTextColor;
	/**
	 * appName is filled from R.string.app_name in onCreate.
	 */
	public static String appName, previousValue;
	/**
	 * Key text sizes in scaled pixels, one field per orientation. onCreate loads them from
	 * preferences; the default is the dimension resource divided by densityScale, so 36 px at
	 * density 2.0 gives 18. The adjust methods add a delta to the current orientation's field, and
	 * onStop saves both fields.
	 */
	public float intervalTextSizePort, intervalTextSizeLand;
	public float fnTextSizePort, fnTextSizeLand;
	public float advTextSizePort, advTextSizeLand;
	public float numTextSizePort, numTextSizeLand, trigFnTextSizeLand;
	public float trigFnTextSizePort;
	/**
	 * When true, applyLayoutBackground gives the input window a translucent white and
	 * applyColorScheme makes result text white. The cbDisplayWindowColor menu item toggles it, and
	 * it is saved under "blendDisplayWindowColor".
	 */
	public boolean blendDisplayColor;
	/**
	 * Makes applyKeypadTheme use the borderless drawable. The mnBorderless menu item toggles it,
	 * and it is persisted under "isBorderlessButton".
	 */
	public boolean borderless;
	/**
	 * fourTrigRowsLand selects the four-row trig keypad in landscape, as fourTrigRowsPort does in
	 * portrait. applyPanelTheme reads solidBackground. The mnFontSizeSettingMode menu item flips
	 * fontSizeSettingMode and branches on the new value.
	 */
	public boolean fourTrigRowsLand, solidBackground = true, fontSizeSettingMode = false;
	
	// Display and input elements
	public View keyPadView;
	/**
	 * onCreate starts errorView as a TextView that is not in the layout. getCurrentEditor then
	 * swaps in the selected panel's resultView for errorView and its helpButton for
	 * activeStoButton, so messages and the STO or "?" label land on the panel being edited.
	 */
	public TextView errorView, activeStoButton, display, outputView;
	/**
	 * The field that the editing methods read and change. Methods that call getCurrentEditor first
	 * work on the selected panel. clear, insertAC_Long and getIntervalText use whatever field was
	 * set last.
	 */
	public CalcInputField inputField;
	/**
	 * Its checked state sets the graph's night mode through changeCanvasColor. fullScreen sends it
	 * as "blackCanvas", and onStop saves it under the same key.
	 */
	public ToggleButton blackCanvasToggle;
	public LinearLayout topLayout, graphCanvasLayout, belowInputWindowLayout;
	public LinearLayout bottomLayout, blackWhiteFullScreenLayout, calcLeftLayout;
	public Button actionButton;
	/**
	 * Static graph view, created in onCreate and added to graphCanvasLayout. Solve, table and
	 * integral code call applyInterval on it and then read its intervals array.
	 */
	public static FunctionGraphView graphView;
	/**
	 * The input panels; PanelList.selectedIndex names the selected one. onCreate sizes the list
	 * from "inputArrayList_size". applyColorScheme, zoomCalc and several menu items call get(0),
	 * so the list needs at least one panel.
	 */
	public PanelList expressionList;
	public View varKeysPanel;
	
	// Menu and options
	public Toolbar toolbar;
	/**
	 * Kept from onCreateOptionsMenu.
	 */
	public Menu optionsMenu;
	/**
	 * Read in onCreate and written back in onStop under "isLicensed".
	 */
	public boolean isLicensed;
	
	// Calculation and operation states
	public int calcCount = 0;
	public int defaultPanelCount = 1;
	/**
	 * Seconds taken by the last graphSelected or showGraph call, from two Date readings; 250 ms
	 * gives 0.25.
	 */
	public static double elapsedSeconds;
	/**
	 * clear stores the removed text in savedInput, and backSpace and deleteRight restore it into
	 * an empty field. calculate empties errorMessage, and evaluateInput or validateInterval fill
	 * it on failure. The "?" button shows it, and backSpace, deleteRight and the "↑" label test it
	 * for emptiness.
	 */
	public String selectedBackground, savedInput = "", errorMessage = "";
	public String displayText;
	/**
	 * onStop compares the last panel's text with this string and saves the result as
	 * "skipRedirect".
	 */
	public String defaultExpression = "0.123456789+\u03C0";
	/**
	 * Loaded in onCreate. When true, onCreate gives the toolbar its own background colour, title
	 * and subtitle, and colours the status bar.
	 */
	public boolean skipRedirect = false;
	/**
	 * Static evaluator reused by every evaluateInput call. showResult and showStoredResult read
	 * its innerExpression afterwards, so they reflect the most recent evaluateInput.
	 */
	public static ExpressionEvaluator inputEvaluator = new ExpressionEvaluator("1");
	
	// Settings
	public static boolean isJforI, vibrateEnabled = false;
	public boolean hypFnsShownPort, fourTrigRowsPort;
	/**
	 * insertText clears it on every insertion.
	 */
	public static boolean isShiftOn;
	public boolean hypFnsShownLand;
	/**
	 * When true, the cis key shows the angle sign and evaluateInput puts that sign in place of
	 * "cis" in results. It is saved under "isAngleForCis".
	 */
	public static boolean isAngleForCis = true;
	/**
	 * moreFunctions and moreFunctions_2rows share one counter, moreFunctionsPage, so a press on
	 * either changes the odd or even page the other sees next. moreFunctions_1row uses
	 * oneRowFunctionsPage alone.
	 */
	public int moreFunctionsPage, oneRowFunctionsPage;
	/**
	 * Text colour of the multi-graph and intersection keys, set in applyColorScheme.
	 */
	public int multiFnColor;
	/**
	 * The step passed to findRoots in calculateSolution and showIntersection.
	 */
	public double intervalStep = 0.1;
	/**
	 * True only while onBackPressed runs the selected panel's evaluate, so code reached from that
	 * call can read it.
	 */
	public boolean isBackHandling;
	
	/**
	 * showResult sets it back to "STO". After a successful recalculation, the "↑" branch of
	 * onClick_eqAns puts it on the pressed button.
	 */
	public static String storeLabel = "STO";
	/**
	 * Filled by calculateDf: index 0 holds f, 1 holds f' and 2 holds f'', each followed by the
	 * interval text. graphDer1, graphDer2 and graphFunctions read the array.
	 */
	public String[] derivativeExprs = new String[3];
	/**
	 * Eight entries, all 1 at first. graphSelected writes countArguments results into the first
	 * slots and shares the array with graphView. graphFunctions sets the first n+1 slots to 1, and
	 * fullScreen reads slots 0 to 5.
	 */
	public int[] graphTypes = new int[] {1, 1, 1, 1, 1, 1, 1, 1};
	/**
	 * currentValue holds the formatted result of the last evaluateInput. storeExpression sets
	 * lastAnswer; recall inserts it, replaceAns substitutes it for Ans, and insertText puts it in
	 * place of a doubled dot.
	 */
	public static String currentValue, lastAnswer = "";
	/**
	 * storeExpression sets it to the stored expression, wrapped in parentheses for one-argument
	 * text. recallExpr inserts it, and insertText puts it in place of a doubled caret.
	 */
	public static String lastOperand = "";
	public static String deletedPanelText = "";
	
	/**
	 * Display size in pixels from DisplayMetrics, set in onCreate. In portrait, a height below 490
	 * pixels makes onCreate switch the two area weights to 0.25 and 0.75.
	 */
	public static int screenWidthPx, screenHeightPx;
	/**
	 * Bright red, used for error text in the panel result view and the output view.
	 */
	public static int errorColor = Color.rgb(255, 33, 33);
	
	// Store links
	public String playStoreUrl = "https://play.google.com/store/apps/details?id=com.syrotec.calculator.graphcalc";
	public String freePlayStoreUrl = "https://play.google.com/store/apps/details?id=com.syrotec.calculator.graphcalcfree";
	public String amazonStoreUrl = "amzn://apps/android?p=com.gcalcd.a.amz";
	public String amazonUrl = "amzn://apps/android?p=com.gcalcd.a.amzfree";
	
	/**
	 * Expression and result text sizes per orientation. onCreate loads them and onStop saves them
	 * under the textSize_expr and textSize_result keys.
	 */
	public float exprTextSizePort;
	public float resultTextSizePort;
	/**
	 * inputWindowWeight and otherAreaWeight come from integer resources divided by 100, so 30
	 * becomes 0.3.
	 */
	public float inputWindowWeight, otherAreaWeight, resultTextSizeLand, exprTextSizeLand;			
	/**
	 * onCreate adds one deletedExpressions entry per panel from the "deletedExpressions"+i keys.
	 * onStop writes them back and uses "" for indices past the end of the list.
	 */
	public ArrayList<String> stashedLabels, deletedExpressions, stashedResults;

	// Color definitions
	public static int activeTextColor;
	/**
	 * Key text colour fields. onCreate loads most of them from preferences, and applyColorScheme
	 * sets them from colour resources and then applies the scheme's overrides.
	 */
	public int expColor, varColor, hypColor, invTrigColor;
	public int epiColor, degColor, advColor, invHypColor;
	public int stoColor;
	/**
	 * Static colour for the STO label, set once in onCreate from R.color.textcolor_sto.
	 */
	public static int stoTextColor;
		
	// Predetermined Green Color
	public String greenHex = "008700";
	/**
	 * Hex colour code without "#", placed into the label HTML. applyColorScheme sets it to
	 * greenHex, or to "660000" for the violet and pink schemes and for the blended green scheme.
	 */
	public String colorHex;
	/**
	 * Starting HTML prefix "f(0) = " in greenHex. applyColorScheme rebuilds it with colorHex.
	 * showResult and showStoredResult put it in front of results that depend on x, which
	 * evaluateInput computes at 0.
	 */
	public String fLabelHtml = StringHelper.finishBuilder(StringHelper.startBuilder("<html><font color=#"), greenHex, ">f(0) = </font>");
	/**
	 * The "p(0) = " counterpart, rebuilt the same way in applyColorScheme.
	 */
	public String pLabelHtml = StringHelper.finishBuilder(StringHelper.startBuilder("<html><font color=#"), greenHex, ">p(0) = </font>");
	/**
	 * Set in onCreate. The dp sizes are pixel sizes divided by density, and density160Px is 160
	 * times density; density 2.0 gives 320, and a 1080-px width gives 540 dp.
	 */
	public static float screenWidthDp, screenHeightDp, density160Px;
	
	/**
	 * Parses an HTML string into styled text for setText. API 24 added the overload with flags,
	 * and FROM_HTML_MODE_LEGACY keeps the earlier parsing. Older versions have only the
	 * one-argument form, which is deprecated on newer ones, hence the suppressed warning.
	 */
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
  		// expressionCount is whatever graphView last parsed. With none, the output view shows
  		// NoFunctionSelected in red and the canvas stays hidden.
  		boolean hasFunction = graphView.expressionCount >= 1;
  		
  		if (!hasFunction)
  		{
  			showResultView();
  			outputView.setTextColor(errorColor);
  			outputView.setText(R.string.NoFunctionSelected);
  			return;
  		}
  		
  		// Show the graph panel
  		graphCanvasLayout.setVisibility(View.VISIBLE);
  		// The black/white and full-screen controls appear together with the canvas; resetKeypad
  		// hides all of them again.
  		blackWhiteFullScreenLayout.setVisibility(View.VISIBLE);
  		graphView.setVisibility(View.VISIBLE); 
  		
  		// The main key block is hidden to make room for the graph; resetKeypad shows it again.
  		View pIx_MainKeys = findViewById(R.id.pIx_MainKeys);
  		pIx_MainKeys.setVisibility(View.GONE);
  		
  		// In multi-pane mode showExpLogPanel also hides the display and pGraphDer. Single-pane
  		// mode shows pTrans instead.
  		if (isMultiInputPane) // Extra panel for inputs
  		{
  			showExpLogPanel();
  		}
  		else
  		{
  			findViewById(R.id.pTrans).setVisibility(View.VISIBLE);
  		}
  		
  		// Passes pAdv_comma with VISIBLE and pTrig with GONE to StringHelper.setVisibilities.
  		StringHelper.setVisibilities(this, R.id.pAdv_comma, View.VISIBLE, R.id.pTrig, View.GONE);
  		// invalidate makes the view redraw with the expressions it now holds.
  		graphView.invalidate();	
  	}

  //----------------------------------------------------------
	// Radian labels
	//----------------------------------------------------------
  	public void setRadianLabels()
  	{
      	// The flag is cleared before recalculate runs at the end, so the panel result is
      	// recomputed in radians.
      	ExpressionSolver.useDegrees = false;
  		
      	TextView buttonRef = (TextView) findViewById(R.id.bt1);
		TextView radDegToggle, radDegToggleX;
		// The normal key colour is taken from the 1 key, so both rad/deg labels lose the degree
		// colour that setDegreeMode gave them.
		int normalColor = buttonRef.getCurrentTextColor();

		radDegToggle = (TextView) findViewById(R.id.tglRadDeg);
		radDegToggle.setTextColor(normalColor);
		radDegToggleX = (TextView) findViewById(R.id.tglRadDegX);
		radDegToggleX.setTextColor(normalColor);
		
		radDegToggle = (TextView) findViewById(R.id.tglRadDeg);
		radDegToggle.setText(getResources().getString(R.string.rad));
		radDegToggleX = (TextView) findViewById(R.id.tglRadDegX);
		radDegToggleX.setText(getResources().getString(R.string.rad_));
		
		// resetKeypad closes any graph or output view before recalculate refreshes the selected
		// panel's result.
		resetKeypad();
		recalculate();
	}

  	//----------------------------------------------------------
	// showResultView
	//----------------------------------------------------------
	public void showResultView()
	{
		// The output view replaces the exp/log panel. It takes the single-result text size from
		// resources, which is in pixels and so uses COMPLEX_UNIT_PX, and scrolls to the top so a
		// new message starts at its first line.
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
		// A short toast, used for the menu's activity-start failures.
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	//----------------------------------------------------------
	// All Functions - Graph
	//----------------------------------------------------------
	public final void graphSelected()
	{
		// Graphs every checked panel at once. An empty selection or more than six selections
		// prints an HTML message and returns. Otherwise each text goes to graphView with its own
		// palette colour, and elapsedSeconds records the time taken.
		Date startTime = new Date();
		
		// Single-pane mode first switches to the solve panel, which also sets isMultiInputPane.
		if (!isMultiInputPane)
		{
			showSolvePanel();
		}
		actionButton.setText(R.string.exprIndex);
		actionButton.setBackgroundResource(R.drawable.background_numeric);
		
		// This call also refreshes selectedFunctionCount.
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
		
		// useSingleColor false gives each curve its own palette colour, assigned below. fullScreen
		// forwards primeNotation as "derGraph".
		graphView.useSingleColor = false;
		graphView.primeNotation = false;
		FunctionGraphView.mode = 1;

		int[] labelIndices;

		// Counted again so the arrays match the number of checked boxes.
		int selectedCount = countSelectedExpressions();
		String[] expressionsToEvaluate = new String[selectedCount];
		labelIndices = new int[selectedCount];

		// The arrays fill compactly while labelIndices keeps each panel's position. Suppose four
		// panels, with the second holding "x^2" and the fourth "cos(t), sin(t)", and both checked.
		// Then expressionsToEvaluate is {"x^2", "cos(t), sin(t)"}, labelIndices is {1, 3}, and
		// graphTypes starts {1, 2}.
		for (int i = 0, selectedIndex = 0; i < expressionList.size(); i++)
		{
			InputPanel panel = expressionList.get(i);
			EditText expressionField = panel.expressionField;
            String fullExpression = expressionField.getText().toString();
			boolean isSelected = panel.checkBox.isChecked();
			
			if (isSelected)
			{
				// The full text is passed, interval part included.
				expressionsToEvaluate[selectedIndex] = expressionField.getText().toString();
				labelIndices[selectedIndex] = i;
				// Slots past the selected count keep values from earlier calls.
				graphTypes[selectedIndex] = countArguments(fullExpression);
				selectedIndex++;
			}
		}
		
		// The array is shared, not copied, so later writes such as those in graphFunctions also
		// reach graphView.
		graphView.graphTypes = graphTypes;
		graphView.labelIndices = labelIndices;
		graphView.colors = GraphView.palette;
		graphView.setExpressions(expressionsToEvaluate);

		showGraphPanel();

		// Calculate the time taken for graphing
		Date endTime = new Date();
		// The millisecond difference is turned into seconds, and the graph counts as one completed
		// calculation.
		long elapsedMillis = endTime.getTime() - startTime.getTime();
        elapsedSeconds = elapsedMillis / 1000.0;
        calcCount++;
	}

	/**
	 * Applies the portrait panel layout. With PanelList.isVertical it calls setVerticalLayout;
	 * otherwise it gives topLayout a fixed height and lets the bottom area stretch. onCreate calls
	 * it only in portrait.
	 */
	public void toggleExpressionList()
	{
		if (PanelList.isVertical)
		{
			expressionList.setVerticalLayout();
		}
		else
		{
			// The top area gets a fixed height of parenColor pixels with weight 0. The bottom
			// area gets height 0 and weight 1, so it fills the remaining space.
			topLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, parenColor, 0f));
			StringHelper.applyLayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f, bottomLayout);
		}
	}
	
	/**
	 * Returns true, shows InvalidExpression and vibrates 70 ms when the active STO button reads
	 * "?" after trimming. evaluateInput and validateInterval set that label on failure, so graph
	 * and table actions use this check to stop early.
	 */
	public boolean isInvalidExpression()
	{
		String inputText = activeStoButton.getText().toString();
		inputText = inputText.trim();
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
		// Tries to view the store page. If starting that activity throws any exception, a second
		// view intent with a market-scheme URI is sent.
		String link2Open = playStoreUrl;
		Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(link2Open));

		try 
		{
			startActivity(i);
		}
		catch (Exception e) 
		{
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.syrotec.calculator.graphcalc")));
		}
	}
	
	/**
	 * Replaces each standalone occurrence of expressionString in the selected panel's field with
	 * variableLabel, vibrating 35 ms for each replacement. Only one character is replaced per
	 * match, so expressionString is expected to be one character long, as in setFunctionButtons'
	 * call with "t". For example, "t^2+t" with "x" becomes "x^2+x".
	 */
	public final void replaceInExpression(String expressionString, String variableLabel)
	{
		// getCurrentExpression points inputField at the selected panel's field, so the
		// Editable below belongs to that panel.
		getCurrentExpression();
		
		Editable expressionAsEditable = inputField.getText();
		// -1 means the text has no occurrence, and the method returns before the loop.
		int varIndex = inputField.getTextAsString().indexOf(expressionString);

		if (varIndex < 0) return;
				
		do
		{
			// isStandaloneVariable is asked whether the character at varIndex counts as the
			// variable. Matches it rejects are stepped over unchanged.
			boolean isValidIdentifier = ExpressionSolver.isStandaloneVariable("" + expressionAsEditable, expressionString.charAt(0), varIndex);
			
			if (isValidIdentifier)
			{
				expressionAsEditable.replace(varIndex, varIndex + 1, variableLabel);
				vibrate(35);
				// Skips the inserted label minus one character. With a one-character label nothing
				// is added, and the increment below steps past it.
				varIndex += variableLabel.length() - 1;
			}
			varIndex++;
		}
		// Later matches are searched in the edited field, past the label just put in.
		while ((varIndex = expressionAsEditable.toString().indexOf(expressionString, varIndex)) > 0);
	}
	
	/**
	 * Vibrates for the given milliseconds only when vibrateEnabled is true. From API 26 on it uses
	 * a one-shot VibrationEffect with amplitude 50 on the 1 to 255 scale; older versions use the
	 * deprecated vibrate(long). A missing Vibrator service makes it return without vibrating.
	 */
	public void vibrate(int miliseconds)
	{
		if (!vibrateEnabled) return;
		
		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		if (Build.VERSION.SDK_INT >= 26) 
		{ 
			if (getSystemService(Context.VIBRATOR_SERVICE) == null || v == null) return;
			v.vibrate(VibrationEffect.createOneShot(miliseconds, 50));  
		} 
		else 
		{
			if (v == null) return;
			v.vibrate(miliseconds);
		}
	}
	
	/**
	 * Finds where exactly two checked one-argument functions meet. It solves f2(x) - f1(x) = 0
	 * over the overlap of their intervals and lists the points in the output view. A wrong
	 * selection, identical or parallel graphs, or an empty overlap ends with a message instead.
	 */
	public void showIntersection()
	{
		if (!isMultiInputPane)
		{
			showSolvePanel();
		}
		// numberOfExpressions appears only in messages. The branches below test
		// selectedFunctionCount, which this call has just refreshed.
		int numberOfExpressions = countSelectedExpressions();
		
		// There are three early exits: no function, more than two, or only one. Past them
		// selectedFunctionCount is exactly 2.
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
		int functionsCollected = 0;
		// Collects the checked panels whose text has no comma, the same test
		// countSelectedExpressions counted, so two slots are enough. exprIndx stores 1-based panel
		// numbers for the messages.
		for (int i = 0; i < expressionList.size(); i++)
		{
			InputPanel panel = expressionList.get(i);
			String expression = panel.expressionField.getText().toString();
			boolean isChecked = panel.checkBox.isChecked();
			if (isChecked)
			{	
				if (countArguments(expression) == 1)
				{
					expr[functionsCollected] = expression;
					exprIndx[functionsCollected] = i + 1;
					functionsCollected++;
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
		
		// e1 and e2 keep their interval parts; stripInterval removes them wherever a formula is
		// needed.
		String e1 = expr[0];
		String e2 = expr[1];
		int exprIndx1 = exprIndx[0];
		int exprIndx2 = exprIndx[1];
		
		// f2(x) - f1(x) = 0
		String difference = stripInterval(e2) + "-(" + stripInterval(e1) + ")";
		
		// One solver for the difference serves both the constant case's value and the findRoots
		// call below.
		ExpressionSolver differenceSolver = new ExpressionSolver(difference);
		
		// A constant difference means identical or parallel graphs
		boolean isConstantFunction = ExpressionSolver.isConstantExpression(difference);
			
		// A constant difference is either 0 everywhere, meaning the same function, or never 0,
		// meaning no crossing. Its value at 0 tells which: x+1 and x+3 give 2 and are reported as
		// parallel.
		if (isConstantFunction)
		{
			outputView.setTextColor(errorColor);
			showResultView();
			double value = differenceSolver.evaluateAtXY(0);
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
		// Each interval text is "intvl=(a, b)" or the default "intvl=(-∞, ∞)". parseFirstArgument
		// and parseSecondArgument evaluate a and b.
		String intvl1 = getIntervalOf(e1);
		double boundLower1 = parseFirstArgument(intvl1);
		double boundUpper1 = parseSecondArgument(intvl1);

		String intvl2 = getIntervalOf(e2);
		double boundLower2 = parseFirstArgument(intvl2);
		double boundUpper2 = parseSecondArgument(intvl2);
		// The search interval is the overlap, from the larger left end to the smaller right end;
		// (-2, 5) and (0, 10) give [0, 5].
		double commonLower = Math.max(boundLower1, boundLower2);
		double commonUpper = Math.min(boundUpper1, boundUpper2); 
		
		outputView.scrollTo(0,0);
		outputView.setTextColor(Color.WHITE);
		// An empty overlap has nothing to search: (-5, -1) and (2, 4) give 2 ≥ -1 and print this
		// message.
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
		// Unbounded ends become -10 and 10, so two default intervals are searched on [-10, 10].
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
		
		// findRoots receives the bounded overlap and intervalStep, which is 0.1 unless changed.
		roots = differenceSolver.findRoots(commonLower, commonUpper, intervalStep);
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
			// Values within 1e-6 of zero print as 0 instead of a tiny leftover such as 3e-17.
			if (Math.abs(rootX) < 1e-6)
			{
				rootX = 0;
			}
			// Each point's y value comes from the first function, which equals the second there.
			ExpressionSolver firstSolver = new ExpressionSolver(stripInterval(e1));
			double rootY = firstSolver.evaluateAtXY(rootX);
			String rootXString = ExpressionSolver.formatNumber(rootX, decimalPlaces, notation);
			String rootYString = ExpressionSolver.formatNumber(rootY, decimalPlaces, notation);
			// A leading minus takes the place of one padding space, so positive and negative rows
			// line up: "(1)   (-2, 4)" against "(1)    ( 2, 4)".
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
	 * Returns the number of checked panels. As a side effect it stores in selectedFunctionCount
	 * how many of them have no comma. Checked "x^2" and "cos(t), sin(t)" return 2 and set the
	 * count to 1.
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
		// Returns the selected panel's field after normalising PanelList.selectedIndex. -1 becomes
		// 0 after expressionList.refresh, and any index at or beyond size() or panelCount also
		// becomes 0; 5 with four panels gives 0. The result is written back to the static
		// selectedIndex.
		int index = PanelList.selectedIndex;
		
		// To correct a possible mistake. Selection is 0, if no Panel is selected and expressionList has changed
		if (index == -1)
		{
			expressionList.refresh();
			PanelList.selectedIndex = 0;
			index = 0;
		}
		
		if (index >= expressionList.size() || index >= expressionList.panelCount) index = 0;
		PanelList.selectedIndex = index;
		
		// If multi-Pane, take the field of the selected Panel
		if (isMultiInputPane) 
		{
			// The panel sits two parents above its field. Its resultView and helpButton become
			// errorView and activeStoButton, which calculate and the error paths write to. In
			// single-pane mode all three keep their previous targets.
			inputField = expressionList.get(index).expressionField;
			// Propagate error view and active input fields from the current EditText 
			errorView = ((InputPanel) inputField.getParent().getParent()).resultView;
			activeStoButton = ((InputPanel) inputField.getParent().getParent()).helpButton;
		}
		
		// Make the expression editor the target of user input
		inputField.requestFocus();
		
		return inputField;
	}
		
	public String getCurrentExpression()
	{
		// Besides returning the text, this call repoints inputField, errorView and
		// activeStoButton. Ans is expanded before the interval part is cut: "Ans*2   intvl=(0, 1)"
		// with lastAnswer "3" gives "(3)*2".
		inputField = getCurrentEditor();
		return stripInterval(replaceAns(inputField.getTextAsString()));
	}
	
	public final String stripInterval(String expression)
	{
		// Cuts at the first "intvl=" and trims what remains. Text without one comes back
		// untrimmed; "x^2   intvl=(0, 1)" gives "x^2".
		int u = expression.indexOf("intvl=");
		return (u >= 0) ? expression.substring(0, u).trim() : expression;
	}
	
	public final String getFirstPart()
	{
		// The expression must contain a comma; without one, substring(0, -1) throws
		// StringIndexOutOfBoundsException. "cos(t), sin(t)" gives "cos(t)". showTable calls it
		// only in graphMode 2.
		String expression = getCurrentExpression();
		return expression.substring(0, expression.indexOf(','));
	}
	
	public final String getSecondPart()
	{
		// The part after the first comma, with its leading space: " sin(t)" for the example above.
		// Without a comma indexOf gives -1, and the whole expression comes back.
		String expression = getCurrentExpression();
		return expression.substring(expression.indexOf(',') + 1);
	}
	/**
	 * Classifies text by its separators after cutting off any interval. A comma and a semicolon
	 * give 4, a comma alone gives 2, and neither gives 1: "x^2" is 1, "cos(t), sin(t)" is 2, and
	 * "a, b; c" is 4. graphSelected stores the result as the graph type.
	 */
	public int countArguments(String expression)
	{
		int u = expression.indexOf("intvl=");
		if (u >= 0)
		{
			// Truncate the interval part for matching
			expression = expression.substring(0, u).trim();
		}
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
	
	/**
	 * Returns the interval part of inputField as last set, after Ans expansion; it does not call
	 * getCurrentEditor. Without an interval it returns the default "intvl=(-∞, ∞)", so callers run
	 * getCurrentEditor or getCurrentExpression first.
	 */
	public final String getIntervalText()
	{
		String expression = replaceAns(inputField.getTextAsString());
		int u = expression.indexOf("intvl=");
		if (u >= 0)
		{
			return expression.substring(u).trim();
		}
		return "intvl=(-\u221E, \u221E)";
	}
	
	/**
	 * Does the same extraction on given text; showIntersection uses it for both functions.
	 */
	public String getIntervalOf(String expression)
	{
		String exprIntvl = replaceAns(expression);
		int u = exprIntvl.indexOf("intvl=");
		if (u >= 0)
		{
			return exprIntvl.substring(u).trim();
		}
		return "intvl=(-\u221E, \u221E)";
	}
	
	/**
	 * Graphs f and its first nDerivatives derivatives from derivativeExprs: 1 adds f', 2 adds f'
	 * and f''. It first checks that the STO button shows no "?", that f has no i or j, and that
	 * the field holds a valid interval.
	 */
	public void graphFunctions(int nDerivatives)
	{	
		if (isInvalidExpression()) 
			return;
		
		if (ExpressionSolver.containsVariable(stripInterval(derivativeExprs[0]), "ij") )
		{
			errorView.setTextColor(errorColor);
			errorView.setText(R.string.NoImaginaryNumberGraphing);
			return;
		}
			
		graphView.useSingleColor = false;
		graphView.primeNotation = true;
		
		// formatInterval rewrites the field with normalised spacing and a default interval, and
		// getIntervalText below reads that text.
		formatInterval(false);
		
		String expression0 = inputField.getTextAsString();
		
		if (validateInterval(getIntervalText()))
		{
			// indexOf > 0 means an interval follows some expression. The cursor then goes before
			// the field's last character.
			if (expression0.indexOf("intvl=(") > 0)
			{
				inputField.setSelection(expression0.length() - 1);
			}
			showGraphPanel();
			// Label indices 0 to n and graph type 1 for each curve are set before parseExpressions
			// receives the first n+1 entries.
			int[] derivativeLabels = new int[nDerivatives + 1];
			for (int i = 0; i < nDerivatives + 1; i++)
			{
				derivativeLabels[i] = i;
				graphTypes[i] = 1; // each curve is a function of x, whatever graphSelected left here
			}
			graphView.labelIndices = derivativeLabels;
			graphView.graphTypes = graphTypes;
			graphView.parseExpressions(derivativeExprs, nDerivatives + 1);
			graphView.invalidate();
		}
	}

    public static int savedState = 0;
    public LinearLayout rightLayout;

    public TextView labelView;

    /**
     * Text colour of the trig row; stripInversePrefix and stripHypSuffix restore it.
     */
    public int trigColor;

    /**
     * Toggled by the cbSeparators menu item, applied by updateSeparators and saved under
     * "separators".
     */
    public boolean separatorsShown;

    /**
     * Resets the trig checkboxes, shows the hyperbolic checkbox and hides the hyperbolic buttons
     */
    public void hideHypFns() {
        // resetCheckboxes runs first, so the labels lose any "a" or "h" before the hyperbolic keys
        // are hidden.
        resetCheckboxes();
        findViewById(R.id.cbHyp).setVisibility(View.VISIBLE);
        // The rad panels are swapped only when fourTrigRowsPort is unchecked.
        if (!fourTrigRowsPort) {
            findViewById(R.id.pInvRad).setVisibility(View.GONE);
            findViewById(R.id.pRad).setVisibility(View.VISIBLE);
        }
        // pInv_Hyp is shown again; showHypFns hides it in the compact layout.
        findViewById(R.id.pInv_Hyp).setVisibility(View.VISIBLE);
        findViewById(R.id.btSinh).setVisibility(View.GONE);
        findViewById(R.id.btCosh).setVisibility(View.GONE);
        findViewById(R.id.btTanh).setVisibility(View.GONE);
        findViewById(R.id.btCsch).setVisibility(View.GONE);
        findViewById(R.id.btSech).setVisibility(View.GONE);
        findViewById(R.id.btCoth).setVisibility(View.GONE);
        findViewById(R.id.btASinh).setVisibility(View.GONE);
        findViewById(R.id.btACosh).setVisibility(View.GONE);
        findViewById(R.id.btATanh).setVisibility(View.GONE);
        findViewById(R.id.btACsch).setVisibility(View.GONE);
        findViewById(R.id.btASech).setVisibility(View.GONE);
        findViewById(R.id.btACoth).setVisibility(View.GONE);
    }//end method hideHypFns

    /**
     * Helper method to hide vertical rows and horizontal rules related the trigonometric panel
     */
   public void hideSeparators() {
        // updateSeparators calls this, and so does onCreate before updateSeparators applies the
        // stored flag.
        findViewById(R.id.vr_before_adv).setVisibility(View.GONE);
        findViewById(R.id.vr_after_vars).setVisibility(View.GONE);
        findViewById(R.id.hr_beforeNumPad).setVisibility(View.GONE);
        findViewById(R.id.hr_beforeTrans).setVisibility(View.GONE);
        findViewById(R.id.hr_beforeTrig).setVisibility(View.GONE);
        findViewById(R.id.vr_before_trig).setVisibility(View.GONE);
        findViewById(R.id.vr_after_trig).setVisibility(View.GONE);
        findViewById(R.id.hrTrig_hyp_a).setVisibility(View.GONE);
        findViewById(R.id.hr_btwnInvRad).setVisibility(View.GONE);
   }//end method hideSeparators

    /**
     * Hides the display and the graph/derivative panel and shows the exp/log panel
     */
    public void showExpLogPanel() {
        // Part of the panel swap; showGraphPanel, showSolvePanel and resetKeypad call it.
        display.setVisibility(View.GONE);
        findViewById(R.id.pGraphDer).setVisibility(View.GONE);
        findViewById(R.id.pExpLog_Abs).setVisibility(View.VISIBLE);
    }//end method showExpLogPanel

    /**
     * Helper method for updateView to handle showing and hiding rows related to the
     * trig panel.
     */
    public final void updateSeparators() {
        // Shows the same views that hideSeparators hides, except vr_after_trig, which stays GONE
        // in both branches.
        if (separatorsShown) {
            findViewById(R.id.vr_before_adv).setVisibility(View.VISIBLE);
            findViewById(R.id.vr_after_vars).setVisibility(View.VISIBLE);
            findViewById(R.id.hr_beforeNumPad).setVisibility(View.VISIBLE);
            findViewById(R.id.hr_beforeTrans).setVisibility(View.VISIBLE);
            findViewById(R.id.hr_beforeTrig).setVisibility(View.VISIBLE);
            findViewById(R.id.vr_before_trig).setVisibility(View.VISIBLE);
            findViewById(R.id.vr_after_trig).setVisibility(View.GONE);
            findViewById(R.id.hrTrig_hyp_a).setVisibility(View.VISIBLE);
            findViewById(R.id.hr_btwnInvRad).setVisibility(View.VISIBLE);
        } else {
            hideSeparators();
        }

    }

    /**
     * Method for inserting text into the expression at current cursor position.
     * @param str - character(s) to place in expression
     */
    public void insertText (CharSequence str) {
        //if shift has been pressed before insert, unpress it.
       isShiftOn = false;

        //short vibration for user feedback
        vibrate(70);

        // getCurrentEditor makes the selected panel the target and links its result view and STO
        // button.
        inputField = getCurrentEditor();
        int start = inputField.getSelectionStart();
        int end = inputField.getSelectionEnd();
        // min and max put the selection in order, since it can run backwards; start 7 and end 3
        // replace characters 3 to 7.
        int min = Math.min(start, end);
        int max = Math.max(start, end);
        Editable editText = inputField.getText();
        //if insert is the multiplication symbol, check to see if there is one preceding and if so,
        //replace both with the multiplication operator
        String editTextString = String.valueOf(editText);
        // If the character before the cursor is '*' and '*' is being inserted, the pair becomes
        // the letter x: "2*" followed by "*" gives "2x". The method returns before the later edge
        // cases.
        if (min > 0) {
            char lastChar = editTextString.charAt(min - 1);
            boolean specialSequence = (lastChar == '*') && (str.equals("*"));
            if (specialSequence) {
                editText.replace(min - 1, max, "x");
                return;
            }
        }
        // After this replace, the edge cases read fullText from min-1 or min-2. startsWith with a
        // negative offset returns false, so an insert at the very start never matches them. Dot
        // example: "3." with the cursor at 2 and "." inserted gives "3..". That matches at offset
        // 1, and characters 1 to 3 become lastAnswer, leaving "3" followed by lastAnswer.
        editText.replace(min, max, str);

        //EDGE CASES
        String fullText = editText.toString();
        //user may attempt to insert multiple '.' in a number
        if (str.equals(".") && (fullText.startsWith("..", min - 1)))  {
            //replace the dots around the cursor with the last answer
            ExpressionSolver.substituteAll(getCurrentExpression(), "..", "");
            // The replacement covers min-1..min+1: the dot before the insert and the inserted dot.
            editText.replace(min - 1, min + 1, lastAnswer);
        }//end if a dot was inserted right after a dot

        //if user is trying to repeat the power operator
        if (str.equals("^") && (fullText.startsWith("^^", min - 1))) {
            // Two carets in a row become lastOperand in parentheses: "2^" plus "^" with
            // lastOperand "x+1" becomes "2" followed by wrapInParentheses("x+1").
            editText.replace(min - 1, min + 1, ExpressionSolver.wrapInParentheses(lastOperand));
        }

        //if user is trying to repeat enter multiple commas for function arg separators
        if (str.equals(", ") && (fullText.startsWith(", ,", min - 2))) {
            // Inserting ", " after ", " spans three characters back from min+1.
            editText.replace(min - 2, min + 1, "; ");
        }
        // With the cursor right after a bare comma, "a," plus ", " gives "a,, ". Characters 1 to 3
        // then become "; ", leaving "a;  ".
        if (str.equals(", ") && (fullText.startsWith(",,", min - 1))) {
            editText.replace(min - 1, min + 1, "; ");
        }

        //if a function button was pressed, shift cursor to within parentheses
       if (str.toString().endsWith("()")) {
           // Function keys insert "name()". With the cursor after the inserted text, one step back
           // puts it between the parentheses, so "sin()" is ready for its argument.
           moveCursorBack();
       }
    }//end insertText method

    /**
     * Method for parsing a function with arguments in order to obtain the first argument.
     * @param operand an string representation of a function with its arguments
     * @return double value of the first argument
     */
     public double parseFirstArgument(String operand) {
        // operand must contain "(" and a comma after it. The text between them is evaluated, so
        // "intvl=(-2, 5)" gives -2.
        int leftParInd = operand.indexOf("(");
        String arg = operand.substring(leftParInd);
        int commaInd = arg.indexOf(',');
        return new ExpressionSolver(arg.substring(1, commaInd)).evaluateFormula();
    }//end method parseFirstArgument

    /**
     * Method for parsing a function with arguments in order to obtain the second argument.
     * @param argument an string representation of a function with its arguments
     * @return double value of the second argument
     */
    public double parseSecondArgument(String argument) {
        int leftParInd = argument.indexOf("(");
        String arg = argument.substring(leftParInd);
        int commaInd = arg.indexOf(',');
        // Evaluates the text from after the first comma up to the last character, which is taken
        // to be ")". "intvl=(-2, 5)" yields " 5", which evaluates to 5.
        return new ExpressionSolver(arg.substring(commaInd + 1, arg.length() - 1)).evaluateFormula();
    }//end method parseSecondArgument

    /**
     * Method to move cursor left one space.
     */
    public void moveCursorBack() {
        inputField = getCurrentEditor();
        int start = inputField.getSelectionStart();
        int end = inputField.getSelectionEnd();
        // The cursor moves from the left edge of any selection, collapsing it. At position 0
        // nothing moves, but the vibration still happens.
        int min = Math.min(start, end);
        //move cursor left one space
        if (min > 0) {
            inputField.setSelection(min - 1);
        }
        //short vibration for user feedback
        vibrate(70);
    }

    /**
     * Method that strips inverse prefix, 'a', from trig function button labels.  Called when inverse boxes being
     * unchecked
     */
    public final void stripInversePrefix() {
        // The cos key stands for all twelve labels: unless its text starts with 'a' the method
        // returns, so a second call changes nothing. "acos" becomes "cos" and "asinh" becomes
        // "sinh".
        Button btCos = findViewById(R.id.btCos);
        char c = btCos.getText().charAt(0);
        //if first character of cosine button is 'a', strip back.
        if (c != 'a')   return;
        // Only the trig and hyperbolic rows change; the inverse-trig row keeps its text.
        Button btSin = findViewById(R.id.btSin);
        //if it is an 'a', strip from both sin and cosine
        CharSequence temp = btSin.getText();
        btSin.setText(temp.subSequence(1, temp.length()));
        btSin.setTextColor(trigColor);

        temp = btCos.getText();
        btCos.setText(temp.subSequence(1, temp.length()));
        btCos.setTextColor(trigColor);

        Button btTan = findViewById(R.id.btTan);
        temp = btTan.getText();
        btTan.setText(temp.subSequence(1, temp.length()));
        btTan.setTextColor(trigColor);

        Button btCsc = findViewById(R.id.btCsc);
        temp = btCsc.getText();
        btCsc.setText(temp.subSequence(1, temp.length()));
        btCsc.setTextColor(trigColor);

        Button btSec = findViewById(R.id.btSec);
        temp = btSec.getText();
        btSec.setText(temp.subSequence(1, temp.length()));
        btSec.setTextColor(trigColor);

        Button btCot = findViewById(R.id.btCot);
        temp = btCot.getText();
        btCot.setText(temp.subSequence(1, temp.length()));
        btCot.setTextColor(trigColor);

        Button btSinh = findViewById(R.id.btSinh);
        temp = btSinh.getText();
        btSinh.setText(temp.subSequence(1, temp.length()));
        btSinh.setTextColor(hypColor);

        Button btCosh = findViewById(R.id.btCosh);
        temp = btCosh.getText();
        btCosh.setText(temp.subSequence(1, temp.length()));
        btCosh.setTextColor(hypColor);

        Button btTanh = findViewById(R.id.btTanh);
        temp = btTanh.getText();
        btTanh.setText(temp.subSequence(1, temp.length()));
        btTanh.setTextColor(hypColor);

        Button btCsch = findViewById(R.id.btCsch);
        temp = btCsch.getText();
        btCsch.setText(temp.subSequence(1, temp.length()));
        btCsch.setTextColor(hypColor);

        Button btSech = findViewById(R.id.btSech);
        temp = btSech.getText();
        btSech.setText(temp.subSequence(1, temp.length()));
        btSech.setTextColor(hypColor);

        Button btCoth = findViewById(R.id.btCoth);
        temp = btCoth.getText();
        btCoth.setText(temp.subSequence(1, temp.length()));
        btCoth.setTextColor(hypColor);

        // In the compact layout, with neither four rows nor the hyperbolic row shown, a
        // still-checked cbHyp means the trig row now shows hyperbolic names, so it takes hypColor.
        CheckBox cbHyp = findViewById(R.id.cbHyp);

        //if hyperbolic mode is still checked, restore the hyperbolic colour
        if (!isLandscape && !fourTrigRowsPort && !hypFnsShownPort && cbHyp.isChecked()) setTrigTextColor(hypColor);
        else if (isLandscape && !fourTrigRowsLand && !hypFnsShownLand && cbHyp.isChecked()) setTrigTextColor(hypColor);
    }//end method stripInversePrefix

    /**
     * Method that strips hyperbolic suffix, 'h', from trig function button labels.  Called when
     * hyperbolic checkbox being unchecked. Checks the last character of the cosine button label,
     * trimmed of surrounding spaces.
     */
    public void stripHypSuffix() {
        Button btCos = findViewById(R.id.btCos);
        String tempStr = btCos.getText().toString().trim();
        if (!tempStr.endsWith("h")) return;

        //strip suffix
        Button btSin = findViewById(R.id.btSin);
        CharSequence temp = btSin.getText();
        btSin.setText(temp.subSequence(0, temp.length() - 1));
        btSin.setTextColor(trigColor);

        temp = btCos.getText();
        btCos.setText(temp.subSequence(0,temp.length()-1));
        btCos.setTextColor(trigColor);

        Button btTan = findViewById(R.id.btTan);
        temp = btTan.getText();
        btTan.setText(temp.subSequence(0, temp.length() - 1));
        btTan.setTextColor(trigColor);

        Button btCsc = findViewById(R.id.btCsc);
        temp = btCsc.getText();
        btCsc.setText(temp.subSequence(0, temp.length() - 1));
        btCsc.setTextColor(trigColor);

        Button btSec = findViewById(R.id.btSec);
        temp = btSec.getText();
        btSec.setText(temp.subSequence(0,temp.length()-1));
        btSec.setTextColor(trigColor);

        Button btCot = findViewById(R.id.btCot);
        temp = btCot.getText();
        btCot.setText(temp.subSequence(0,temp.length()-1));
        btCot.setTextColor(trigColor);

        // The inverse-trig row also loses its "h" and returns to invTrigColor.
        Button btAsin = findViewById(R.id.btASin);
        temp = btAsin.getText();
        btAsin.setText(temp.subSequence(0,temp.length()-1));
        btAsin.setTextColor(invTrigColor);

        Button btACos = findViewById(R.id.btACos);
        temp = btACos.getText();
        btACos.setText(temp.subSequence(0,temp.length()-1));
        btACos.setTextColor(invTrigColor);

        Button btATan = findViewById(R.id.btATan);
        temp = btATan.getText();
        btATan.setText(temp.subSequence(0,temp.length()-1));
        btATan.setTextColor(invTrigColor);

        Button btACsc = findViewById(R.id.btACsc);
        temp = btACsc.getText();
        btACsc.setText(temp.subSequence(0,temp.length()-1));
        btACsc.setTextColor(invTrigColor);

        Button btASec = findViewById(R.id.btASec);
        temp = btASec.getText();
        btASec.setText(temp.subSequence(0,temp.length()-1));
        btASec.setTextColor(invTrigColor);

        Button btACot = findViewById(R.id.btACot);
        temp = btACot.getText();
        btACot.setText(temp.subSequence(0,temp.length()-1));
        btACot.setTextColor(invTrigColor);

        CheckBox cbInv = findViewById(R.id.cbInv);


        // In the compact layout, a still-checked cbInv means the trig row carries inverse names,
        // so it takes invTrigColor.
        if (!isLandscape && !fourTrigRowsPort && !hypFnsShownPort && cbInv.isChecked()) setTrigTextColor(invTrigColor);
        else if (isLandscape &&  !fourTrigRowsLand&& !hypFnsShownLand&& cbInv.isChecked())setTrigTextColor(invTrigColor);
    }//end method stripHypSuffix

    /**
     * Method for replacing 'ans' key word with variable and value
     *@param src - expression containing ans
     */
    public final String replaceAns(String src) {
        String newStr;
        // Both tests only decide whether to substitute; in either case every literal "Ans" becomes
        // lastAnswer in parentheses. With lastAnswer "5", "Ans+1" becomes "(5)+1"; with an empty
        // lastAnswer it becomes "()+1".
        if (src.contains(getString(R.string.STO)))       {
            newStr = src.replace("Ans", "("+ lastAnswer+")");
            return newStr;
        }

        if (src.contains(getString(R.string.ans)))       {
            newStr = src.replace("Ans", "("+ lastAnswer+")");
            return newStr;
        }

        // Text containing neither resource string comes back unchanged.
        return src;
    }//end replaceAns method

    /**
     * Unchecks the inverse and hyperbolic checkboxes and restores the trig button labels
     */
    public final void resetCheckboxes() {
        ((CheckBox) findViewById(R.id.cbInv)).setChecked(false);
        ((CheckBox) findViewById(R.id.cbInvX)).setChecked(false);
        // cbHyp is still checked while stripInversePrefix runs, so its colour test can see the
        // hyperbolic state; the box is cleared only afterwards.
        stripInversePrefix();
        ((CheckBox) findViewById(R.id.cbHyp)).setChecked(false);
        // stripHypSuffix runs after both boxes are cleared, so its final colour test finds cbInv
        // unchecked.
        stripHypSuffix();
    }//end method resetCheckboxes

    /**
     * Method for backspace button.  Called when backspace is pressed.
     * Deletes highlighted text, otherwise the last letter or function name before the cursor.
     */
    public void backSpace (View view) {
        //short vibration for user feedback
        vibrate(70);
        // Scrolls the panel result back to its start; resetKeypad also closes any graph or output
        // view.
        errorView.scrollTo(0, 0);
        resetKeypad();
        //if error view is scrolling, strip last however many characters
        final int MAX_ERROR_DISPLAY_CHARS = 15;
        // A result spread over several lines with no error is recalculated and cut to 15
        // characters. "..." is added only when it had more than 20, so 18 characters are cut to 15
        // without dots. If it still spans several lines, "..." replaces it.
        if (errorView.getLineCount() > 1 && errorMessage.equals("")) {
            recalculate();
            CharSequence text = errorView.getText();
            int errorSize = text.length();
            text = text.subSequence(0, Math.min(errorSize, MAX_ERROR_DISPLAY_CHARS));
            if (errorSize > (MAX_ERROR_DISPLAY_CHARS + 5)) text = text + "...";
            errorView.setText(text);
         }
         if (errorView.getLineCount() > 1 ) errorView.setText("...");
        int minIndex, maxIndex, functionLength = 0;
        String tempStr;
        Editable inputEdit = inputField.getText();
        //the following block is designed to handle when a user attempts to delete past the expression

        if ((inputField.getTextAsString().equals(""))) {
            //if backspace is pressed on an empty expression, restore the saved input
            inputEdit.append(savedInput);
            // After restoring, savedInput is emptied, so the next press deletes normally.
            savedInput = "";
            return;
        }

        //Delete one character at start index or highlighted text
        minIndex = Math.min(inputField.getSelectionStart(), inputField.getSelectionEnd());
        maxIndex = Math.max(inputField.getSelectionStart(), inputField.getSelectionEnd());
        // The text up to the right edge of the selection, which is where deletion ends.
        tempStr = "" + inputEdit.subSequence(0,maxIndex);
        // A trailing "E" is removed alone. Otherwise the first entry of
        // ExpressionSolver.functionNames that ends this text, compared in lower case, sets how
        // much goes: with "sin" in that list, "2+sin" loses three characters. Locale.US keeps the
        // lower-casing the same on every device locale.
        if (!tempStr.endsWith("E")) {
            for (String function : ExpressionSolver.functionNames) {
                if (tempStr.toLowerCase(Locale.US).endsWith(function)) {
                    functionLength = function.length();
                    break;
                }
            }
        } else functionLength = 1;
        //if no function name precedes the cursor, delete a single character
        if (functionLength == 0) functionLength = 1;
        // Without a selection, deletion needs the cursor past position 0. With a selection, only
        // the selected text goes.
        if ((minIndex == maxIndex) && (minIndex > 0))inputEdit.replace(maxIndex - functionLength, maxIndex, "");
        if (minIndex < maxIndex) inputEdit.replace(minIndex , maxIndex, "");

    }//end method backSpace


	public int               spaceWidth;
	public float             dragStartX;
	public float             topY;
	public float             bottomY;
	/**
	 * The pInputWindow layout that holds inputPane; applyLayoutBackground colours it.
	 */
	public LinearLayout      inputWindowLayout;
	public int               lineContentLength;


	/**
	 * Solves f(x) = 0 for the selected panel on the bounded interval in its text and lists the
	 * zeros in the output view. The checks run in order: graphMode 4 shortcut, no i or j, an
	 * evaluable expression, not constant, contains x, a valid interval, finite ends. Each failure
	 * writes a message and returns.
	 */
	public void calculateSolution(View widget)
		{
		inputField = getCurrentEditor();

		// In graphMode 4 the Solve key draws a graph with FunctionGraphView.mode set to 2 instead.
		if (graphMode == 4)
			{
			FunctionGraphView.mode = 2;
			showGraph(widget);
			calcCount++;
			return;
			}

		int i;
		double root;


		// Scrolls the result view to the top before a new message is written.
		errorView.scrollTo(0, 0);
		if (ExpressionSolver.containsVariable(getCurrentExpression(), "ij"))
			{
			errorView.setTextColor(errorColor);
			errorView.setText(R.string.NoImaginaryNumberSolving);
			return;
			}


		// recalculate() must run before the "?" check below, since it refreshes activeStoButton and
		// errorMessage; a "?" there means evaluation failed and errorMessage holds the reason.
		recalculate();

		if (activeStoButton.getText().toString().trim().equals("?"))
			{
			errorView.setTextColor(errorColor);
			errorView.setText(toSpanned(errorMessage));
			return;
			}
		String expression = getCurrentExpression();
		ExpressionSolver solver;
		try
			{
			solver = new ExpressionSolver(expression);
			}
		catch (ExpressionException e)                                                                       // e.g. an empty expression, which calculate() leaves unmarked
			{
			errorView.setTextColor(errorColor);
			errorView.setText(e.getMessage());
			return;
			}


		if (ExpressionSolver.isConstantExpression(expression))
			{
				errorView.setText(R.string.ConstantExpression);
				return;
			}
		else if (!ExpressionSolver.containsVariable(getCurrentExpression(), "x"))
			{
			// The expression is not constant but has no x, which the solver needs.
			errorView.setText(R.string.EntirelyUndefined);
			return;

			}
		// --- check validity of interval input ---
		formatInterval(false);

		// A valid interval moves the cursor before the field's last character. An invalid one
		// falls through to the second check below, which returns.
		boolean usePrevious = false;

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
			// validateInterval has already written the InvalidInterval text and the "?" label.
			return;
			}

		if (ExpressionSolver.isConstantExpression(expression))
			{
				errorView.setText(R.string.ConstantExpression);
				return;
			}

		// Begin Evaluation  *********************************************************************
		graphView.applyInterval(getIntervalText(),0);

		// retrieve interval-end values :
		double end1 = graphView.intervals[0][0];
		// Slot 0 of graphView.intervals is read right after applyInterval receives the interval
		// text and index 0.
		double end2 = graphView.intervals[0][1];

		// Abort eval if ends are infinite or indeterminate :

		// if the left end is infinite
		if (Double.isInfinite(end1))
			{
			// The default interval "(-∞, ∞)" ends here. The message asks for finite ends, the
			// cursor goes before the comma so the left end can be edited, and the label returns to
			// STO.
			errorView.setTextColor(errorColor);
			errorView.setText("Solution is found on a bounded interval. \nChange \u221e('s) or (nonZero/zero)'s to finite values.");
			String input = inputField.getTextAsString();
			i = input.indexOf(",");                // locate comma that separates interval left from right end value
			inputField.setSelection(i);            // position cursor before comma
			activeStoButton.setTextColor(stoTextColor);
			activeStoButton.setText(R.string.STO);
			return;
			}

		// if the interval left end is NaN :
		if (Double.isNaN(end1))

			{
			// A NaN left end, such as 0/0, gets its own errorMessage and the same cursor
			// placement.
			errorMessage = "The left end-point is indeterminate form. \n Change it to a finite value.";
			errorView.setTextColor(errorColor);
			errorView.setText(errorMessage);
			String input = inputField.getTextAsString();
			i = input.indexOf(",");                // locate comma that separates interval left from right end value
			inputField.setSelection(i);            // position cursor before comma

			activeStoButton.setTextColor(stoTextColor);
			activeStoButton.setText(R.string.STO);
			return;
			}


		if (Double.isInfinite(end2))

			{
			// For an infinite right end the cursor goes before the last character, normally the
			// closing parenthesis.
			errorView.setTextColor(errorColor);
			errorView.setText("Solution is found on a bounded interval. \n Change \u221e('s) or (nonZero/zero)'s to finite values.");
			String input = inputField.getTextAsString();
			i = input.length() - 1;                // position before the last character
			inputField.setSelection(i);
			activeStoButton.setTextColor(stoTextColor);
			activeStoButton.setText(R.string.STO);

			return;
			}

		if (Double.isNaN(end2))

			{
			errorMessage = "The right end-point is indeterminate form. \nChange it to a finite value.";

			errorView.setTextColor(errorColor);
			errorView.setText(errorMessage);
			String input = inputField.getTextAsString();
			i = input.length() - 1;                // position before the last character
			inputField.setSelection(i);
			activeStoButton.setTextColor(stoTextColor);
			activeStoButton.setText(R.string.STO);
			return;
			}

		outputView.setTextColor(Color.WHITE);
		// The header shows the panel number (selectedIndex + 1), the solver's displayForm and both
		// ends rounded to four places.
		outputView.setText("Solution: (zeros of)\n"

				+ "f" + (PanelList.selectedIndex + 1) + "(x) = " + solver.displayForm + "\non [" + ExpressionSolver.formatDecimal(graphView.intervals[0][0], 4) + ", " + ExpressionSolver.formatDecimal(graphView.intervals[0][1], 4) + "]:\n\n");

		// findRoots receives the finite ends and intervalStep.
		double[] roots = solver.findRoots(end1, end2, intervalStep);


		int rootCount = roots.length;
		if (rootCount == 0)
			{
			// With no roots, the no-solution message replaces the header.
			String noSolutionMessage = "No solution found on the interval [" + ExpressionSolver.formatDecimal(graphView.intervals[0][0], 4) + ", " + ExpressionSolver.formatDecimal(graphView.intervals[0][1], 4) + "]\nExamine the graph "
										+ "and choose a suitable interval." + "\n";
			outputView.setText(noSolutionMessage);
			}
		else

			{
			for (i = 0; i < rootCount; i++)
				                                  {
				root = roots[i];

				if (Math.abs(root) < Math.pow(10, -7))                   // to avoid cases when root = 2.8678997e-16, etc.
					root = 0;

				String solutionText   = ExpressionSolver.formatNumber(root, decimalPlaces, notation);
				// A leading minus takes the place of one padding space, so the numbered rows line
				// up.
				if (solutionText.indexOf("-") == 0)
					outputView.append("(" + (i + 1) + ")   " + solutionText + "\n");
				else
					outputView.append("(" + (i + 1) + ")    " + solutionText + "\n");

				}
			}

		// showResultView resets the output view's text size and scroll position.
		showResultView();

		// Counts the solve as one completed calculation.
		calcCount++;

		// End of calculateSolution *********************************************************************************************************************************
		}



//#######################################################################################################################################################################
//	                                                   new method
	public void changeCanvasColor(View v)                                                               // called as tag
		{
		// The toggle's new state is read when the click arrives.
		graphView.setNightMode(blackCanvasToggle.isChecked());
		}



//#######################################################################################################################################################################
//	                                                   new method
	public void clear(View v)                                                    // called as tag
		{
		// Works on inputField as last set. Non-blank text is saved in savedInput and cleared, the
		// keypad is reset and " ..." is shown. A blank field, spaces included, gets savedInput
		// appended; it is not emptied here, so repeated presses alternate between clearing and
		// restoring.
		vibrate(70);
		Editable    inputText = inputField.getText();

		String input = inputField.getTextAsString();

		if (!input.trim().equals(""))
			{
			savedInput = input;
			inputText.clear();
			resetKeypad();
			errorView.setText(" ...");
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
		// Only direct children change; layouts nested inside them keep their drawable.
		for (int i = 0; i < ll.getChildCount(); i++)
			{
			ll.getChildAt(i).setBackgroundResource(id);
			}
		}




//#######################################################################################################################################################################
//	                                                   new method
	public void dF(View widget)                                                               // called as tag
		{
		// Handler for btDf, wired in onCreate.
		calculateDf(widget);
		}

	/**
	 * Shows f'(x) of the current function and its value at x = 0, where the panel results are
	 * evaluated. f, f' and f'' with the interval go to derivativeExprs for graphDer1 and graphDer2,
	 * whose panel pGraphDer is shown.
	 */
	public void calculateDf(View widget)
		{
		vibrate(70);
		String expression = getCurrentExpression();
		// Only real functions of one argument qualify; i, j or a comma rejects the expression.
		if (ExpressionSolver.containsVariable(expression, "ij") || countArguments(expression) != 1)
			{
			errorView.setTextColor(errorColor);
			errorView.setText("The derivative is found for real functions of x.");
			return;
			}
		try
			{
			ExpressionSolver f   = new ExpressionSolver(expression);
			// The second derivative is taken from the first. An ExpressionException from any step
			// lands in the catch below.
			ExpressionSolver df  = f.derivativeWithRespectTo('x');
			ExpressionSolver d2f = df.derivativeWithRespectTo('x');
			// Three spaces before the interval match the separator formatInterval writes, so
			// stripInterval can cut them off again.
			String interval = "   " + getIntervalText();
			derivativeExprs[0] = expression + interval;
			derivativeExprs[1] = df.innerExpression + interval;
			derivativeExprs[2] = d2f.innerExpression + interval;

			// The value uses the current decimalPlaces and notation.
			String value = ExpressionSolver.formatNumber(df.evaluateAt('x', 0), decimalPlaces, notation);
			errorView.setTextColor(activeTextColor);
			errorView.setText("f'(x) = " + df.displayForm + "\nf'(0) = " + value);
			// The exp/log panel gives way to pGraphDer, whose keys call graphDer1 and graphDer2 on
			// derivativeExprs.
			findViewById(R.id.pExpLog_Abs).setVisibility(View.GONE);
			findViewById(R.id.pGraphDer).setVisibility(View.VISIBLE);
			calcCount++;
			}
		catch (ExpressionException e)
			{
			errorView.setTextColor(errorColor);
			errorView.setText(e.getMessage());
			}
		}

	/**
	 * Shows the definite integral of the current f(x) over the bounded interval that its
	 * "intvl=(a, b)" part names, computed numerically by the solver's integrate(a, b).
	 */
	public void calculateDefIntegral(View widget)
		{
		// The input checks match calculateDf's, and the same message style is used.
		vibrate(70);
		String expression = getCurrentExpression();
		if (ExpressionSolver.containsVariable(expression, "ij") || countArguments(expression) != 1)
			{
			errorView.setTextColor(errorColor);
			errorView.setText("The integral is found for real functions of x.");
			return;
			}
		try
			{
			ExpressionSolver solver = new ExpressionSolver(expression);
			// formatInterval rewrites the field after the expression was read, and that expression
			// has no interval part.
			formatInterval(false);
			if (!validateInterval(getIntervalText()))
				return;
			graphView.applyInterval(getIntervalText(), 0);
			double a = graphView.intervals[0][0];
			double b = graphView.intervals[0][1];
			// Infinite or NaN ends are refused, so the default (-∞, ∞) never reaches integrate and
			// finite ends must be typed. "x^2   intvl=(0, 3)" integrates over [0, 3], where the
			// exact value is 9.
			if (Double.isInfinite(a) || Double.isNaN(a) || Double.isInfinite(b) || Double.isNaN(b))
				{
				errorView.setTextColor(errorColor);
				errorView.setText("The integral is found on a bounded interval. \nChange \u221e('s) to finite values.");
				return;
				}

			// The result uses the current decimalPlaces and notation.
			String value = ExpressionSolver.formatNumber(solver.integrate(a, b), decimalPlaces, notation);
			errorView.setTextColor(activeTextColor);
			errorView.setText("\u222b f(x)dx on [" + ExpressionSolver.formatDecimal(a, 4) + ", "
					+ ExpressionSolver.formatDecimal(b, 4) + "] = " + value);
			calcCount++;
			}
		catch (ExpressionException e)
			{
			errorView.setTextColor(errorColor);
			errorView.setText(e.getMessage());
			}
		}



//#######################################################################################################################################################################
//	                                                   new method
	public void deleteRight(View widget)                                                               // called as tag
		{
		// Deletes the character after the cursor, or the selected text. Long messages and an empty
		// field are handled as in backSpace.
		vibrate(70);
		errorView.scrollTo(0, 0);
		resetKeypad();
		String input;

		// shorten a multi-line message
		if (errorView.getLineCount() > 1)
			{
			if (errorMessage.equals(""))
				{
				recalculate();
				CharSequence text = errorView.getText();
				int          l    = text.length();
				CharSequence t    = text.subSequence(0, Math.min(l, 15));
				// More than 20 characters get "..." after the first 15.
				if (l > 20) t = t + "...";
				errorView.setText(t);
				}
			}

		if (errorView.getLineCount() > 1)
			errorView.setText("...");

		int start, end;

		Editable inputText = inputField.getText();

		input = inputField.getTextAsString();
		if (input.equals(""))
			{
			// an empty input field gets the saved input back
			inputText.append(savedInput);

			savedInput = "";
			// This branch vibrates a second time.
			vibrate(70);
			return;
			}

		start = inputField.getSelectionStart();
		end = inputField.getSelectionEnd();
		start = Math.min(start, end);
		end = Math.max(inputField.getSelectionStart(), inputField.getSelectionEnd());

		// A selection is deleted; start stays below end, so the single-character branch below is
		// skipped.
		if (start < end)
			{
			inputText.replace(start, end, "");
			}

		// Without a selection and away from the end, the one character after the cursor goes:
		// "abc" with the cursor at 1 becomes "ac". At the end nothing changes.
		if (start == end && end < inputText.length())
			{
			inputText.replace(start, end + 1, "");
			}

		} // end of deleteRight() method



	//#######################################################################################################################################################################
	//	                                                   new method
	public void drawMultiGraphs(View v)                                                               // called as tag
		{
		// Handler for btGraphPlus, wired in onCreate.
		graphSelected();
		}

	//#######################################################################################################################################################################
	//	                                                   new method
	public final void applyKeypadTheme(boolean plain)
		{
		// plain picks the borderless drawable for btId and rowId alike; otherwise both get the
		// bordered one. The display, format, recall and interval keys get the borderless drawable
		// either way.
		int       btId        = plain ? R.drawable.button_background_resource_borderless : R.drawable.button_background_resource;
		int       rowId       = plain ? R.drawable.button_background_resource_borderless : R.drawable.button_background_resource;



		// top row
		setChildrenBackground(btId, (LinearLayout) findViewById(R.id.pTop));

		// display
				display.setBackgroundResource(R.drawable.button_background_resource_borderless);
				// The display text is white in every theme.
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

		// The clear key gets the red drawable in both themes.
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

	/**
	 * Handler for btIntersection_2Fns; every check happens in showIntersection.
	 */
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
		intent.putExtra("numExprs", "" + graphView.expressionCount);

		// Extras go in as text, most turned into Strings with "" +, so the receiving activity must
		// parse them. The loop reads four graphView arrays at index k, so each needs at least
		// expressionCount entries.
		for (int k = 0; k < graphView.expressionCount; k++)
			{
			intent.putExtra("exprs" + k, graphView.expressionTexts[k]);
			intent.putExtra("interval" + k, "" + graphView.intervalTexts[k]);
			intent.putExtra("curvesIndex" + k, "" + graphView.labelIndices[k]);
			intent.putExtra("graphTypes" + k, "" + graphView.graphTypes[k]);
			}

		// Writes graphTypes0 to graphTypes5 for all six slots whatever expressionCount is, so
		// graphView.graphTypes must hold at least six entries; keys set in the loop above get
		// the same values again.
		for (int i = 0; i < 6; i++)
			intent.putExtra("graphTypes" + i, "" + graphView.graphTypes[i]);

		// Axis scales and tick steps are forwarded so the full-screen graph can keep the current
		// view.
		intent.putExtra("xScale", "" + graphView.xAxis.scale);
		intent.putExtra("yScale", "" + graphView.yAxis.scale);

		intent.putExtra("xMajorTicks", "" + graphView.labelStepX);
		intent.putExtra("yMajorTicks", "" + graphView.labelStepY);

		intent.putExtra("xAxisMajorTicks", "" + graphView.xAxis.majorTicks);
		intent.putExtra("yAxisMajorTicks", "" + graphView.yAxis.majorTicks);

		intent.putExtra("cart", "" + graphView.cartesian);
		intent.putExtra("derGraph", "" + graphView.primeNotation);
		intent.putExtra("singleGraph", "" + graphView.useSingleColor);

		// Current and base sampling values are sent separately, matching the pairs the menu
		// presets set.
		intent.putExtra("coarseness", "" + graphView.sampleStep);
		intent.putExtra("cness", "" + graphView.baseSampleStep);

		intent.putExtra("extension", "" + graphView.sampleDensity);
		intent.putExtra("extn", "" + graphView.baseSampleDensity);

		// "isFree" and "showPromotionalText_FullScrn" are fixed to "false".
		intent.putExtra("isFree", "false");
		intent.putExtra("showPromotionalText", "" + graphView.benefitsPending);
		intent.putExtra("showPromotionalText_FullScrn", "false");

		// The canvas colour comes from the toggle, and "graphType" from graphMode.
		intent.putExtra("blackCanvas", "" + blackCanvasToggle.isChecked());
		intent.putExtra("graphType", "" + graphMode);

		try
			{
			startActivity(intent);
			}
		catch (ActivityNotFoundException anfe)
			{
			// A missing activity is printed, and its message appears in errorView.
			anfe.printStackTrace();
			errorView.setText(anfe.getMessage());
			}
		}



	/**
	 * Colours the input window: translucent white argb(63, 255, 255, 255), about a quarter of full
	 * opacity, when blending; opaque white for the plain black scheme; light green rgb(209, 255,
	 * 209) otherwise. applyColorScheme then recolours the text to match.
	 */
	public final void applyLayoutBackground()
		{
		if (blendDisplayColor)
			inputWindowLayout.setBackgroundColor(Color.argb(63, 255, 255, 255));
		else
			if (colorSchemeId == R.id.mnBlackSchemePlain)
				inputWindowLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
			else
				inputWindowLayout.setBackgroundColor(Color.rgb(209, 255, 209));

		applyColorScheme();
		}

	/**
	 * Graphs f and f' through graphFunctions(1), after the ψ check below.
	 */
	public void graphDer1(View v)
		{
		// ψ derivatives are refused by matching the text "ψ1" or "ψ2" in derivativeExprs[1] before
		// anything is graphed.
		if (derivativeExprs[1].contains("\u03c81"))
			{
			errorView.setText("Derivatives of \u03c8 function are not graphed.");
			return;
			}
		if (derivativeExprs[1].contains("\u03c82"))
			{
			errorView.setText("Derivatives of \u03c8 function are not graphed.");
			return;
			}

		graphFunctions(1);
		}

	/**
	 * Graphs f, f' and f'' through graphFunctions(2), after the same kind of ψ text check on
	 * derivativeExprs.
	 */
	public void graphDer2(View v)
		{
		if (derivativeExprs[1].contains("\u03c81"))
			{
			errorView.setText("Derivatives of \u03c8 function are not graphed.");
			return;
			}
		if (derivativeExprs[2].contains("\u03c81") || derivativeExprs[1].contains("\u03c82"))
			{
			errorView.setText("Derivatives of \u03c8 function are not graphed.");
			return;
			}

		graphFunctions(2);
		}

	/**
	 * applyColorScheme runs first, then pCalc gets color. Either the solid backgroundColor goes to
	 * every panel, or the panels become transparent or take per-panel resource colours.
	 * applyLayoutBackground runs applyColorScheme again, and the divider under the input window
	 * always gets argb(80, 255, 255, 255).
	 */
	public void applyPanelTheme(int color)
		{
		applyColorScheme();

		findViewById(R.id.pCalc).setBackgroundColor(color);
		if (solidBackground)
			{
			belowInputWindowLayout.setBackgroundColor(backgroundColor);

			findViewById(R.id.pComma).setBackgroundColor(backgroundColor);
			findViewById(R.id.pAdv).setBackgroundColor(backgroundColor);
			varKeysPanel.setBackgroundColor(backgroundColor);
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
			varKeysPanel.setBackgroundColor(r.getColor(R.color.background_var));
			keyPadView.setBackgroundColor(Color.TRANSPARENT);
			findViewById(R.id.pTrans).setBackgroundColor(r.getColor(R.color.background_exp));
			findViewById(R.id.pTrig).setBackgroundColor(r.getColor(R.color.background_trig));

			}

		applyLayoutBackground();

		findViewById(R.id.hrAfterInputWindow).setBackgroundColor(Color.argb(80, 255, 255, 255));

		} // end of applyPanelTheme()

  /**
   * Text colour of the digit and point keys, and of the rad/deg labels in radian mode.
   */
  public int numColor;
  public ArrayList<String> stringList;

  /**
   * Recomputes every key text colour from resources, applies the overrides for colorSchemeId, and
   * paints panels and keys. The string switch needs selectedBackground to be non-null, which
   * onCreate ensures with its "black" default. The first panel must also exist.
   */
  public void applyColorScheme(){

    Resources res=getResources();

    if(blendDisplayColor){
      activeTextColor=Color.WHITE;
      colorHex=greenHex;
      // With blending, the two black backgrounds get white expression text; other backgrounds keep
      // the resource colour.
      switch(selectedBackground){
        case "blackPlain":
        case "black":
          currentExprTextColor=Color.argb(0xff,0xff,0xff,0xff);
          break;
        default:
          currentExprTextColor=res.getColor(R.color.textcolor_et_expr);
          break;
      }
    }
    else {
      currentExprTextColor=res.getColor(R.color.textcolor_et_expr);
      activeTextColor=res.getColor(R.color.textcolor_tv_result);
      colorHex=greenHex;
    }

    // These are reset from resources on every call before the overrides below, so no scheme's
    // changes carry over into the next.
    defaultTextColor=res.getColor(R.color.textcolor_bt_insert);
    stoColor=res.getColor(R.color.textcolor_sto);
    advColor=res.getColor(R.color.textcolor_adv);
    multiFnColor=defaultTextColor;
    numColor=res.getColor(R.color.textcolor_num);
    epiColor=res.getColor(R.color.textcolor_epi);
    varColor=res.getColor(R.color.textcolor_var);
    operatorColor=res.getColor(R.color.textcolor_operators);
    parenColor=res.getColor(R.color.textcolor_paran);
    expColor=res.getColor(R.color.textcolor_exp);
    trigColor=res.getColor(R.color.textcolor_trig);
    invTrigColor=res.getColor(R.color.textcolor_inv_trig);
    hypColor=res.getColor(R.color.textcolor_hyp);
    invHypColor=res.getColor(R.color.textcolor_inv_hyp);
    degColor=res.getColor(R.color.textcolor_deg);

    // The black scheme changes only the expression text colour: pastel yellow with blending, the
    // resource colour without.
    if(colorSchemeId==R.id.mnBlackScheme){
      if(blendDisplayColor){
        currentExprTextColor=Color.rgb(0xe0,0xe0,0x42); // pastel yellow
      }
      else{
        currentExprTextColor=res.getColor(R.color.textcolor_et_expr);
      }
    }
    else if(colorSchemeId==R.id.rbBlueScheme){
      multiFnColor=res.getColor(R.color.dark_blue);
      parenColor=Color.rgb(0x5a,0x5a,0x5a); // dark gray
      varColor=Color.rgb(0x00,0x00,0xff); // blue
      hypColor=Color.rgb(0xe1,0xe1,0xe1); // light gray
      invHypColor=Color.rgb(0x00,0xff,0xff); // cyan
    }
    else if(colorSchemeId==R.id.rbSlateBlueScheme){
      multiFnColor=res.getColor(R.color.dark_blue);
      varColor=Color.rgb(0x00,0x00,0xff); // blue
      hypColor=Color.rgb(0xe1,0xe1,0xe1); // light gray
      invHypColor=Color.rgb(0x00,0xff,0xff); // cyan
    }
    else if(colorSchemeId==R.id.rbGreenScheme){
      multiFnColor=Color.rgb(0x00,0xc9,0xc9);
      epiColor=Color.rgb(0x00,0xc0,0xc0);
      if(blendDisplayColor){
        colorHex="660000";
      }
    }
    else if(colorSchemeId==R.id.rbVioletScheme){
      stoColor=Color.rgb(0xe7,0xa2,0x5a);
      multiFnColor=Color.argb(0xb1,0x00,0x00,0x00);
      advColor=Color.argb(0xdb,0xff,0xff,0xff);
      parenColor=Color.rgb(0x5a,0x5a,0x5a); // dark gray
      numColor=Color.argb(0x63,0x00,0x00,0x00);
      epiColor=Color.argb(0x4b,0x00,0x00,0x00);
      operatorColor=Color.argb(0xae,0xff,0xff,0xff);
      varColor=Color.argb(0xae,0xff,0xff,0xff);
      expColor=Color.argb(0xd2,0xff,0xff,0xff);
      trigColor=Color.argb(0xb4,0xff,0xff,0xff);
      hypColor=Color.argb(0xae,0xff,0xff,0xff);
      invHypColor=Color.argb(0xff,0x00,0xff,0xff); // cyan
      colorHex="660000";
    }
    else if(colorSchemeId==R.id.rbPinkScheme) {
      stoColor = Color.rgb(0xf1, 0x3e, 0x5c);
      multiFnColor = Color.argb(0xb1, 0x00, 0x00, 0x00);
      advColor = Color.argb(0xdb, 0xff, 0xff, 0xff);
      parenColor = Color.rgb(0x5a, 0x5a, 0x5a); // dark gray
      numColor = Color.argb(0x63, 0x00, 0x00, 0x00);
      epiColor = Color.argb(0x4b, 0x00, 0x00, 0x00);
      operatorColor = Color.argb(0xae, 0xff, 0xff, 0xff);
      varColor = Color.argb(0xae, 0xff, 0xff, 0xff);
      expColor = Color.argb(0xd2, 0xff, 0xff, 0xff);
      trigColor = Color.argb(0xb4, 0xff, 0xff, 0xff);
      hypColor = Color.argb(0xae, 0xff, 0xff, 0xff);
      invHypColor = Color.argb(0xff, 0x00, 0xff, 0xff); // cyan
      colorHex="660000";
    }
    else{  // any other scheme: all white
      defaultTextColor=Color.argb(255,255,255,255);
      stoColor=Color.argb(255,255,255,255);
      advColor=Color.argb(255,255,255,255);
      multiFnColor=Color.argb(255,255,255,255);
      numColor=Color.argb(255,255,255,255);
      epiColor=Color.argb(255,255,255,255);
      varColor=Color.argb(255,255,255,255);
      operatorColor=Color.argb(255,255,255,255);
      parenColor=Color.argb(255,255,255,255);
      expColor=Color.argb(255,255,255,255);
      trigColor=Color.argb(255,255,255,255);
      invTrigColor=Color.argb(255,255,255,255);
      hypColor=Color.argb(255,255,255,255);
      invHypColor=Color.argb(255,255,255,255);
      degColor=Color.argb(255,255,255,255);
    }

    // First part: apply the color defaults
    InputPanel firstPanel = expressionList.get(0);
    // The loop below sets this label to stoColor again.
    firstPanel.helpButton.setTextColor(res.getColor(R.color.textcolor_sto));

    // Rebuilt so later results use the scheme's label colour.
    fLabelHtml="<html><font color=#"+colorHex+">f(0) = </font>";
    pLabelHtml="<html><font color=#"+colorHex+">p(0) = </font>";

    // Second part: use the defaults for every expression
    for (int i=0;  i<expressionList.size(); i++) {
      InputPanel ip=expressionList.get(i);
      ip.expressionField.setTextColor(currentExprTextColor);
      ip.checkBox.setTextColor(Color.argb(0xa2,0x00,0x00,0xff));
      ip.helpButton.setTextColor(stoColor);
    }
    // Each result is split at its first "=": the part up to it goes inside a font tag with
    // colorHex, and the rest follows as is. "f(0) = 3" becomes a coloured "f(0) =" and a plain "
    // 3". Without "=", the index is -1, the label is empty and the whole text follows.
    for( int i=0;  i<expressionList.size();  i++ ){
      InputPanel ip=expressionList.get(i);
      CharSequence buttonLabel=expressionList.get(i).helpButton.getText();
      CharSequence resultText=ip.resultView.getText();
      int equalsIndex=resultText.toString().indexOf("=");
      ip.resultView.setTextColor(activeTextColor);
      String labelStr= resultText.toString().substring(0,equalsIndex+1);
      String copyStr= resultText.toString().substring(equalsIndex+1);
      String colorFormattedString= "<html><font color=#"+colorHex+">"+labelStr+"</font>"+copyStr;
      ip.resultView.setText(toSpanned(colorFormattedString));
      // A "?" label marks a failed evaluation, so that panel gets a grey result and a red label.
      if(buttonLabel.toString().contains("?")){
        ip.resultView.setTextColor(Color.rgb(0x82,0x82,0x82)); // gray
        ip.helpButton.setTextColor(Color.RED);
      }
    }

    ((TextView)findViewById(R.id.btRCL)).setTextColor (stoColor);
    ((TextView)findViewById(R.id.btRCL_encl)).setTextColor (stoColor);
    ((TextView)findViewById(R.id.btLP)).setTextColor (parenColor);
    ((TextView)findViewById(R.id.btRP)).setTextColor (parenColor);
    ((TextView)findViewById(R.id.btComma)).setTextColor (parenColor);
    ((TextView)findViewById(R.id.btSemicol)).setTextColor (parenColor);
    ((TextView)findViewById(R.id.btGraph)).setTextColor (advColor);
    ((TextView)findViewById(R.id.btSolve)).setTextColor (advColor);
    ((TextView)findViewById(R.id.btValues)).setTextColor (advColor);
    ((TextView)findViewById(R.id.btDf)).setTextColor (advColor);
    ((TextView)findViewById(R.id.btIntegral)).setTextColor (advColor);

    ((TextView)findViewById(R.id.btGraphPlus)).setTextColor (multiFnColor);
    ((TextView)findViewById(R.id.btIntersection_2Fns)).setTextColor (multiFnColor);
    ((TextView)findViewById(R.id.btX)).setTextColor (varColor);
    ((TextView)findViewById(R.id.btT)).setTextColor (varColor);
    ((TextView)findViewById(R.id.btTheta)).setTextColor (varColor);

    ((TextView)findViewById(R.id.bt1)).setTextColor (numColor);
    ((TextView)findViewById(R.id.bt2)).setTextColor (numColor);
    ((TextView)findViewById(R.id.bt3)).setTextColor (numColor);
    ((TextView)findViewById(R.id.bt4)).setTextColor (numColor);
    ((TextView)findViewById(R.id.bt5)).setTextColor (numColor);
    ((TextView)findViewById(R.id.bt6)).setTextColor (numColor);
    ((TextView)findViewById(R.id.bt7)).setTextColor (numColor);
    ((TextView)findViewById(R.id.bt8)).setTextColor (numColor);
    ((TextView)findViewById(R.id.bt9)).setTextColor (numColor);
    ((TextView)findViewById(R.id.bt0)).setTextColor (numColor);
    ((TextView)findViewById(R.id.btPt)).setTextColor (numColor);

    ((TextView)findViewById(R.id.btE)).setTextColor (epiColor);
    ((TextView)findViewById(R.id.btPi)).setTextColor (epiColor);
    ((TextView)findViewById(R.id.btI)).setTextColor (epiColor);
    ((TextView)findViewById(R.id.btCis)).setTextColor (trigColor);

    ((TextView)findViewById(R.id.btPlus)).setTextColor (operatorColor);
    ((TextView)findViewById(R.id.btMultiply)).setTextColor (operatorColor);
    ((TextView)findViewById(R.id.btMinus)).setTextColor (operatorColor);
    ((TextView)findViewById(R.id.btDiv)).setTextColor (operatorColor);
    ((TextView)findViewById(R.id.btPower)).setTextColor (operatorColor);

    ((TextView)findViewById(R.id.btExp)).setTextColor (expColor);
    ((TextView)findViewById(R.id.btLog)).setTextColor (expColor);
    ((TextView)findViewById(R.id.btSqrt)).setTextColor (expColor);
    ((TextView)findViewById(R.id.btFactorial)).setTextColor (expColor);
    ((TextView)findViewById(R.id.btRound)).setTextColor (expColor);
    ((TextView)findViewById(R.id.btCeil)).setTextColor (expColor);
    ((TextView)findViewById(R.id.btAbs)).setTextColor (expColor);
    ((TextView)findViewById(R.id.btLn)).setTextColor (expColor);
    ((TextView)findViewById(R.id.btLog2)).setTextColor (expColor);
    ((TextView)findViewById(R.id.btCbrt)).setTextColor (expColor);
    ((TextView)findViewById(R.id.btGammma)).setTextColor (expColor);
    ((TextView)findViewById(R.id.btPsi)).setTextColor (expColor);
    ((TextView)findViewById(R.id.btFloor)).setTextColor (expColor);

    ((TextView)findViewById(R.id.cbInvX)).setTextColor(invTrigColor);
    ((TextView)findViewById(R.id.cbInv)).setTextColor(invTrigColor);
    ((TextView)findViewById(R.id.cbHyp)).setTextColor(hypColor);
    // The rad/deg labels take degColor in degree mode and numColor in radian mode.
    if(ExpressionSolver.useDegrees){
      ((TextView)findViewById(R.id.tglRadDeg)).setTextColor(degColor);
      ((TextView)findViewById(R.id.tglRadDegX)).setTextColor(degColor);
    }else{
      ((TextView)findViewById(R.id.tglRadDeg)).setTextColor(numColor);
      ((TextView)findViewById(R.id.tglRadDegX)).setTextColor(numColor);
    }
    ((TextView)findViewById(R.id.btSin)).setTextColor(trigColor);
    ((TextView)findViewById(R.id.btCos)).setTextColor(trigColor);
    ((TextView)findViewById(R.id.btTan)).setTextColor(trigColor);
    ((TextView)findViewById(R.id.btCsc)).setTextColor(trigColor);
    ((TextView)findViewById(R.id.btSec)).setTextColor(trigColor);
    ((TextView)findViewById(R.id.btCot)).setTextColor(trigColor);
    ((TextView)findViewById(R.id.btASin)).setTextColor(invTrigColor);
    ((TextView)findViewById(R.id.btACos)).setTextColor(invTrigColor);
    ((TextView)findViewById(R.id.btATan)).setTextColor(invTrigColor);
    ((TextView)findViewById(R.id.btACsc)).setTextColor(invTrigColor);
    ((TextView)findViewById(R.id.btASec)).setTextColor(invTrigColor);
    ((TextView)findViewById(R.id.btACot)).setTextColor(invTrigColor);

    ((TextView)findViewById(R.id.btSinh)).setTextColor(hypColor);
    ((TextView)findViewById(R.id.btCosh)).setTextColor(hypColor);
    ((TextView)findViewById(R.id.btTanh)).setTextColor(hypColor);
    ((TextView)findViewById(R.id.btCsch)).setTextColor(hypColor);
    ((TextView)findViewById(R.id.btSech)).setTextColor(hypColor);
    ((TextView)findViewById(R.id.btCoth)).setTextColor(hypColor);
    ((TextView)findViewById(R.id.btASinh)).setTextColor(invHypColor);
    ((TextView)findViewById(R.id.btACosh)).setTextColor(invHypColor);
    ((TextView)findViewById(R.id.btATanh)).setTextColor(invHypColor);
    ((TextView)findViewById(R.id.btACsch)).setTextColor(invHypColor);
    ((TextView)findViewById(R.id.btASech)).setTextColor(invHypColor);
    ((TextView)findViewById(R.id.btACoth)).setTextColor(invHypColor);

  }

  //------------  input buttons ------------//

  public void insertAC(View v){
    // Inserts the pressed key's label, with four substitutions. "t" outside graphMode 2 becomes
    // "t, " with the cursor stepped back to just after t. "θ" becomes x and shows a toast.
    // "intvl=(" calls appendInterval, and the Unicode minus becomes '-'.
    CharSequence id=((Button)v).getText();
    if(id.equals("t") && graphMode!=2){
      insertText("t, ");
      moveCursorBack();
      moveCursorBack();
    }
    else if(id.equals("θ")){
      Toast.makeText(this,"Use x instead of θ. The calculator replaces x's with θ's " +
          "when you select Polar coordinate system.",Toast.LENGTH_LONG).show();
      insertText("x");
    }
    else if(id.equals("intvl=(")){
      appendInterval();
    }
    else if(id.equals("−")){ // Unicode minus sign
      insertText("-");
    }
    else{
      insertText(id);
    }
  }

  /**
   * Inserts a function label followed by "()", and insertText then places the cursor between the
   * parentheses. The cube-root key's label is replaced by "³√" first.
   */
  public void insertAC_LP(View v){ // insert function + ()
    Button bt=(Button)v;
    CharSequence id=(bt).getText();
    if(id.equals(getString(R.string.cbrt)))
      id="³√";
    insertText(id+"()");
  }

  /**
   * Replaces inputField's selection, or inserts at the cursor: ∞ for 0, (π/180) for π, (180/π) for
   * ÷, otherwise (1/label), so 7 gives "(1/7)". It uses inputField as last set.
   */
  public void insertAC_Long(View vIn) {
    int selectionStart = inputField.getSelectionStart();
    int selectionEnd = inputField.getSelectionEnd();
    Editable text = inputField.getText();
    if(vIn==findViewById(R.id.bt0))
      text.replace(Math.min(selectionStart, selectionEnd),Math.max(selectionStart, selectionEnd), "∞");
    else if(vIn==findViewById(R.id.btPi))
      text.replace(Math.min(selectionStart, selectionEnd),Math.max(selectionStart, selectionEnd),  "(π/180)");
    else if(vIn==findViewById(R.id.btDiv))
      text.replace(Math.min(selectionStart, selectionEnd),Math.max(selectionStart, selectionEnd),  "(180/π)");
    else{
      Button bt=(Button)vIn;
      CharSequence id=(bt).getText();
      text.replace(Math.min(selectionStart, selectionEnd),Math.max(selectionStart, selectionEnd),  "(1/"+id+")");
    }
  }

    public TextView textView;


    /**
     * Handler for cbInv and cbInvX. Checking puts "a" in front of the twelve trig and hyperbolic
     * labels unless the cos label already starts with 'a'; "sin" becomes "asin" and "sinh" becomes
     * "asinh". Unchecking calls stripInversePrefix.
     */
    public void insertRemovePrefixA(View v) {

        CheckBox cb = (CheckBox) v;
        if (cb.isChecked()) {
            Button btCos = (Button) findViewById(R.id.btCos);
            if (btCos.getText().charAt(0) != 'a') {
                //Trig buttons go to inverse (arc) trig
                Button btSin = (Button) findViewById(R.id.btSin);
                btSin.setText("a" + btSin.getText());
                btSin.setTextColor(invTrigColor);

                btCos.setText("a" + btCos.getText());
                btCos.setTextColor(invTrigColor);

                Button btTan = (Button) findViewById(R.id.btTan);
                btTan.setText("a" + btTan.getText());
                btTan.setTextColor(invTrigColor);

                Button btCsc = (Button) findViewById(R.id.btCsc);
                btCsc.setText("a" + btCsc.getText());
                btCsc.setTextColor(invTrigColor);

                Button btSec = (Button) findViewById(R.id.btSec);
                btSec.setText("a" + btSec.getText());
                btSec.setTextColor(invTrigColor);

                Button btCot = (Button) findViewById(R.id.btCot);
                btCot.setText("a" + btCot.getText());
                btCot.setTextColor(invTrigColor);

                //Hyperbolic buttons go to inverse hyperbolic
                Button btSinh = (Button) findViewById(R.id.btSinh);
                btSinh.setText("a" + btSinh.getText());
                btSinh.setTextColor(invHypColor);

                Button btCosh = (Button) findViewById(R.id.btCosh);
                btCosh.setText("a" + btCosh.getText());
                btCosh.setTextColor(invHypColor);

                Button btTanh = (Button) findViewById(R.id.btTanh);
                btTanh.setText("a" + btTanh.getText());
                btTanh.setTextColor(invHypColor);

                Button btCsch = (Button) findViewById(R.id.btCsch);
                btCsch.setText("a" + btCsch.getText());
                btCsch.setTextColor(invHypColor);

                Button btSech = (Button) findViewById(R.id.btSech);
                btSech.setText("a" + btSech.getText());
                btSech.setTextColor(invHypColor);

                Button btCoth = (Button) findViewById(R.id.btCoth);
                btCoth.setText("a" + btCoth.getText());
                btCoth.setTextColor(invHypColor);

                // When the hyperbolic box is also checked, the buttons now mean inverse
                // hyperbolic, so the trig labels are recolored too. Portrait does this only when
                // neither hypFnsShownPort nor fourTrigRowsPort is set. Landscape does it only when neither
                // fourTrigRowsLand nor hypFnsShownLand is set.
                CheckBox previousCb = (CheckBox) findViewById(R.id.cbHyp);
                if (!isLandscape && !hypFnsShownPort && !fourTrigRowsPort && previousCb.isChecked())
                    setTrigTextColor(invHypColor);
                else if (isLandscape && !fourTrigRowsLand && !hypFnsShownLand && previousCb.isChecked())
                    setTrigTextColor(invHypColor);

                // The vibration happens only after the labels changed.
                vibrate(70);
            }
        }
        else {
            stripInversePrefix();
        }
    }


    /**
     * Reads cbHyp whichever view was clicked. Checking adds "h" to the trig and inverse-trig
     * labels unless the trimmed cos label already ends in "h"; "sin" becomes "sinh" and "asin"
     * becomes "asinh". Unchecking calls stripHypSuffix.
     */
    public void insertRemoveSuffixH(View v){
        CheckBox cb = (CheckBox) findViewById(R.id.cbHyp);
        if (cb.isChecked()){
            Button btCos = (Button) findViewById(R.id.btCos);
            CharSequence trigCheck = btCos.getText();// check if Cos button is already hyperbolic
            if (!trigCheck.toString().trim().endsWith("h")) {
                //Append h to the text of each trig button
                Button btSin = (Button) findViewById(R.id.btSin);
                CharSequence trigText = btSin.getText();
                btSin.setText(trigText + "h");
                btSin.setTextColor(hypColor);

                trigText = btCos.getText();
                btCos.setText(trigText + "h");
                btCos.setTextColor(hypColor);

                Button btTan = (Button) findViewById(R.id.btTan);
                btTan.setTextColor(hypColor);
                btTan.setText(btTan.getText() + "h");
                btTan.setTextColor(hypColor);

                Button btCsc = (Button) findViewById(R.id.btCsc);
                trigText = btCsc.getText();
                btCsc.setText(trigText + "h");
                btCsc.setTextColor(hypColor);

                Button btSec = (Button) findViewById(R.id.btSec);
                trigText = btSec.getText();
                btSec.setText(trigText + "h");
                btSec.setTextColor(hypColor);

                Button btCot = (Button) findViewById(R.id.btCot);
                trigText = btCot.getText();
                btCot.setText(trigText + "h");
                btCot.setTextColor(hypColor);

                //Inverse trig buttons go to inverse hyperbolic
                Button btASin = (Button) findViewById(R.id.btASin);
                trigText = btASin.getText();
                btASin.setText(trigText + "h");
                btASin.setTextColor(invHypColor);

                Button btACos = (Button) findViewById(R.id.btACos);
                trigText = btACos.getText();
                btACos.setText(trigText + "h");
                btACos.setTextColor(invHypColor);

                Button btATan = (Button) findViewById(R.id.btATan);
                trigText = btATan.getText();
                btATan.setText(trigText + "h");
                btATan.setTextColor(invHypColor);

                Button btACsc = (Button) findViewById(R.id.btACsc);
                trigText = btACsc.getText();
                btACsc.setText(trigText + "h");
                btACsc.setTextColor(invHypColor);

                Button btASec = (Button) findViewById(R.id.btASec);
                trigText = btASec.getText();
                btASec.setText(trigText + "h");
                btASec.setTextColor(invHypColor);

                Button btACot = (Button) findViewById(R.id.btACot);
                trigText = btACot.getText();
                btACot.setText(trigText + "h");
                btACot.setTextColor(invHypColor);

                // With cbInv also checked in the compact layout, both modes apply, so the trig row
                // takes invHypColor.
                CheckBox previousCb = (CheckBox) findViewById(R.id.cbInv);
                if (!isLandscape && !hypFnsShownPort && !fourTrigRowsPort && previousCb.isChecked())
                    setTrigTextColor(invHypColor);
                else if (isLandscape && !fourTrigRowsLand && !hypFnsShownLand && previousCb.isChecked())
                    setTrigTextColor(invHypColor);
                vibrate(70);
            }
        }
        else {
            stripHypSuffix();
        }
    }


    /**
     * Adds id scaled pixels, which may be negative, to every key text size of the current
     * orientation and applies the sizes. Some keys use offsets: with fnTextSizePort 18, round,
     * floor and ceil get 14, and log2 and the two "more" keys get 16. zoomCalc(0) only reapplies
     * the stored sizes, which is how onCreate uses it.
     */
    public void zoomCalc(int id){
        adjustIntervalTextSizes(id);
        adjustAdvTextSizes(id);
        adjustNumTextSizes(id);

        if (isLandscape){

            fnTextSizeLand = fnTextSizeLand + id;

            TextView btCis = (TextView) findViewById(R.id.btCis);
            btCis.setTextSize(fnTextSizeLand);

            TextView btExp = (TextView) findViewById(R.id.btExp);
            btExp.setTextSize(fnTextSizeLand);

            TextView btLn = (TextView) findViewById(R.id.btLn);
            btLn.setTextSize(fnTextSizeLand);

            TextView btLog = (TextView) findViewById(R.id.btLog);
            btLog.setTextSize(fnTextSizeLand);

            TextView btLog2 = (TextView) findViewById(R.id.btLog2);
            btLog2.setTextSize(fnTextSizeLand);

            TextView btGamma = (TextView) findViewById(R.id.btGammma);
            btGamma.setTextSize(fnTextSizeLand);

            TextView btPsi = (TextView) findViewById(R.id.btPsi);
            btPsi.setTextSize(fnTextSizeLand);

            TextView btRound = (TextView) findViewById(R.id.btRound);
            btRound.setTextSize(fnTextSizeLand - 4.0F);

            TextView btFloor = (TextView) findViewById(R.id.btFloor);
            btFloor.setTextSize(fnTextSizeLand - 4.0F);

            TextView btCeil = (TextView) findViewById(R.id.btCeil);
            // Landscape makes ceil 2 smaller, while portrait makes it 4 smaller.
            btCeil.setTextSize(fnTextSizeLand - 2.0F);

            TextView btMore = (TextView) findViewById(R.id.btMore);
            btMore.setTextSize(fnTextSizeLand - 2.0F);

            TextView btMore3 = (TextView) findViewById(R.id.btMore3);
            btMore3.setTextSize(fnTextSizeLand - 2.0F);

            TextView btSqrt = (TextView) findViewById(R.id.btSqrt);
            btSqrt.setTextSize(fnTextSizeLand);

            TextView btCbrt = (TextView) findViewById(R.id.btCbrt);
            btCbrt.setTextSize(fnTextSizeLand);

            TextView btAbs = (TextView) findViewById(R.id.btAbs);
            btAbs.setTextSize(fnTextSizeLand);

            TextView btFactorial = (TextView) findViewById(R.id.btFactorial);
            btFactorial.setTextSize(fnTextSizeLand);
        }
        else {

            fnTextSizePort += id;

            TextView btCis = (TextView) findViewById(R.id.btCis);
            btCis.setTextSize(fnTextSizePort);

            TextView btExp = (TextView) findViewById(R.id.btExp);
            btExp.setTextSize(fnTextSizePort);

            TextView btLn = (TextView) findViewById(R.id.btLn);
            btLn.setTextSize(fnTextSizePort);

            TextView btLog = (TextView) findViewById(R.id.btLog);
            btLog.setTextSize(fnTextSizePort);

            TextView btLog2 = (TextView) findViewById(R.id.btLog2);
            // Only portrait shrinks log2, by 2.
            btLog2.setTextSize(fnTextSizePort - 2.0F);

            TextView btGamma = (TextView) findViewById(R.id.btGammma);
            btGamma.setTextSize(fnTextSizePort);

            TextView btPsi = (TextView) findViewById(R.id.btPsi);
            btPsi.setTextSize(fnTextSizePort);

            TextView btRound = (TextView) findViewById(R.id.btRound);
            btRound.setTextSize(fnTextSizePort - 4.0F);

            TextView btFloor = (TextView) findViewById(R.id.btFloor);
            btFloor.setTextSize(fnTextSizePort - 4.0F);

            TextView btCeil = (TextView) findViewById(R.id.btCeil);
            btCeil.setTextSize(fnTextSizePort - 4.0F);

            TextView btMore = (TextView) findViewById(R.id.btMore);
            btMore.setTextSize(fnTextSizePort - 2.0F);

            TextView btMore3 = (TextView) findViewById(R.id.btMore3);
            btMore3.setTextSize(fnTextSizePort - 2.0F);

            TextView btSqrt = (TextView) findViewById(R.id.btSqrt);
            btSqrt.setTextSize(fnTextSizePort);

            TextView btCbrt = (TextView) findViewById(R.id.btCbrt);
            btCbrt.setTextSize(fnTextSizePort);

            TextView btAbs = (TextView) findViewById(R.id.btAbs);
            btAbs.setTextSize(fnTextSizePort);

            TextView btFactorial = (TextView) findViewById(R.id.btFactorial);
            btFactorial.setTextSize(fnTextSizePort);
        }

        // The trig keys and the first panel take the same delta.
        adjustTrigTextSize(id);
        // Assumes expressionList holds at least one entry. Only the first panel's text is resized.
        expressionList.get(0).changeTextSize(id);

    }

    /**
     * Adds delta to the expression and result text sizes of the panels (current orientation) and
     * applies them to every panel.
     */
    public void adjustPanelTextSize(int delta) {
        // Passes delta to the first panel's changeTextSize.
        expressionList.get(0).changeTextSize(delta);
    }
    /**
     * Adds id to the text size of the comma, semicolon, graph, multi-graph, intersection, solve,
     * values, derivative, integral and clear keys for the current orientation.
     */
    public final void adjustAdvTextSizes(int id){

        if (isLandscape){

            advTextSizeLand = advTextSizeLand + id;

            TextView btComma = (TextView) findViewById(R.id.btComma);
            btComma.setTextSize(advTextSizeLand);

            TextView btSemicol = (TextView) findViewById(R.id.btSemicol);
            btSemicol.setTextSize(advTextSizeLand);

            TextView btGraph = (TextView) findViewById(R.id.btGraph);
            btGraph.setTextSize(advTextSizeLand);

            TextView btGraphPlus = (TextView) findViewById(R.id.btGraphPlus);
            btGraphPlus.setTextSize(advTextSizeLand);

            TextView btIntersection = (TextView) findViewById(R.id.btIntersection_2Fns);
            btIntersection.setTextSize(advTextSizeLand);

            TextView btSolve = (TextView) findViewById(R.id.btSolve);
            btSolve.setTextSize(advTextSizeLand);

            TextView btValues = (TextView) findViewById(R.id.btValues);
            btValues.setTextSize(advTextSizeLand);

            TextView btDf = (TextView) findViewById(R.id.btDf);
            btDf.setTextSize(advTextSizeLand);

            TextView btIntegral = (TextView) findViewById(R.id.btIntegral);
            btIntegral.setTextSize(advTextSizeLand);

            TextView btClear = (TextView) findViewById(R.id.btClear);
            btClear.setTextSize(advTextSizeLand);

        }

        else {

            advTextSizePort = advTextSizePort + id;

            TextView btComma = (TextView) findViewById(R.id.btComma);
            btComma.setTextSize(advTextSizePort);

            TextView btSemicol = (TextView) findViewById(R.id.btSemicol);
            btSemicol.setTextSize(advTextSizePort);

            TextView btGraph = (TextView) findViewById(R.id.btGraph);
            btGraph.setTextSize(advTextSizePort);

            TextView btGraphPlus = (TextView) findViewById(R.id.btGraphPlus);
            btGraphPlus.setTextSize(advTextSizePort);

            TextView btIntersection = (TextView) findViewById(R.id.btIntersection_2Fns);
            btIntersection.setTextSize(advTextSizePort);

            TextView btSolve = (TextView) findViewById(R.id.btSolve);
            btSolve.setTextSize(advTextSizePort);

            TextView btValues = (TextView) findViewById(R.id.btValues);
            btValues.setTextSize(advTextSizePort);

            TextView btDf = (TextView) findViewById(R.id.btDf);
            btDf.setTextSize(advTextSizePort);

            TextView btIntegral = (TextView) findViewById(R.id.btIntegral);
            btIntegral.setTextSize(advTextSizePort);

            TextView btClear = (TextView) findViewById(R.id.btClear);
            btClear.setTextSize(advTextSizePort);

        }

    }

    /**
     * Only the two recall keys use the interval size.
     */
    public final void adjustIntervalTextSizes(int id){
        if (isLandscape){
            intervalTextSizeLand = intervalTextSizeLand + id;

            TextView btRcl = (TextView) findViewById(R.id.btRCL);
            btRcl.setTextSize(intervalTextSizeLand);

            TextView btRCLEncl = (TextView) findViewById(R.id.btRCL_encl);
            btRCLEncl.setTextSize(intervalTextSizeLand);

        }
        else{
            intervalTextSizePort = intervalTextSizePort + id;

            TextView btRcl = (TextView) findViewById(R.id.btRCL);
            btRcl.setTextSize(intervalTextSizePort);

            TextView btRCLEncl = (TextView) findViewById(R.id.btRCL_encl);
            btRCLEncl.setTextSize(intervalTextSizePort);

        }
    }

    /**
     * Digits, operators, variables and constants share one size, with parentheses 6 smaller; 24
     * gives 18.
     */
    public final void adjustNumTextSizes(int id) {

        if (isLandscape){

            numTextSizeLand = numTextSizeLand + id;

            TextView btI = (TextView) findViewById(R.id.btI);
            btI.setTextSize(numTextSizeLand);

            TextView btX = (TextView) findViewById(R.id.btX);
            btX.setTextSize(numTextSizeLand);

            TextView btT = (TextView) findViewById(R.id.btT);
            btT.setTextSize(numTextSizeLand);

            TextView btTheta = (TextView) findViewById(R.id.btTheta);
            btTheta.setTextSize(numTextSizeLand);

            TextView bt1 = (TextView) findViewById(R.id.bt1);
            bt1.setTextSize(numTextSizeLand);

            TextView bt2 = (TextView) findViewById(R.id.bt2);
            bt2.setTextSize(numTextSizeLand);

            TextView bt3 = (TextView) findViewById(R.id.bt3);
            bt3.setTextSize(numTextSizeLand);

            TextView bt4 = (TextView) findViewById(R.id.bt4);
            bt4.setTextSize(numTextSizeLand);

            TextView bt5 = (TextView) findViewById(R.id.bt5);
            bt5.setTextSize(numTextSizeLand);

            TextView bt6 = (TextView) findViewById(R.id.bt6);
            bt6.setTextSize(numTextSizeLand);

            TextView bt7 = (TextView) findViewById(R.id.bt7);
            bt7.setTextSize(numTextSizeLand);

            TextView bt8 = (TextView) findViewById(R.id.bt8);
            bt8.setTextSize(numTextSizeLand);

            TextView bt9 = (TextView) findViewById(R.id.bt9);
            bt9.setTextSize(numTextSizeLand);

            TextView bt0 = (TextView) findViewById(R.id.bt0);
            bt0.setTextSize(numTextSizeLand);

            TextView btPt = (TextView) findViewById(R.id.btPt);
            btPt.setTextSize(numTextSizeLand);

            TextView btPower = (TextView) findViewById(R.id.btPower);
            btPower.setTextSize(numTextSizeLand);

            TextView btLP = (TextView) findViewById(R.id.btLP);
            btLP.setTextSize(numTextSizeLand - 6.0F);

            TextView btRP = (TextView) findViewById(R.id.btRP);
            btRP.setTextSize(numTextSizeLand - 6.0F);

            TextView btPlus = (TextView) findViewById(R.id.btPlus);
            btPlus.setTextSize(numTextSizeLand);

            TextView btMultiply = (TextView) findViewById(R.id.btMultiply);
            btMultiply.setTextSize(numTextSizeLand);

            TextView btMinus = (TextView) findViewById(R.id.btMinus);
            btMinus.setTextSize(numTextSizeLand);

            TextView btDiv = (TextView) findViewById(R.id.btDiv);
            btDiv.setTextSize(numTextSizeLand);

            TextView btE = (TextView) findViewById(R.id.btE);
            btE.setTextSize(numTextSizeLand);

            TextView btPi = (TextView) findViewById(R.id.btPi);
            btPi.setTextSize(numTextSizeLand);

        }
        else {
            numTextSizePort = numTextSizePort + id;

            TextView btI = (TextView) findViewById(R.id.btI);
            btI.setTextSize(numTextSizePort);

            TextView btX = (TextView) findViewById(R.id.btX);
            btX.setTextSize(numTextSizePort);

            TextView btT = (TextView) findViewById(R.id.btT);
            btT.setTextSize(numTextSizePort);

            TextView btTheta = (TextView) findViewById(R.id.btTheta);
            btTheta.setTextSize(numTextSizePort);

            TextView bt1 = (TextView) findViewById(R.id.bt1);
            bt1.setTextSize(numTextSizePort);

            TextView bt2 = (TextView) findViewById(R.id.bt2);
            bt2.setTextSize(numTextSizePort);

            TextView bt3 = (TextView) findViewById(R.id.bt3);
            bt3.setTextSize(numTextSizePort);

            TextView bt4 = (TextView) findViewById(R.id.bt4);
            bt4.setTextSize(numTextSizePort);

            TextView bt5 = (TextView) findViewById(R.id.bt5);
            bt5.setTextSize(numTextSizePort);

            TextView bt6 = (TextView) findViewById(R.id.bt6);
            bt6.setTextSize(numTextSizePort);

            TextView bt7 = (TextView) findViewById(R.id.bt7);
            bt7.setTextSize(numTextSizePort);

            TextView bt8 = (TextView) findViewById(R.id.bt8);
            bt8.setTextSize(numTextSizePort);

            TextView bt9 = (TextView) findViewById(R.id.bt9);
            bt9.setTextSize(numTextSizePort);

            TextView bt0 = (TextView) findViewById(R.id.bt0);
            bt0.setTextSize(numTextSizePort);

            TextView btPt = (TextView) findViewById(R.id.btPt);
            btPt.setTextSize(numTextSizePort);

            TextView btPower = (TextView) findViewById(R.id.btPower);
            btPower.setTextSize(numTextSizePort);

            TextView btLP = (TextView) findViewById(R.id.btLP);
            btLP.setTextSize(numTextSizePort - 6.0F);

            TextView btRP = (TextView) findViewById(R.id.btRP);
            btRP.setTextSize(numTextSizePort - 6.0F);

            TextView btPlus = (TextView) findViewById(R.id.btPlus);
            btPlus.setTextSize(numTextSizePort);

            TextView btMultiply = (TextView) findViewById(R.id.btMultiply);
            btMultiply.setTextSize(numTextSizePort);

            TextView btMinus = (TextView) findViewById(R.id.btMinus);
            btMinus.setTextSize(numTextSizePort);

            TextView btDiv = (TextView) findViewById(R.id.btDiv);
            btDiv.setTextSize(numTextSizePort);

            TextView btE = (TextView) findViewById(R.id.btE);
            btE.setTextSize(numTextSizePort);

            TextView btPi = (TextView) findViewById(R.id.btPi);
            btPi.setTextSize(numTextSizePort);

        }

    }



    public LinearLayout keypadLayout;
    /** {@link #moreFunctions(View)} and {@link #moreFunctions_2rows(View)} - Functional buttons text toggle between two sets of texts*/
    public void moreFunctions(View v) {
        // Odd pages show round, floor, ceil and ψ with a white "more" key; even pages show exp,
        // ln, √ and Γ with a grey one. The first press takes the counter from 0 to 1 and shows the
        // odd set.
        Button exp = findViewById(R.id.btExp);
        Button ln = findViewById(R.id.btLn);
        Button sqrt = findViewById(R.id.btSqrt);
        Button gamma = findViewById(R.id.btGammma);
        Button more = findViewById(R.id.btMore);
        more.setTextColor(Color.WHITE);
        moreFunctionsPage++;
        switch (moreFunctionsPage % 2) {
            case 0:
                more.setTextColor(Color.GRAY);
                exp.setText(R.string.exp);
                ln.setText(R.string.ln);
                sqrt.setText("\u221a");
                gamma.setText("\u0393");
                break;
            case 1:
                exp.setText(R.string.round);
                ln.setText(R.string.floor);
                sqrt.setText(R.string.ceil);
                gamma.setText("\u03c8");
                break;
        }
        vibrate(70);
    }

    /**{@link #moreFunctions_1row(View)} - Functional buttons text cycles through three sets of texts*/
    public void moreFunctions_1row(View v) {
        // Cycles the one-row function keys through three label sets.
        Button cis = findViewById(R.id.btCis);
        Button exp = findViewById(R.id.btExp);
        Button ln = findViewById(R.id.btLn);
        Button log = findViewById(R.id.btLog);
        Button sqrt = findViewById(R.id.btSqrt);
        Button more = findViewById(R.id.btMore3);
        more.setTextColor(Color.WHITE);
        // The cis key first takes exp's colour; page 0 gives it the trig colour back.
        cis.setTextColor(exp.getCurrentTextColor());
        // Presses 1, 2, 3 give pages 1, 2, 0, then the cycle repeats. This row counts its own pages,
        // apart from the two-row toggle's moreFunctionsPage.
        oneRowFunctionsPage++;
        // Page 0 restores the defaults: angle sign, exp, ln, log and √. Page 1 shows ³√, log2,
        // factorial, Γ and ψ. Page 2 shows abs, round, ceil and floor, with the fifth key left
        // blank.
        switch (oneRowFunctionsPage % 3) {
            case 0:
                more.setTextColor(Color.GRAY);
                cis.setTextColor(getResources().getColor(R.color.textcolor_trig));
                cis.setText("\u2220");
                exp.setText(R.string.exp);
                ln.setText(R.string.ln);
                log.setText(R.string.log);
                sqrt.setText("\u221a");
                break;
            case 1:
                cis.setText("\u00b3\u221a");
                exp.setText(R.string.log2);
                ln.setText(R.string.factorial);
                log.setText("\u0393");
                sqrt.setText("\u03c8");
                break;
            case 2:
                cis.setText(R.string.abs);
                exp.setText(R.string.round);
                ln.setText(R.string.ceil);
                log.setText(R.string.floor);
                sqrt.setText("");
        }
        vibrate(70);
    }

    /** {@link #moreFunctions_2rows(View)}  - Functional buttons text toggle between two sets of texts*/
    public void moreFunctions_2rows(View v) {
        // Toggles the second function row between two sets through the shared moreFunctionsPage.
        // The clicked view serves as the "more" key.
        Button factorial = findViewById(R.id.btFactorial);
        Button abs = findViewById(R.id.btAbs);
        Button ln = findViewById(R.id.btLn);
        Button log2 = findViewById(R.id.btLog2);
        Button cbrt = findViewById(R.id.btCbrt);
        TextView more = (TextView) v;
        more.setTextColor(Color.WHITE);
        moreFunctionsPage++;
        switch (moreFunctionsPage % 2) {
            case 0:
                more.setTextColor(Color.GRAY);
                factorial.setText(R.string.factorial);
                abs.setText(R.string.abs);
                ln.setText(R.string.ln);
                log2.setText(R.string.log2);
                cbrt.setText("\u00b3\u221a");
                break;
            case 1:
                factorial.setText("\u0393");
                abs.setText("\u03c8");
                ln.setText(R.string.round);
                log2.setText(R.string.ceil);
                cbrt.setText(R.string.floor);
                break;
        }
        vibrate(70);
    }

    /**{@link #moveCurserLeft(View)} - Move input cursor back*/
    public void moveCurserLeft(View v) {
        // The key handler wraps moveCursorBack, which selects the panel and vibrates.
        moveCursorBack();
    }

    /**{@link #moveCurserRight(View)} - Move input cursor one position to the right*/
    public void moveCurserRight(View v) {
        // Starts from the right edge of any selection and moves one place right unless already at
        // the end; with text length 5 and the cursor at 5 it stays.
        inputField = getCurrentEditor();
        int start = Math.max(inputField.getSelectionStart(), inputField
                .getSelectionEnd());
        if(start<inputField.getText().length())
        inputField.setSelection(start + 1);
        vibrate(70);
    }
    /**
     * {@link #adjustTrigTextSize(int)} - Expand and reduce functional button text size
     * @param i variation in text size
     */
    public final void adjustTrigTextSize(int i) {
        // All 24 trig, hyperbolic and inverse keys share one size per orientation.
        if (isLandscape) {
            trigFnTextSizeLand += i;
            ((TextView) findViewById(R.id.btSin)).setTextSize(trigFnTextSizeLand);
            ((TextView) findViewById(R.id.btCos)).setTextSize(trigFnTextSizeLand);
            ((TextView) findViewById(R.id.btTan)).setTextSize(trigFnTextSizeLand);
            ((TextView) findViewById(R.id.btCsc)).setTextSize(trigFnTextSizeLand);
            ((TextView) findViewById(R.id.btSec)).setTextSize(trigFnTextSizeLand);
            ((TextView) findViewById(R.id.btCot)).setTextSize(trigFnTextSizeLand);
            ((TextView) findViewById(R.id.btSinh)).setTextSize(trigFnTextSizeLand);
            ((TextView) findViewById(R.id.btCosh)).setTextSize(trigFnTextSizeLand);
            ((TextView) findViewById(R.id.btTanh)).setTextSize(trigFnTextSizeLand);
            ((TextView) findViewById(R.id.btCsch)).setTextSize(trigFnTextSizeLand);
            ((TextView) findViewById(R.id.btSech)).setTextSize(trigFnTextSizeLand);
            ((TextView) findViewById(R.id.btCoth)).setTextSize(trigFnTextSizeLand);
            ((TextView) findViewById(R.id.btASin)).setTextSize(trigFnTextSizeLand);
            ((TextView) findViewById(R.id.btACos)).setTextSize(trigFnTextSizeLand);
            ((TextView) findViewById(R.id.btATan)).setTextSize(trigFnTextSizeLand);
            ((TextView) findViewById(R.id.btACsc)).setTextSize(trigFnTextSizeLand);
            ((TextView) findViewById(R.id.btASec)).setTextSize(trigFnTextSizeLand);
            ((TextView) findViewById(R.id.btACot)).setTextSize(trigFnTextSizeLand);
            ((TextView) findViewById(R.id.btASinh)).setTextSize(trigFnTextSizeLand);
            ((TextView) findViewById(R.id.btACosh)).setTextSize(trigFnTextSizeLand);
            ((TextView) findViewById(R.id.btATanh)).setTextSize(trigFnTextSizeLand);
            ((TextView) findViewById(R.id.btACsch)).setTextSize(trigFnTextSizeLand);
            ((TextView) findViewById(R.id.btASech)).setTextSize(trigFnTextSizeLand);
            ((TextView) findViewById(R.id.btACoth)).setTextSize(trigFnTextSizeLand);
        } else {
            trigFnTextSizePort += i;
            ((TextView) findViewById(R.id.btSin)).setTextSize(trigFnTextSizePort);
            ((TextView) findViewById(R.id.btCos)).setTextSize(trigFnTextSizePort);
            ((TextView) findViewById(R.id.btTan)).setTextSize(trigFnTextSizePort);
            ((TextView) findViewById(R.id.btCsc)).setTextSize(trigFnTextSizePort);
            ((TextView) findViewById(R.id.btSec)).setTextSize(trigFnTextSizePort);
            ((TextView) findViewById(R.id.btCot)).setTextSize(trigFnTextSizePort);
            ((TextView) findViewById(R.id.btSinh)).setTextSize(trigFnTextSizePort);
            ((TextView) findViewById(R.id.btCosh)).setTextSize(trigFnTextSizePort);
            ((TextView) findViewById(R.id.btTanh)).setTextSize(trigFnTextSizePort);
            ((TextView) findViewById(R.id.btCsch)).setTextSize(trigFnTextSizePort);
            ((TextView) findViewById(R.id.btSech)).setTextSize(trigFnTextSizePort);
            ((TextView) findViewById(R.id.btCoth)).setTextSize(trigFnTextSizePort);
            ((TextView) findViewById(R.id.btASin)).setTextSize(trigFnTextSizePort);
            ((TextView) findViewById(R.id.btACos)).setTextSize(trigFnTextSizePort);
            ((TextView) findViewById(R.id.btATan)).setTextSize(trigFnTextSizePort);
            ((TextView) findViewById(R.id.btACsc)).setTextSize(trigFnTextSizePort);
            ((TextView) findViewById(R.id.btASec)).setTextSize(trigFnTextSizePort);
            ((TextView) findViewById(R.id.btACot)).setTextSize(trigFnTextSizePort);
            ((TextView) findViewById(R.id.btASinh)).setTextSize(trigFnTextSizePort);
            ((TextView) findViewById(R.id.btACosh)).setTextSize(trigFnTextSizePort);
            ((TextView) findViewById(R.id.btATanh)).setTextSize(trigFnTextSizePort);
            ((TextView) findViewById(R.id.btACsch)).setTextSize(trigFnTextSizePort);
            ((TextView) findViewById(R.id.btASech)).setTextSize(trigFnTextSizePort);
            ((TextView) findViewById(R.id.btACoth)).setTextSize(trigFnTextSizePort);
        }
    }

    /**
     * Sets the compact two-row layout: checkboxes reset, cbInv shown, rows 3 and 4 hidden. The
     * hyperbolic keys then follow the current orientation's flag.
     */
    public final void showInverseTrig() {
        resetCheckboxes();
        findViewById(R.id.cbInv).setVisibility(View.VISIBLE);
        findViewById(R.id.pTrig_hyp_3).setVisibility(View.GONE);
        findViewById(R.id.pTrig_hyp_4).setVisibility(View.GONE);
        // The inner if/else is one statement, so the braced else below pairs with !isLandscape:
        // portrait picks by hypFnsShownPort, landscape by hypFnsShownLand.
        if (!isLandscape)
            if (hypFnsShownPort) {
                showHypFns();
            } else hideHypFns();
        else {
            if (hypFnsShownLand)
                showHypFns();
            else hideHypFns();
        }
    }
    /**{@link #onActivityResult(int, int, Intent)} - Inserts a returned value (request 1) or applies number notation settings (request 2)*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes need non-null data; the branch is chosen by requestCode alone.
        super.onActivityResult(requestCode, resultCode, data);
        if(data==null) return;
        String unit;
        switch (requestCode) {
            // Request 1 comes from the quantities or constants screen. Its "convertionValue" text
            // has E turned into *10^ and its commas removed, and it is inserted in parentheses:
            // "6.022E23" gives "(6.022*10^23)", "1,000" gives "(1000)".
            case 1:
                Bundle bundle = data.getExtras();
                unit = "1";
                if (bundle != null) unit = bundle.getString("convertionValue","1");
                if (unit != null) unit = unit.replace("E", "*10^");
                if (unit != null) unit = unit.replace(",", "");
                unit = "(" + unit + ")"; // paranthesize the unit value
                insertText(unit);
                break;
            // Request 2 comes from the number-format screen: the new notation and decimalPlaces
            // take effect, and recalculate redraws the selected result.
            case 2:
                Bundle extras = data.getExtras();
                if (extras != null) {
                    notation = extras.getInt("notation", 0);
                    decimalPlaces = extras.getInt("decimalPlaces", 4);
                    recalculate();
                }

                break;
        }
    }
    /**{@link #onBackPressed()} - Evaluates the selected panel in portrait, otherwise resets the keypad or finishes*/
    @Override
    public void onBackPressed() {
        // In portrait, with the area below the input window hidden, back evaluates the selected
        // panel, with isBackHandling set around the call. Otherwise an open graph or output view
        // closes through resetKeypad. The activity finishes only when neither is showing.
        if (belowInputWindowLayout.getVisibility() != View.VISIBLE && !isLandscape) {
            isBackHandling = true;
            expressionList.get(PanelList.selectedIndex).evaluate();
            isBackHandling = false;

        } else if (graphCanvasLayout.getVisibility() == View.VISIBLE) {
            resetKeypad();
        } else if (outputView.getVisibility() == View.VISIBLE) {
            resetKeypad();
        } else {
            finish();
        }
    }
    /**{@link #onClick_eqAns(View)} - Handles the store, error and result buttons of an input panel*/
    public void onClick_eqAns(View pressedView) {
        // The pressed button's grandparent is its InputPanel, whichever panel is selected.
        vibrate(70);
        Button pressedButton = ((Button) pressedView);
        CharSequence pressedLabel = pressedButton.getText();
        InputPanel inputPanel = (InputPanel) pressedButton.getParent().getParent();
        // If store button is pressed
        if ("STO".equals(pressedLabel.toString().trim())) {
            // A STO label stores the panel's expression and result for recall.
            storeExpression(inputPanel);
        } else if (pressedLabel.toString().trim().equals("?")) {
            // Store the current editor and text view in class members
            inputField = inputPanel.expressionField;
            // For "?", inputField and errorView point at the pressed panel. In multi-pane mode the
            // result text is saved, recalculate rebuilds errorMessage, the text is restored and
            // the message shows as the field's error popup. Single-pane mode shows it in
            // errorView.
            errorView = inputPanel.resultView;
            // Show error in the case of erroneous operation
            if (isMultiInputPane) {
                // Store the text
                CharSequence savedText = errorView.getText();
                recalculate();
                // Restore the saved text
                errorView.setText(savedText);
                // Show the error
                inputField.setError(toSpanned(errorMessage));
            } else {
                errorView.setTextColor(errorColor);
                errorView.setText(errorMessage);
                errorView.setText(toSpanned(errorMessage));
            }
            pressedButton.setTextColor(stoTextColor);
        } else if ("\u2191".equals(pressedLabel.toString().trim())) {
            // For "↑", dots are shown. The label becomes storeLabel after a recalculation when
            // errorMessage is empty, and "?" otherwise.
            errorView.setText(R.string.dots3);
            if (errorMessage.equals(""))// No error
            {
                recalculate();
                pressedButton.setText(storeLabel);
            } else {
                pressedButton.setText(R.string.qsMark);
                pressedButton.setTextColor(stoTextColor);
            }
            errorView.setTextColor(activeTextColor);
        } else if (pressedLabel.toString().trim().endsWith("(__)")) {
            // A label ending in "(__)" opens the table of values.
            errorView.setTextColor(activeTextColor);
            showTable();
        }
    }


    /**
     * Pixels per dp from DisplayMetrics.density, such as 2.0; the text-size defaults divide
     * dimensions by it.
     */
    public static float densityScale;
    public static boolean isSmallScreen;
    /**
     * Landscape width in pixels of the left column when the panels are not laid out horizontally.
     * It is persisted under "width_inputWindow_clear" with default 0.
     */
    public int calcLeftWidth;
    public int bgColorDefault;
    public String storedText;
    public int numberInputColor;
    public int currentColorId;
    public boolean titleBar = false;

    /**
     * Builds the screen in a fixed order: layout and toolbar, metrics, views, preferences (sizes,
     * colours, flags, panels), the first getCurrentEditor, the angle mode, the graph canvas,
     * layouts and themes, then click and long-click listeners. Several steps rely on earlier ones,
     * as noted below.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before every findViewById below.
        setContentView(R.layout.main);
        Resources res = getResources();
        appName = res.getString(R.string.app_name);

        toolbar = findViewById(R.id.tbToolbar);

        setSupportActionBar(toolbar);
        toolbar.setLogo(R.mipmap.ic_launcher);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Calling getClass() on ab throws NullPointerException at once if there is no support
            // action bar.
            ActionBar ab = getSupportActionBar();
            ab.getClass();
            ab.setDisplayShowTitleEnabled(false);
        }

        currentExprTextColor = res.getColor(R.color.textcolor_et_expr);
        activeTextColor = res.getColor(R.color.textcolor_tv_result);
        stoTextColor = res.getColor(R.color.textcolor_sto);
        ((ImageButton) findViewById(R.id.btArrowR)).setImageResource(
                R.drawable.ic_arrow_forward_black_24dp);
        ((ImageButton) findViewById(R.id.btArrowL)).setImageResource(
                R.drawable.ic_arrow_back_black_24dp);
        ((ImageButton) findViewById(R.id.btArrowRight_x)).setImageResource(
                R.drawable.ic_backspace_r180_white_24dp);
        ((ImageButton) findViewById(R.id.btArrowLeft_x)).setImageResource(
                R.drawable.ic_backspace_white_24dp);

        DisplayMetrics displayMetrics = res.getDisplayMetrics();

        // Density 2.0 on a 1080 × 1920 display gives 540 × 960 dp and density160Px 320.
        densityScale = displayMetrics.density;
        //160px=1in
        density160Px = 160 * densityScale;
        screenWidthPx = displayMetrics.widthPixels;
        screenHeightPx = displayMetrics.heightPixels;
        screenWidthDp = screenWidthPx / densityScale;
        screenHeightDp = screenHeightPx / densityScale;

        findViewById(R.id.pAd).setVisibility(View.GONE);
        outputView = findViewById(R.id.tvCalculatedResult);
        outputView.setMovementMethod(LinkMovementMethod.getInstance());
        // A detached TextView gives errorView a target until getCurrentEditor swaps in a panel's
        // result view.
        errorView = new TextView(this);
        graphCanvasLayout = findViewById(R.id.pGraphCanvas);
        blackWhiteFullScreenLayout = findViewById(R.id.pBlakWhite_fullScreen);
        keyPadView = findViewById(R.id.pMainKeys);
        varKeysPanel = findViewById(R.id.pXti);
        blackCanvasToggle = findViewById(R.id.cbBlackCanvas);
        blackCanvasToggle.setTextColor(Color.BLUE);

        // Created here and added to graphCanvasLayout further down.
        graphView = new FunctionGraphView(this);
        display = (TextView) findViewById(R.id.btExprType);

        defaultPanelCount = 4;
        Configuration configuration = res.getConfiguration();
        int screenLayoutBits = configuration.screenLayout;

        isSmallScreen = (screenLayoutBits
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_SMALL;
        isNormalScreen = (screenLayoutBits
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_NORMAL;
        isLargeScreen = (screenLayoutBits
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE;

        // Must be set before the text-size and layout code below reads it.
        isLandscape = (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);

        inputPane = new InputScrollView(this, this);

        inputWindowLayout = findViewById(R.id.pInputWindow);
        inputWindowLayout.addView(inputPane);

        // The same preferences file that onStop writes.
        SharedPreferences p = getSharedPreferences("setting", MODE_PRIVATE);

        skipRedirect = p.getBoolean("skipRedirect", false);
        if (skipRedirect) {
            toolbar.setBackgroundColor(Color.rgb(117, 135, 180));
            toolbar.setTitle(R.string.AMIR);
            toolbar.setSubtitle(R.string.Rashedi);

            // The status bar colour takes effect only after translucent status is cleared and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, both from API 21 on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Window window = getWindow();
                window.clearFlags(
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.setStatusBarColor(Color.rgb(54, 96, 192));
            }
        }

        // The defaults turn pixel dimensions into scaled units; 36 px at density 2.0 gives 18.
        intervalTextSizePort = p.getFloat("textSizeIntvl_port",
            res.getDimension(R.dimen.textSize_btExprType) / densityScale);
        advTextSizePort = p.getFloat("textSizeAdv_port",
                res.getDimension(R.dimen.textSize_adv) / densityScale);
        numTextSizePort = p.getFloat("textSizeNum_port",
            res.getDimension(R.dimen.textSize_num) / densityScale);
        fnTextSizePort = p.getFloat("textSizeFn_port",
            res.getDimension(R.dimen.textSize_fns) / densityScale);
        trigFnTextSizePort = p.getFloat("textSizeTrig_port",
                res.getDimension(R.dimen.textSize_fns) / densityScale);
        exprTextSizePort = p.getFloat("textSize_expr_port",
            getResources().getDimension(R.dimen.textSize_expr) / densityScale);
        resultTextSizePort = p.getFloat("textSize_result_port",
            getResources().getDimension(R.dimen.textSize_result) / densityScale);
        intervalTextSizeLand = p.getFloat("textSizeIntvl_land",
            res.getDimension(R.dimen.textSize_btExprType) / densityScale);
        advTextSizeLand = p.getFloat("textSizeAdv_land",
                res.getDimension(R.dimen.textSize_adv) / densityScale);
        numTextSizeLand = p.getFloat("textSizeNum_land",
            res.getDimension(R.dimen.textSize_num) / densityScale);
        fnTextSizeLand = p.getFloat("textSizeFn_land",
            res.getDimension(R.dimen.textSize_fns) / densityScale);
        trigFnTextSizeLand = p.getFloat("textSizeTrig_land",
                res.getDimension(R.dimen.textSize_fns) / densityScale);
        exprTextSizeLand = p.getFloat("textSize_expr_land",
            getResources().getDimension(R.dimen.textSize_expr) / densityScale);
        resultTextSizeLand = p.getFloat("textSize_result_land",
            getResources().getDimension(R.dimen.textSize_result) / densityScale);

        // solidBackground is read from the key "solid" and is true when that key has never been
        // written.
        solidBackground = p.getBoolean("solid", true);

        blendDisplayColor = p.getBoolean("blendDisplayWindowColor", false);
        borderless = p.getBoolean("isBorderlessButton", false);

        separatorsShown = p.getBoolean("separators", false);

        currentExprTextColor = p.getInt("current_etExpr_textColor",
                getResources().getColor(R.color.textcolor_et_expr));
        activeTextColor = p.getInt("current_tvResult_textColor",
                getResources().getColor(R.color.textcolor_tv_result));
        stoColor = p.getInt("textColor_sto", getResources().getColor(R.color.textcolor_sto));

        advColor = p.getInt("textColor_adv", getResources().getColor(R.color.textcolor_adv));
        varColor = p.getInt("textColor_var", getResources().getColor(R.color.textcolor_var));
        numColor = p.getInt("textColor_num", getResources().getColor(R.color.textcolor_num));
        epiColor = p.getInt("textColor_epi", getResources().getColor(R.color.textcolor_epi));
        // operatorColor holds the stored operator text color from "textColor_opr".
        // The preference keys here must stay as they are, or previously saved values are no longer
        // found.
        operatorColor =
                p.getInt("textColor_opr", getResources().getColor(R.color.textcolor_operators));
        expColor = p.getInt("textColor_exp", getResources().getColor(R.color.textcolor_exp));
        trigColor = p.getInt("textColor_trig", getResources().getColor(R.color.textcolor_trig));
        invTrigColor =
                p.getInt("textColor_inv_trig", getResources().getColor(R.color.textcolor_inv_trig));
        trigColor = p.getInt("textColor_trig", getResources().getColor(R.color.textcolor_trig));
        hypColor = p.getInt("textColor_hyp", getResources().getColor(R.color.textcolor_hyp));
        invHypColor =
                p.getInt("textColor_inv_hyp", getResources().getColor(R.color.textcolor_inv_hyp));
        degColor = p.getInt("textColor_deg", getResources().getColor(R.color.textcolor_deg));

        // PanelList's static layout flags come from the isReset keys.
        PanelList.isVertical = p.getBoolean("isReset_port", true);

        PanelList.isHorizontal = p.getBoolean("isReset_land", true);

        isMultiInputPane = p.getBoolean("isMultiInputPane", true);

        isLicensed = p.getBoolean("isLicensed", false);

        // On a fresh install there is no stored size, so the default is defaultPanelCount, which was set
        // to 4 above. That gives 4 panels, so the assignment to defaultPanelCount must stay before this
        // line.
        int inputArrayList_size = p.getInt("inputArrayList_size", defaultPanelCount);
        expressionList = new PanelList(this, inputArrayList_size);

        deletedExpressions = new ArrayList<>();
        stashedResults = new ArrayList<>();
        stashedLabels = new ArrayList<>();
        // Each panel gets its saved text, help label, result text and check state. isEditing is
        // true only while the checkbox is being restored.
        for (int i = 0; i < inputArrayList_size; i++) {
            String saveExpr = p.getString("inputExpr" + i, "");
            String deletedExpression = p.getString("deletedExpressions" + i, "");
            String savetvResult = p.getString("tvResultText" + i, "");
            String btStoText = p.getString("btStoText" + i, "");
            expressionList.get(i).expressionField.setText(saveExpr);
            expressionList.get(i).helpButton.setText(btStoText);
            expressionList.get(i).resultView.setText(savetvResult);
            deletedExpressions.add(deletedExpression);
            expressionList.get(i).isEditing = true;
            boolean cbExprIsChecked = p.getBoolean("cbExprIsChecked" + i, false);
            expressionList.get(i).checkBox.setChecked(cbExprIsChecked);
            expressionList.get(i).isEditing = false;
        }
        // A stale index is normalised by getCurrentEditor on the next line.
        PanelList.selectedIndex = p.getInt("selectedIndex", 0);

        // From here on, errorView and activeStoButton in multi-pane mode are the selected panel's
        // views.
        inputField = getCurrentEditor();

        calcLeftLayout = findViewById(R.id.pCalc_left);
        bottomLayout = findViewById(R.id.pIx_MainKeys_g);

        inputWindowHeight = p.getInt("height_inputWindow", 100);
        calcLeftWidth = p.getInt("width_inputWindow_clear", 0);
        InputScrollView.fullScreenScrolling = p.getBoolean("isFullScreenScrolling", false);

        fourTrigRowsPort = p.getBoolean("show4RowsOfTrigHypFns_port", false);
        hypFnsShownPort = p.getBoolean("showHyperbolicFns_port", false);
        fourTrigRowsLand = p.getBoolean("show4RowsOfTrigHypFns_land", false);
        hypFnsShownLand = p.getBoolean("showHyperbolicFns_land", false);

        // setDegreeMode and setRadianLabels call resetKeypad and recalculate. That needs
        // inputField, graphCanvasLayout and blackWhiteFullScreenLayout, all of which are already
        // set above.
        ExpressionSolver.useDegrees = p.getBoolean("isDegMod", false);
        if (ExpressionSolver.useDegrees) setDegreeMode();
        else setRadianLabels();

        isJforI = p.getBoolean("isJforI", false);
        if (isJforI) ((TextView) findViewById(R.id.btI)).setText("j");
        else ((TextView) findViewById(R.id.btI)).setText("i");

        isAngleForCis = p.getBoolean("isAngleForCis", true);
        if (isAngleForCis) ((TextView) findViewById(R.id.btCis)).setText("\u2220");
        else {
            ((TextView) findViewById(R.id.btCis)).setText(R.string.cis);
        }
        vibrateEnabled = p.getBoolean("isVibratorOn", false);
        int defaultInputViewColor = Color.rgb(0, 0, 0);
        bgColorDefault = getResources().getColor(R.color.background_calc_default);
        int defaultLineColor = Color.rgb(30, 30, 30);
        // Defaults: black input view, theme background, dark grey lines and the black scheme.
        inputViewColor = p.getInt("color_inputView", defaultInputViewColor);
        backgroundColor = p.getInt("background_calc", bgColorDefault);
        lineColor = p.getInt("lineColor", defaultLineColor);
        colorSchemeId = p.getInt("colorSchemeSelectedId", R.id.mnBlackScheme);
        selectedBackground = p.getString("selectedBackground", "black");
        boolean isBlack = p.getBoolean("blackCanvas", false);
        // The canvas night mode and the toggle both start from the saved "blackCanvas".
        graphView.setNightMode(isBlack);
        blackCanvasToggle.setChecked(isBlack);

        hideSeparators();

        belowInputWindowLayout = findViewById(R.id.pBelowInputWindow);

        int graphCanvasHeight = (int) res.getDimension(R.dimen.height_gCanvas);

        // In landscape, height 0 with weight 1 makes the canvas fill the free space; portrait uses
        // a fixed dimension height.
        if (isLandscape) {
            graphView.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            //width
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            //height
                            0,
                            //weight
                            1));
        } else {
            graphView.setLayoutParams(
                    new LinearLayout.LayoutParams(
                            //width
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            //height
                            graphCanvasHeight,
                            //weight
                            1));
        }

        // The canvas stays hidden until a graph is shown.
        graphCanvasLayout.addView(graphView);
        graphCanvasLayout.setVisibility(View.GONE);
        graphView.setVisibility(View.GONE);

        actionButton = findViewById(R.id.btExprIndex);
        blackCanvasToggle = findViewById(R.id.cbBlackCanvas);
        // The second setMovementMethod replaces the first. LinkMovementMethod extends
        // ScrollingMovementMethod, so the view still scrolls and the links added by Linkify become
        // clickable.
        errorView.setMovementMethod(new ScrollingMovementMethod());
        Linkify.addLinks(errorView, Linkify.ALL);
        errorView.setMovementMethod(LinkMovementMethod.getInstance());

        inputPane.addView(expressionList.outerLayout);

        // The integer resources are percentages: 30 becomes 0.3.
        inputWindowWeight = (res.getInteger(R.integer.weight_inputWindow)) / 100f;
        otherAreaWeight = (res.getInteger(R.integer.weight_other)) / 100f;

        if (isLandscape) {
            expressionList.prevButton.setText("\u2190");
            expressionList.nextButton.setText("\u2192");

            // PanelList.isHorizontal chooses the horizontal panel layout; otherwise the columns
            // are sized as below.
            if (PanelList.isHorizontal) expressionList.setHorizontalLayout();
            else {
                // The left column gets a fixed width of calcLeftWidth pixels (stored default 0) and
                // weight 0. The bottom layout, with width 0 and weight 1, takes all remaining
                // width.
                calcLeftLayout.setLayoutParams(new LinearLayout.LayoutParams(calcLeftWidth,
                        ViewGroup.LayoutParams.MATCH_PARENT, 0));

                bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
        } else {
            //change weight around
            if (screenHeightPx < 490) {
                // Portrait displays shorter than 490 pixels switch to weights of 0.25 and 0.75.
                inputWindowWeight = 0.25f;
                otherAreaWeight = 0.75f;
            }
            toggleExpressionList();
        }
        // applyPanelTheme needs expressionList, whose first panel applyColorScheme reads, and
        // selectedBackground; both are set above.
        applyPanelTheme(backgroundColor);

        updateSeparators();

        applyKeypadTheme(borderless);
        // The key text sizes read from the preferences above reach the keys (delta 0).
        zoomCalc(0);

            findViewById(R.id.btFormat).setOnClickListener(this::showNumberFormatUI);
        // The recall keys insert lastAnswer and lastOperand.
        findViewById(R.id.btRCL).setOnClickListener(this::recall);
        findViewById(R.id.btRCL_encl).setOnClickListener(this::recallExpr);
        findViewById(R.id.btRCL_encl).setOnClickListener(this::recallExpr);

        findViewById(R.id.btIntvl).setOnClickListener(this::insertAC);
        LinearLayout firstRow = (LinearLayout) findViewById(R.id.pRow1);
        // Keys in rows 1 to 4 insert their label; the function and trig rows below use
        // insertAC_LP, which also adds "()".
        for (int i = 0; i < firstRow.getChildCount(); i++)
            firstRow.getChildAt(i).setOnClickListener(this::insertAC);
        firstRow = (LinearLayout) findViewById(R.id.pRow2);
        for (int i = 0; i < firstRow.getChildCount(); i++)
            firstRow.getChildAt(i).setOnClickListener(this::insertAC);
        firstRow = (LinearLayout) findViewById(R.id.pRow3);
        for (int i = 0; i < firstRow.getChildCount(); i++)
            firstRow.getChildAt(i).setOnClickListener(this::insertAC);
        firstRow = (LinearLayout) findViewById(R.id.pRow4);
        for (int i = 0; i < firstRow.getChildCount(); i++)
            firstRow.getChildAt(i).setOnClickListener(this::insertAC);

        firstRow = (LinearLayout) findViewById(R.id.pFns_1);
        for (int i = 0; i < firstRow.getChildCount(); i++)
            firstRow.getChildAt(i).setOnClickListener(this::insertAC_LP);
        firstRow = (LinearLayout) findViewById(R.id.pFns_2);
        for (int i = 0; i < firstRow.getChildCount(); i++)
            firstRow.getChildAt(i).setOnClickListener(this::insertAC_LP);
        firstRow = (LinearLayout) findViewById(R.id.pTrig_hyp_1);
        for (int i = 0; i < firstRow.getChildCount(); i++)
            firstRow.getChildAt(i).setOnClickListener(this::insertAC_LP);
        firstRow = (LinearLayout) findViewById(R.id.pTrig_hyp_2);
        for (int i = 0; i < firstRow.getChildCount(); i++)
            firstRow.getChildAt(i).setOnClickListener(this::insertAC_LP);
        firstRow = (LinearLayout) findViewById(R.id.pTrig_hyp_3);
        for (int i = 0; i < firstRow.getChildCount(); i++)
            firstRow.getChildAt(i).setOnClickListener(this::insertAC_LP);
        firstRow = (LinearLayout) findViewById(R.id.pTrig_hyp_4);
        for (int i = 0; i < firstRow.getChildCount(); i++)
            firstRow.getChildAt(i).setOnClickListener(this::insertAC_LP);
        firstRow = (LinearLayout) findViewById(R.id.pXti);
        for (int i = 0; i < firstRow.getChildCount(); i++)
            firstRow.getChildAt(i).setOnClickListener(this::insertAC);

        findViewById(R.id.btComma).setOnClickListener(this::insertAC);
        findViewById(R.id.btSemicol).setOnClickListener(this::insertAC);
        findViewById(R.id.btGraph).setOnClickListener(this::showGraph);
        findViewById(R.id.btSolve).setOnClickListener(this::showSolution);
        findViewById(R.id.btClear).setOnClickListener(this::clear);
        findViewById(R.id.btGraphPlus).setOnClickListener(this::drawMultiGraphs);
        findViewById(R.id.btIntersection_2Fns).setOnClickListener(this::findIntersection);
        findViewById(R.id.btValues).setOnClickListener(this::showValues);
        findViewById(R.id.btDf).setOnClickListener(this::dF);
        findViewById(R.id.btIntegral).setOnClickListener(this::calculateDefIntegral);

        // Both inverse checkboxes share insertRemovePrefixA.
        findViewById(R.id.cbInv).setOnClickListener(this::insertRemovePrefixA);
        findViewById(R.id.cbHyp).setOnClickListener(this::insertRemoveSuffixH);
        findViewById(R.id.cbInvX).setOnClickListener(this::insertRemovePrefixA);
        findViewById(R.id.btMore).setOnClickListener(this::moreFunctions_2rows);
        findViewById(R.id.btMore3).setOnClickListener(this::moreFunctions_1row);

        // A view keeps only the last long-click listener set on it, so each key's long press is
        // handled by whichever assignment below comes last for that key.
        outputView.setOnLongClickListener(IgnoreLongClick.INSTANCE);
        findViewById(R.id.btI).setOnLongClickListener(new IKeyStoredResultLongClick(this));
        findViewById(R.id.btCis).setOnLongClickListener(new CisKeyStoredResultLongClick(this));
findViewById(R.id.btE).setOnLongClickListener(new InsertPowerOfTenLongClick(this));
    findViewById(R.id.btClear).setOnLongClickListener(new ToggleMemoryLongClick(this));
    findViewById(R.id.btArrowLeft_x).setOnLongClickListener(IgnoreLongClick.INSTANCE);
    findViewById(R.id.btArrowRight_x).setOnLongClickListener(IgnoreLongClick.INSTANCE);
    findViewById(R.id.btArrowL).setOnLongClickListener(new HomeCursorLongClick(this));
    findViewById(R.id.btArrowR).setOnLongClickListener(new ArrowRightLongClick(this));
        findViewById(R.id.btRP).setOnLongClickListener(new RightParenWrapLongClick(this));
        findViewById(R.id.btLP).setOnLongClickListener(new LeftParenWrapLongClick(this));
        findViewById(R.id.bt1).setOnLongClickListener(new ImaginaryUnitLongClick(this));
        findViewById(R.id.bt2).setOnLongClickListener(new Digit2ReciprocalLongClick(this));
        findViewById(R.id.bt3).setOnLongClickListener(new Digit3ReciprocalLongClick(this));
        findViewById(R.id.bt4).setOnLongClickListener(new ReciprocalLongClick(this));
        findViewById(R.id.bt5).setOnLongClickListener(new Digit5ReciprocalLongClick(this));
        findViewById(R.id.bt6).setOnLongClickListener(new Digit6ReciprocalLongClick(this));
        findViewById(R.id.bt7).setOnLongClickListener(new ReciprocalLongClick(this));
        findViewById(R.id.bt8).setOnLongClickListener(new Digit8ReciprocalLongClick(this));
        findViewById(R.id.bt9).setOnLongClickListener(new Digit9ReciprocalLongClick(this));
        findViewById(R.id.bt0).setOnLongClickListener(new InfinityLongClick(this));
        findViewById(R.id.btPi).setOnLongClickListener(new PiOver180LongClick(this));
        findViewById(R.id.btDiv).setOnLongClickListener(new ReciprocalLongClick(this));
        findViewById(R.id.btPower).setOnLongClickListener(new AppendIntervalLongClick(this));
        findViewById(R.id.btPt).setOnLongClickListener(new DotLongClick(this));
        firstRow = (LinearLayout) findViewById(R.id.pTrig_hyp_1);
        for (int i = 0; i < firstRow.getChildCount(); i++)
            firstRow.getChildAt(i).setOnLongClickListener(new TrigHypRow1GraphLongClick(this));
        firstRow = (LinearLayout) findViewById(R.id.pTrig_hyp_2);
        for (int i = 0; i < firstRow.getChildCount(); i++)
            firstRow.getChildAt(i).setOnLongClickListener(new TrigHypRow2GraphLongClick(this));
        firstRow = (LinearLayout) findViewById(R.id.pTrig_hyp_3);
        for (int i = 0; i < firstRow.getChildCount(); i++)
            firstRow.getChildAt(i).setOnLongClickListener(new TrigHypRow3GraphLongClick(this));
        firstRow = (LinearLayout) findViewById(R.id.pTrig_hyp_4);
        for (int i = 0; i < firstRow.getChildCount(); i++)
            firstRow.getChildAt(i).setOnLongClickListener(new TrigHypRow4GraphLongClick(this));
        firstRow = (LinearLayout) findViewById(R.id.pFns_1);
        for (int i = 0; i < firstRow.getChildCount(); i++)
            firstRow.getChildAt(i).setOnLongClickListener(new FunctionRow1GraphLongClick(this));
        firstRow = (LinearLayout) findViewById(R.id.pFns_2);
        for (int i = 0; i < firstRow.getChildCount(); i++)
            firstRow.getChildAt(i).setOnLongClickListener(new FunctionRow2GraphLongClick(this));
        findViewById(R.id.btPlus).setOnLongClickListener(new ConstantsLongClick(this));
        findViewById(R.id.btMultiply).setOnLongClickListener(new QuantitiesLongClick(this));
        findViewById(R.id.btX).setOnLongClickListener(new ResetLayoutLongClick(this));
        findViewById(R.id.btGraph).setOnLongClickListener(new GraphLongClick(this));
        findViewById(R.id.btSolve).setOnLongClickListener(new IntersectionLongClick(this));
        findViewById(R.id.btMinus).setOnLongClickListener(new MinusLongClick(this));
        findViewById(R.id.btComma).setOnLongClickListener(new CommaLongClick(this));
        findViewById(R.id.btSemicol).setOnLongClickListener(new SemicolonLongClick(this));
        findViewById(R.id.btX).setOnLongClickListener(new ZoomInLongClick(this));
        findViewById(R.id.btT).setOnLongClickListener(new ZoomOutLongClick(this));
        findViewById(R.id.btFormat).setOnLongClickListener(new ModeLongClickListener(this));
        findViewById(R.id.btIntvl).setOnLongClickListener(new IntervalLongClick(this));
    }

/**
 * Inflates calc_menu and turns on group dividers. SupportMenu has them on every version, while the
 * framework Menu has them from API 28. The menu is kept in optionsMenu.
 */
@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.calc_menu, menu);
        if (menu instanceof SupportMenu) {
            ((SupportMenu) menu).setGroupDividerEnabled(true);
        } else if (Build.VERSION.SDK_INT >= 28) {
            menu.setGroupDividerEnabled(true);
        }
        optionsMenu = menu;
        return true;
    }

@Override
public void onDestroy() {
        super.onDestroy();

    }


    public int mathTextColor;


    /**
     * Each case changes one setting and returns; returning false lets normal menu processing
     * continue. The graph presets set sampleStep and sampleDensity together with their base
     * copies: best 1 and 60, +1 3 and 25, −1 7 with the default density, fastest 10 with the
     * default density plus 5.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        vibrate(70);

        switch (item.getItemId()) {
            case R.id.rbBest:
                if (item.isChecked()) item.setChecked(false);
                else
                    item.setChecked(true);
                graphView.sampleStep = 1;
                graphView.baseSampleStep = 1;
                graphView.sampleDensity = 60;
                graphView.baseSampleDensity = 60;
                resetKeypad();
                return false;
            case R.id.rbPlus1:
                item.setChecked(!item.isChecked());
                graphView.sampleStep = 3;
                graphView.baseSampleStep = 3;
                graphView.sampleDensity = 25;
                graphView.baseSampleDensity = 25;
                resetKeypad();
                return false;
            case R.id.rbNormal:
                item.setChecked(!item.isChecked());
                graphView.sampleStep = graphView.baseSampleStep = graphView.defaultStep;
                graphView.sampleDensity = graphView.baseSampleDensity = graphView.defaultDensity;
                resetKeypad();
                return false;
            case R.id.rbMinus1:
                item.setChecked(!item.isChecked());
                graphView.sampleStep = 7;
                graphView.baseSampleStep = 7;
                graphView.sampleDensity = graphView.baseSampleDensity = graphView.defaultDensity;
                resetKeypad();
                return false;
            case R.id.rbFastest:
                item.setChecked(!item.isChecked());
                graphView.sampleStep = 10;
                graphView.baseSampleStep = 10;
                graphView.sampleDensity = graphView.defaultDensity + 5;
                graphView.baseSampleDensity = graphView.defaultDensity + 5;
                resetKeypad();
                return false;
            case R.id.converter: {
                openQuantities();
                return false;
            }
            case R.id.constants: {
                openConstants();
                return false;
            }
            case R.id.moreOptions:
                return false;
            // Restores the trig and hyperbolic labels straight from string resources rather than
            // stripping them, greys both checkboxes and returns true.
            case R.id.resetTrigHyp: {
                ((CheckBox) findViewById(R.id.cbInv)).setChecked(false);
                ((CheckBox) findViewById(R.id.cbHyp)).setChecked(false);

                ((TextView) findViewById(R.id.btSin)).setText(R.string.sin);
                ((TextView) findViewById(R.id.btCos)).setText(R.string.cos);
                ((TextView) findViewById(R.id.btTan)).setText(R.string.tan);
                ((TextView) findViewById(R.id.btCsc)).setText(R.string.csc);
                ((TextView) findViewById(R.id.btSec)).setText(R.string.sec);
                ((TextView) findViewById(R.id.btCot)).setText(R.string.cot);

                ((TextView) findViewById(R.id.btSinh)).setText(R.string.sinh);
                ((TextView) findViewById(R.id.btCosh)).setText(R.string.cosh);
                ((TextView) findViewById(R.id.btTanh)).setText(R.string.tanh);
                ((TextView) findViewById(R.id.btCsch)).setText(R.string.csch);
                ((TextView) findViewById(R.id.btSech)).setText(R.string.sech);
                ((TextView) findViewById(R.id.btCoth)).setText(R.string.coth);

                ((TextView) findViewById(R.id.cbInv)).setTextColor(Color.GRAY);
                ((TextView) findViewById(R.id.cbHyp)).setTextColor(Color.GRAY);
                return true;
            }
            case R.id.cbSolid:
                // solidBackground is the solid-background flag. The solid colour items below force it
                // to true, and only this item can clear it.
                solidBackground = !solidBackground;
                item.setChecked(!item.isChecked());
                applyPanelTheme(backgroundColor);
                return false;
            // The blend flag is flipped and the input window and text colours are recomputed.
            case R.id.cbDisplayWindowColor:
                blendDisplayColor = !blendDisplayColor;
                item.setChecked(!item.isChecked());
                applyLayoutBackground();
                return false;
            case R.id.cbSeparators:
                separatorsShown = !separatorsShown;
                item.setChecked(!item.isChecked());
                updateSeparators();
                return false;
            case R.id.mnBorderless:
                borderless = !borderless;
                item.setChecked(!item.isChecked());
                applyKeypadTheme(borderless);
                return false;
            // Instruction, Long Presses and About all open CalcWebView with a "title" extra; a
            // missing activity becomes a toast.
            case R.id.instruction: {
                Intent intent = new Intent(this, CalcWebView.class);
                intent.putExtra("title", "Instruction");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    showToast(ex.getMessage() + " Crash was prevented. Please report to developer how it happened so that it could be fixed.");
                }
                return false;
            }
            case R.id.long_presses: {
                Intent intent = new Intent(this, CalcWebView.class);
                intent.putExtra("title", "Long Presses");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    showToast(ex.getMessage() + " Crash was prevented. Please report to developer how it happened so that it could be fixed.");
                }
                return false;
            }
            case R.id.about: {
                Intent intent = new Intent(this, CalcWebView.class);
                intent.putExtra("title", "About");
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    showToast(ex.getMessage() + " Crash was prevented. Please report to developer how it happened so that it could be fixed.");
                }
                return false;
            }

            // the next 6 solid colors also turn the solid option on
            case R.id.rbGraySolid:
                // Each solid item sets the scheme id, the background name and colour, sometimes
                // inputViewColor, forces solidBackground to true and repaints through
                // applyPanelTheme.
                colorSchemeId = R.id.rbGraySolid;
                selectedBackground = "gray";
                backgroundColor = getResources().getColor(R.color.background_calc_gray);
                solidBackground = true;
                applyPanelTheme(backgroundColor);
                item.setChecked(!item.isChecked());
                return false;
            case R.id.rbBlueSolid:
                colorSchemeId = R.id.rbBlueSolid;
                selectedBackground = "blue";
                backgroundColor = getResources().getColor(R.color.background_calc_blue);
                inputViewColor = Color.rgb(33, 33, 99);
                solidBackground = true;
                applyPanelTheme(backgroundColor);
                item.setChecked(!item.isChecked());
                return false;
            case R.id.rbGreenSolid:
                colorSchemeId = R.id.rbGreenSolid;
                selectedBackground = "green";
                backgroundColor = getResources().getColor(R.color.background_calc_green);
                solidBackground = true;
                applyPanelTheme(backgroundColor);
                item.setChecked(!item.isChecked());
                return false;
            case R.id.rbSlateBlueSolid:
                colorSchemeId = R.id.rbSlateBlueSolid;
                selectedBackground = "slateBlue";
                backgroundColor = getResources().getColor(R.color.background_calc_slateblue);
                inputViewColor = Color.rgb(90, 71, 199);
                solidBackground = true;
                applyPanelTheme(backgroundColor);
                item.setChecked(!item.isChecked());
                return false;
            case R.id.rbVioletSolid:
                colorSchemeId = R.id.rbVioletSolid;
                selectedBackground = "violet";
                backgroundColor = getResources().getColor(R.color.background_calc_violet);
                solidBackground = true;
                applyPanelTheme(backgroundColor);
                item.setChecked(!item.isChecked());
                return false;
            case R.id.rbPinkSolid:
                colorSchemeId = R.id.rbPinkSolid;
                selectedBackground = "pink";
                backgroundColor = getResources().getColor(R.color.background_calc_pink);
                inputViewColor = Color.rgb(255, 100, 128);
                solidBackground = true;
                applyPanelTheme(backgroundColor);
                item.setChecked(!item.isChecked());
                return false;

            // Both black schemes use the default background, with a black or white input view; the
            // plain one falls into applyColorScheme's all-white branch.
            case R.id.mnBlackScheme:
                colorSchemeId = R.id.mnBlackScheme;
                selectedBackground = "black";
                backgroundColor = getResources().getColor(R.color.background_calc_default);
                inputViewColor = Color.rgb(0, 0, 0);
                applyPanelTheme(backgroundColor);
                item.setChecked(!item.isChecked());
                return false;
            case R.id.mnBlackSchemePlain:
                colorSchemeId = R.id.mnBlackSchemePlain;
                selectedBackground = "blackPlain";
                backgroundColor = getResources().getColor(R.color.background_calc_default);
                inputViewColor = Color.rgb(255, 255, 255);
                applyPanelTheme(backgroundColor);
                item.setChecked(!item.isChecked());
                return false;
            // next 6 nonsolid colors
            case R.id.rbGrayScheme:
                // Unlike the solid items above, these leave solidBackground unchanged.
                colorSchemeId = R.id.rbGrayScheme;
                selectedBackground = "gray";
                backgroundColor = getResources().getColor(R.color.background_calc_gray);
                applyPanelTheme(backgroundColor);
                item.setChecked(!item.isChecked());
                return false;
            case R.id.rbBlueScheme:
                colorSchemeId = R.id.rbBlueScheme;
                selectedBackground = "blue";
                backgroundColor = getResources().getColor(R.color.background_calc_blue);
                inputViewColor = Color.rgb(33, 33, 99);
                applyPanelTheme(backgroundColor);
                item.setChecked(!item.isChecked());
                return false;
            case R.id.rbGreenScheme:
                colorSchemeId = R.id.rbGreenScheme;
                selectedBackground = "green";
                backgroundColor = getResources().getColor(R.color.background_calc_green);
                applyPanelTheme(backgroundColor);
                item.setChecked(!item.isChecked());
                return false;
            case R.id.rbSlateBlueScheme:
                colorSchemeId = R.id.rbSlateBlueScheme;
                selectedBackground = "slateBlue";
                backgroundColor = getResources().getColor(R.color.background_calc_slateblue);
                inputViewColor = Color.rgb(90, 71, 199);
                applyPanelTheme(backgroundColor);
                item.setChecked(!item.isChecked());
                return false;
            case R.id.rbVioletScheme:
                colorSchemeId = R.id.rbVioletScheme;
                selectedBackground = "violet";
                backgroundColor = getResources().getColor(R.color.background_calc_violet);
                applyPanelTheme(backgroundColor);
                item.setChecked(!item.isChecked());
                return false;
            case R.id.rbPinkScheme:
                colorSchemeId = R.id.rbPinkScheme;
                selectedBackground = "pink";
                backgroundColor = getResources().getColor(R.color.background_calc_pink);
                inputViewColor = Color.rgb(255, 100, 128);
                applyPanelTheme(backgroundColor);
                item.setChecked(!item.isChecked());
                return false;

            // With font-size mode on, the first panel's insert button shows in red in place of its
            // add button, its help label becomes "-", and the inverse and hyperbolic checkboxes
            // are disabled.
            case R.id.mnFontSizeSettingMode:
                item.setChecked(!item.isChecked());
                fontSizeSettingMode = !fontSizeSettingMode;
                int insertButtonColor = Color.rgb(255, 45, 45);
                if (fontSizeSettingMode) {
                    inputPane.scrollTo(0, 0);

                    expressionList.get(0).insertButton.setVisibility(View.VISIBLE);
                    expressionList.get(0).addButton.setVisibility(View.GONE);

                    expressionList.get(0).insertButton.setTextColor(insertButtonColor);
                    expressionList.get(0).helpButton.setTextColor(insertButtonColor);

                    // Turning the mode off restores "+" and STO on the first panel and re-enables
                    // cbInv and cbHyp.
                    expressionList.get(0).helpButton.setText("-");
                    findViewById(R.id.cbInv).setEnabled(false);
                    findViewById(R.id.cbHyp).setEnabled(false);
                } else {
                    expressionList.get(0).insertButton.setText(toSpanned("<b>+</b>"));          // change - back to +
                    expressionList.get(0).insertButton.setTextColor(defaultTextColor);
                    expressionList.get(0).insertButton.setVisibility(View.GONE);
                    expressionList.get(0).addButton.setVisibility(View.VISIBLE);
                    expressionList.get(0).helpButton.setText(R.string.sto);                              // change - to STO
                    findViewById(R.id.cbInv).setEnabled(true);
                    findViewById(R.id.cbHyp).setEnabled(true);
                }
                return false;
            // This works only in portrait with multiple panes; elsewhere a toast explains and the
            // check mark stays as it was.
            case R.id.cbFullScreenScrolling:
                if (isMultiInputPane == false) {
                    Toast.makeText(this, "This option only works in multi input pane", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (isLandscape == true) {
                    Toast.makeText(this, "This option only works in portrait orientation with multi input pane", Toast.LENGTH_SHORT).show();
                    return false;
                }
                item.setChecked(!item.isChecked());

                InputScrollView.fullScreenScrolling = !InputScrollView.fullScreenScrolling;
                expressionList.get(0).animateResultIn();
                return false;
            // The layout items toggle their check mark first and then branch on the new state. The
            // orientation guard returns before any change in the other orientation. In portrait,
            // checking rb2TrigHyp_port clears fourTrigRowsPort and shows the two-row layout.
            case R.id.rb2TrigHyp_port:
                resetKeypad();
                expressionList.get(0).animateResultIn();
                item.setChecked(!item.isChecked());
                if (isLandscape) return false;
                if (item.isChecked()) {
                    fourTrigRowsPort = false;
                    showInverseTrig();
                }
                else {
                    fourTrigRowsPort = true;
                    showFourRowTrig();
                }
                return false;
            case R.id.rb4TrigHyp_port:
                resetKeypad();
                expressionList.get(0).animateResultIn();
                item.setChecked(!item.isChecked());
                if (isLandscape) return false;
                if (item.isChecked()) {
                    fourTrigRowsPort = true;
                    showFourRowTrig();
                }
                else {
                    fourTrigRowsPort = false;
                    showInverseTrig();
                }
                return false;
            // hypFnsShownPort is the portrait hyperbolic flag, hypFnsShownLand the landscape one.
            case R.id.cbShowHypFns_port:
                resetKeypad();
                expressionList.get(0).animateResultIn();
                item.setChecked(!item.isChecked());
                if (isLandscape) return false;
                if (item.isChecked()) {
                    hypFnsShownPort = true;
                    showHypFns();
                }
                else {
                    hypFnsShownPort = false;
                    hideHypFns();
                }
                return false;
            // The landscape versions of the three layout items work the same way, guarded by
            // !isLandscape.
            case R.id.rb2TrigHyp_land:
                resetKeypad();
                expressionList.get(0).animateResultIn();
                item.setChecked(!item.isChecked());
                if (!isLandscape) return false;
                if (item.isChecked()) {
                    fourTrigRowsLand = false;
                    showInverseTrig();
                }
                else {
                    fourTrigRowsLand = true;
                    showFourRowTrig();
                }
                return false;
            case R.id.rb4TrigHyp_land:
                resetKeypad();
                expressionList.get(0).animateResultIn();
                item.setChecked(!item.isChecked());
                if (!isLandscape) return false;
                if (item.isChecked()) {
                    fourTrigRowsLand = true;
                    showFourRowTrig();
                }
                else {
                    fourTrigRowsLand = false;
                    showInverseTrig();
                }
                return false;
            case R.id.cbShowHypFns_land:
                resetKeypad();
                expressionList.get(0).animateResultIn();
                item.setChecked(!item.isChecked());
                if (!isLandscape) return false;
                if (item.isChecked()) {
                    hypFnsShownLand = true;
                    showHypFns();
                }
                else {
                    hypFnsShownLand = false;
                    hideHypFns();
                }
                return false;
            // The first true flag wins, in the order isSmallScreen, isNormalScreen,
            // isLargeScreen. With none set, X-LARGE is reported. rbLScreen behaves the same way.
            case R.id.rbSScreen:
                if (isSmallScreen) {
                    Toast.makeText(this, "Your device's screen size: SMALL", Toast.LENGTH_SHORT).show();
                }
                else if (isNormalScreen) {
                    Toast.makeText(this, "Your device's screen size: NORMAL", Toast.LENGTH_SHORT).show();
                }
                else if (isLargeScreen) {
                    Toast.makeText(this, "Your device's screen size: LARGE", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(this, "Your device's screen size: X-LARGE", Toast.LENGTH_SHORT).show();
                }
                item.setChecked(!item.isChecked());
                findViewById(R.id.pCalc).invalidate(); // forced redraw of the keypad
                return false;

            case R.id.rbLScreen:
                if (isSmallScreen) {
                    Toast.makeText(this, "Your device's screen size: SMALL", Toast.LENGTH_SHORT).show();
                }
                else if (isNormalScreen) {
                    Toast.makeText(this, "Your device's screen size: NORMAL", Toast.LENGTH_SHORT).show();
                }
                else if (isLargeScreen) {
                    Toast.makeText(this, "Your device's screen size: LARGE", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(this, "Your device's screen size: X-LARGE", Toast.LENGTH_SHORT).show();
                }
                item.setChecked(!item.isChecked());
                findViewById(R.id.pCalc).invalidate(); // forced redraw of the keypad
                return false;
            // Relabels the cis key and sets the flag that evaluateInput reads.
            case R.id.cbCis:
                item.setChecked(!item.isChecked());
                if (item.isChecked()) {
                    ((TextView) findViewById(R.id.btCis)).setText("\u2220");
                    isAngleForCis = true;
                }
                else {
                    ((TextView) findViewById(R.id.btCis)).setText(R.string.cis);
                    isAngleForCis = false;
                }
                return false;
            // The i key shows j, and evaluateInput swaps standalone i for j in results.
            case R.id.cbIj:
                item.setChecked(!item.isChecked());
                if (item.isChecked()) {
                    ((TextView) findViewById(R.id.btI)).setText("j");
                    isJforI = true;
                }
                else {
                    ((TextView) findViewById(R.id.btI)).setText("i");
                    isJforI = false;
                }
                return false;
            case R.id.cbVib:
                item.setChecked(!item.isChecked());
                // vibrate(70) at the top of the method ran under the old setting.
                vibrateEnabled = item.isChecked();
                return false;
            case R.id.upgrade:
                openStoreLink();
                return false;
            case R.id.rate:
                // Rate views playStoreUrl.
                String curStoreUrl = playStoreUrl;
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(curStoreUrl)));
                return false;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /***********************
     *  Text Size & Color  *
     ***********************/

    public int activeRowCount;


    public  LinearLayout panelLayout;

    /********************************
     ******** lifecycle stuff********
     *******************************/
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Besides syncing check marks, this reapplies the keypad layout each time the menu is
     * prepared. Landscape reads fourTrigRowsLand and hypFnsShownLand; portrait reads fourTrigRowsPort and hypFnsShownPort.
     * These are the same pairs onStop saves under the _land and _port keys.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The layout calls below run resetCheckboxes, so preparing the menu also clears the
        // inverse and hyperbolic checkboxes.
        MenuItem separatorsItem = menu.findItem(R.id.cbSeparators);
        separatorsItem.setChecked(separatorsShown);

        MenuItem borderlessItem = menu.findItem(R.id.mnBorderless);
        borderlessItem.setChecked(borderless);

        MenuItem solidItem = menu.findItem(R.id.cbSolid);
        solidItem.setChecked(solidBackground);

        MenuItem blendItem = menu.findItem(R.id.cbDisplayWindowColor);
        blendItem.setChecked(blendDisplayColor);

        // Only the current orientation's layout items are visible and checked.
        if (isLandscape) {
            menu.findItem(R.id.TrigHyp_port).setVisible(false);
            menu.findItem(R.id.rb2TrigHyp_land).setVisible(true);
            menu.findItem(R.id.rb4TrigHyp_land).setVisible(true);
            menu.findItem(R.id.cbShowHypFns_land).setVisible(true);

            menu.findItem(R.id.rb2TrigHyp_port).setVisible(false);
            menu.findItem(R.id.rb4TrigHyp_port).setVisible(false);
            menu.findItem(R.id.cbShowHypFns_port).setVisible(false);

            if (fourTrigRowsLand) {
                showFourRowTrig();
                menu.findItem(R.id.rb4TrigHyp_land).setChecked(true);
            } else {
                showInverseTrig();
                menu.findItem(R.id.rb2TrigHyp_land).setChecked(true);
            }

            if (hypFnsShownLand) {
                showHypFns();
                menu.findItem(R.id.cbShowHypFns_land).setChecked(true);
            } else {
                hideHypFns();
                menu.findItem(R.id.cbShowHypFns_land).setChecked(false);
            }
        } else {

            menu.findItem(R.id.TrigHyp_port).setVisible(true);
            menu.findItem(R.id.rb2TrigHyp_port).setVisible(true);
            menu.findItem(R.id.rb4TrigHyp_port).setVisible(true);
            menu.findItem(R.id.cbShowHypFns_port).setVisible(true);

            menu.findItem(R.id.rb2TrigHyp_land).setVisible(false);
            menu.findItem(R.id.rb4TrigHyp_land).setVisible(false);
            menu.findItem(R.id.cbShowHypFns_land).setVisible(false);

            if (fourTrigRowsPort) {
                showFourRowTrig();
                menu.findItem(R.id.rb4TrigHyp_port).setChecked(true);
            } else {
                showInverseTrig();
                menu.findItem(R.id.rb2TrigHyp_port).setChecked(true);
            }

            if (hypFnsShownPort) {
                showHypFns();
                menu.findItem(R.id.cbShowHypFns_port).setChecked(true);
            }else {
                hideHypFns();
                menu.findItem(R.id.cbShowHypFns_port).setChecked(false);
            }
        }

        try{
            // findItem returns null when colorSchemeId is not an item of this menu. setChecked
            // then throws NullPointerException, which is caught and ignored.
            MenuItem colorSchemeId_item=menu.findItem(colorSchemeId);
            colorSchemeId_item.setChecked(true);
        }catch (Exception ignored){}

        MenuItem scrollingItem=menu.findItem(R.id.cbFullScreenScrolling);
        scrollingItem.setChecked(InputScrollView.fullScreenScrolling);

        MenuItem vibrateItem =menu.findItem(R.id.cbVib);
        vibrateItem.setChecked(vibrateEnabled);

        if (isJforI) {
            TextView symbolKey=findViewById(R.id.btI);
            symbolKey.setText("j");

            MenuItem j_for_i_item=menu.findItem(R.id.cbIj);
            j_for_i_item.setChecked(true);
        }else{
            MenuItem j_for_i_item=menu.findItem(R.id.cbIj);
            j_for_i_item.setChecked(false);
        }

        if (isAngleForCis) {
            TextView symbolKey=findViewById(R.id.btCis);
            symbolKey.setText("∠");

            MenuItem angle_for_cis_item=menu.findItem(R.id.cbCis);
            angle_for_cis_item.setChecked(true);
        }else{
            MenuItem angle_for_cis_item=menu.findItem(R.id.cbCis);
            angle_for_cis_item.setChecked(false);
        }

        // The upgrade item is hidden each time the menu is prepared.
        MenuItem item = menu.findItem(R.id.upgrade);
        item.setVisible(false);

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Saves every setting and all panel contents under the keys onCreate reads; renaming a key on
     * one side only stops that value from being restored. apply() writes in the background.
     */
    @Override
    public void onStop() {

        super.onStop();

        //activity is no longer visible, it is now "stopped"
        SharedPreferences prefs = getSharedPreferences("setting", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();


        editor.putBoolean("isLicensed",isLicensed);
        // The panel count is saved so onCreate rebuilds the same number of panels.
        editor.putInt("inputArrayList_size", expressionList.size());
        editor.putFloat("textSizeIntvl_port", intervalTextSizePort);
        editor.putFloat("textSizeAdv_port", advTextSizePort);
        editor.putFloat("textSizeNum_port", numTextSizePort);
        editor.putFloat("textSizeFn_port", fnTextSizePort);
        editor.putFloat("textSizeTrig_port", trigFnTextSizePort);

        editor.putFloat("textSizeIntvl_land", intervalTextSizeLand);
        editor.putFloat("textSizeAdv_land", advTextSizeLand);
        editor.putFloat("textSizeNum_land", numTextSizeLand);
        editor.putFloat("textSizeFn_land", fnTextSizeLand);
        editor.putFloat("textSizeTrig_land", trigFnTextSizeLand);

        editor.putFloat("textSize_expr_port", exprTextSizePort);
        editor.putFloat("textSize_expr_land", exprTextSizeLand);
        editor.putFloat("textSize_result_port", resultTextSizePort);
        editor.putFloat("textSize_result_land", resultTextSizeLand);

        editor.putInt("height_inputWindow", inputWindowHeight);
        editor.putInt("width_inputWindow_clear", calcLeftWidth);

        editor.putBoolean("isReset_port", PanelList.isVertical);
        editor.putBoolean("isReset_land", PanelList.isHorizontal);

        editor.putBoolean("solid", solidBackground);
        editor.putBoolean("blendDisplayWindowColor", blendDisplayColor);
        editor.putBoolean("separators", separatorsShown);
        editor.putBoolean("isBorderlessButton", borderless);


        editor.putInt("current_etExpr_textColor", currentExprTextColor);
        editor.putInt("current_tvResult_textColor", activeTextColor);
        editor.putInt("textColor_sto", stoColor);
        editor.putInt("textColor_adv", advColor);

        editor.putInt("textColor_var", varColor);
        editor.putInt("textColor_num", numColor);
        editor.putInt("textColor_opr", operatorColor);
        editor.putInt("textColor_exp", expColor);

        editor.putInt("textColor_trig", trigColor);
        editor.putInt("textColor_inv_trig", invTrigColor);
        editor.putInt("textColor_trig", trigColor);

        editor.putInt("textColor_hyp", hypColor);
        editor.putInt("textColor_inv_hyp", invHypColor);
        editor.putInt("textColor_deg", degColor);

        // Save each expression from the list.
        for (

                int i = 0; i < expressionList.size(); i++) {
            Editable value = expressionList.get(i).expressionField.getText();
            editor.putString("inputExpr" + i,value+"");

            String key = "deletedExpressions" + i;
            // deletedExpressions can be shorter than the panel list; missing entries are saved as
            // "".
            String expression = "" + (i < deletedExpressions.size() ? deletedExpressions.get(i) : "");
            editor.putString(key,expression);

            editor.putBoolean("cbExprIsChecked" + i, expressionList.get(i).checkBox.isChecked());

            String storedText = "" + 	expressionList.get(i).helpButton.getText();
            editor.putString("btStoText" + i,storedText);

            String resultViewText = "" + 	expressionList.get(i).resultView.getText() ;
            editor.putString("tvResultText" + i,resultViewText);
        }

        // Check whether the last input field still holds the default expression.
        Editable text = expressionList.get(expressionList.size()-1).expressionField.getText();
        if (text != null) {
            skipRedirect = text.toString().equals(defaultExpression);
        }
        editor.putBoolean("skipRedirect", skipRedirect);

        // Save the index of the selected expression.
        editor.putInt("selectedIndex", PanelList.selectedIndex);
        editor.putBoolean("isMultiInputPane", isMultiInputPane);
        editor.putBoolean("isFullScreenScrolling", InputScrollView.fullScreenScrolling);
        editor.putBoolean("show4RowsOfTrigHypFns_port", fourTrigRowsPort);

        editor.putBoolean("showHyperbolicFns_port", hypFnsShownPort);
        editor.putBoolean("show4RowsOfTrigHypFns_land", fourTrigRowsLand);

        editor.putBoolean("showHyperbolicFns_land", hypFnsShownLand);
        // The angle mode is saved from the solver's static flag.
        editor.putBoolean("isDegMod", ExpressionSolver.useDegrees);
        editor.putBoolean("isJforI",isJforI);
        editor.putBoolean("isAngleForCis",isAngleForCis);

        // The graph's two remark flags are saved under their own keys.
        editor.putBoolean("showRemark_noPolynomial_cart", graphView.showPolyRemark);
        editor.putBoolean("showRemark_noPolynomial_polar", graphView.showCircleRemark);
        // A fixed vibration length of 70 is written under "vibShort".
        editor.putInt("vibShort",70);

        editor.putInt("color_inputView",inputViewColor);
        editor.putInt("background_calc",backgroundColor);
        editor.putInt("lineColor",lineColor);

        editor.putInt("colorSchemeSelectedId",colorSchemeId);
        editor.putString("selectedBackground",selectedBackground);
        editor.putBoolean("isVibratorOn", vibrateEnabled);
        editor.putBoolean("blackCanvas", blackCanvasToggle.isChecked());
        editor.apply(); // or editor.commit() for synchronous operation
    }//===========end on stop========================

    /******************************
     ********helper functions******
     *****************************/

    public final void showFourRowTrig() {
        // Sets the four-row layout: labels reset, rows 3 and 4 and pRad shown, pInvRad hidden, and
        // cbInv hidden because the inverse keys have rows of their own. resetCheckboxes already
        // calls stripInversePrefix, so the second call finds no 'a' and returns.
        resetCheckboxes();
        stripInversePrefix();

        findViewById(R.id.pTrig_hyp_3).setVisibility(View.VISIBLE);
        findViewById(R.id.pTrig_hyp_4).setVisibility(View.VISIBLE);

        findViewById(R.id.pRad).setVisibility(View.VISIBLE);
        findViewById(R.id.pInvRad).setVisibility(View.GONE);

        View inv=findViewById(R.id.cbInv);
        inv.setVisibility(View.GONE);
    }

    /**
     * Opens UnitConversions with value "1" and quantity "Constants". Request code 1 sends its
     * result through onActivityResult, which inserts it.
     */
    public void openConstants() {
        Intent returnIntent = new Intent(this, UnitConversions.class);
        returnIntent.putExtra("value", "1");
        returnIntent.putExtra("quantity", "Constants");
        try {
            startActivityForResult(returnIntent, 1);
        } catch (ActivityNotFoundException anf) {
            anf.printStackTrace();
            errorView.setText(anf.getMessage());
        }
    }


    /**
     * Shows one expression on the canvas in a single colour. The graph layers appear, the main
     * keys hide, and pTrig hides on small and normal screens. graphTypes[0] is set to graphMode
     * before setExpression.
     */
    public void loadExpression(String expression) {
        errorView.scrollTo(0, 0);

        // Load the expression into the canvas engine
        graphView.useSingleColor = true;
        graphView.primeNotation = false;
        actionButton.setText(R.string.exprIndex);
        actionButton.setBackgroundResource(R.drawable.background_numeric);


        graphCanvasLayout.setVisibility(View.VISIBLE);
        blackWhiteFullScreenLayout.setVisibility(View.VISIBLE);

        graphView.setVisibility(View.VISIBLE);
        findViewById(R.id.pIx_MainKeys).setVisibility(View.GONE);

        if (isSmallScreen || isNormalScreen) {
            View view = findViewById(R.id.pTrig);
            view.setVisibility(View.GONE);
        }

        graphCanvasLayout.requestLayout();

        graphView.graphTypes[0] = graphMode;
        graphView.setExpression(expression);

        graphView.invalidate();
        calcCount++;

    }//end loadExpression===========================

    /**
     * Inserts lastAnswer at the cursor of the selected panel.
     */
    public void recall(View view) {
        insertText(lastAnswer);
    }

    /**
     * Inserts lastOperand at the cursor of the selected panel.
     */
    public void recallExpr(View view) {
        insertText(lastOperand);
    }

    /**
     * Shows all twelve hyperbolic and inverse hyperbolic keys and hides cbHyp. In the compact
     * layout pInvRad replaces pRad and pInv_Hyp is hidden; the four-row layout keeps pRad.
     * hideHypFns undoes this.
     */
    public void showHypFns() {
        resetCheckboxes();
        findViewById(R.id.cbHyp).setVisibility(View.GONE);

        if (!isLandscape) {
            if (fourTrigRowsPort) {
                findViewById(R.id.pRad).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.pInvRad).setVisibility(View.VISIBLE);
                findViewById(R.id.pRad).setVisibility(View.GONE);
                findViewById(R.id.pInv_Hyp).setVisibility(View.GONE);
            }
        }

        if (isLandscape) {
          if (fourTrigRowsLand) {
                findViewById(R.id.pRad).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.pInvRad).setVisibility(View.VISIBLE);
                findViewById(R.id.pRad).setVisibility(View.GONE);
                findViewById(R.id.pInv_Hyp).setVisibility(View.GONE);
            }
        }

        findViewById(R.id.btSinh).setVisibility(View.VISIBLE);
        findViewById(R.id.btCosh).setVisibility(View.VISIBLE);
        findViewById(R.id.btTanh).setVisibility(View.VISIBLE);
        findViewById(R.id.btCsch).setVisibility(View.VISIBLE);
        findViewById(R.id.btSech).setVisibility(View.VISIBLE);
        findViewById(R.id.btCoth).setVisibility(View.VISIBLE);

        findViewById(R.id.btASinh).setVisibility(View.VISIBLE);
        findViewById(R.id.btACosh).setVisibility(View.VISIBLE);
        findViewById(R.id.btATanh).setVisibility(View.VISIBLE);
        findViewById(R.id.btACsch).setVisibility(View.VISIBLE);
        findViewById(R.id.btASech).setVisibility(View.VISIBLE);
        findViewById(R.id.btACoth).setVisibility(View.VISIBLE);
    }

    public void showConstants(View view) {
        // Opens the constants list, whose chosen value comes back through onActivityResult.
        openConstants();
    }

    /**
     * Graphs the selected panel's expression and interval through loadExpression. mode is forced
     * to 1 only for the Graph key; calculateSolution and showValues set 2 or 0 before they call
     * this.
     */
    public void showGraph(View view) {
        Date time = new Date();
        inputField = getCurrentEditor();
        vibrate(70);

        if (view == findViewById(R.id.btGraph)) {
            FunctionGraphView.mode = 1;
        }

        boolean containsIJ = ExpressionSolver.containsVariable(getCurrentExpression(), "ij");

        if (containsIJ) {
            errorView.setTextColor(errorColor);
            errorView.setText(R.string.NoImaginaryGraphIntrsc);
            return;
        }

        // A "?" on the STO button stops here; formatInterval then normalises the text and adds a
        // default interval.
        if (isInvalidExpression()) return;
        formatInterval(false);

        String currentExpression = inputField.getTextAsString();
        boolean isValid = validateInterval(getIntervalText());
        if (isValid) {
            if (currentExpression.indexOf("intvl=(") > 0) {
                inputField.setSelection(currentExpression.length() - 1);
            }
            // The stripped expression and the interval are joined without a separator: "x^2" and
            // "intvl=(0, 1)" give "x^2intvl=(0, 1)".
            loadExpression(getCurrentExpression() + getIntervalText());
        }
        // elapsedSeconds is updated even when the interval was invalid.
        double elapsed = new Date().getTime() - time.getTime();
        elapsedSeconds = (elapsed / 1000D);
    }
    //========================end showGraph===============================

    public void showNumberFormatUI(View view) {
        // Opens NumberFormatUI with request 2 unless the selected result contains "_______" or is
        // a derivative result beginning "f'(x) ="; onActivityResult applies the choice.
        vibrate(70);

        inputField = getCurrentEditor();
        errorView = ((InputPanel) inputField.getParent().getParent()).resultView;
        CharSequence result = errorView.getText();
        String resultString = result.toString();
        boolean invalidResult = resultString.contains("_______");
        if (invalidResult) return;

        boolean isDerivativeResult = resultString.contains("f'(x) =");
        if (isDerivativeResult) return;

        Intent source = new Intent(this, NumberFormatUI.class);
        startActivityForResult(source, 2);
    }//======================end show number format====================================

    /**
     * Handler for btSolve.
     */
    public void showSolution(View view) {
        calculateSolution(view);
    }

    /**
     * In graphMode 4 the Values key graphs with mode 0; otherwise it shows the table of values.
     */
    public void showValues(View view) {
        if (graphMode == 4) {
            FunctionGraphView.mode = 0;
            showGraph(view);
            calcCount++;
        } else {
            showTable();
        }
    }

    /**
     * Rewrites inputField with normalised spacing: spaces removed, ", " after commas, ";  " after
     * semicolons, three spaces before the interval and one after it. "x^2intvl=(0,1)" becomes "x^2
     * intvl=(0, 1) ". Without an interval, the default for graphMode or isDefault is appended.
     * Callers set inputField through getCurrentEditor first.
     */
    public void formatInterval(boolean isDefault) {
        String expr = ExpressionSolver.removeSpaces(inputField.getTextAsString());
        if (expr.contains(",")) expr = ExpressionSolver.replaceOccurrences(expr, ",", ", ", -1, false);
        if (expr.contains(";")) expr = ExpressionSolver.replaceOccurrences(expr, ";", ";  ", -1, false);

        int intervalStart = expr.indexOf("intvl=");
        boolean replacedDefaultInterval = intervalStart >= 0;
        if (replacedDefaultInterval) {
            String interval = expr.substring(intervalStart).trim();
            // In graph mode 2 an infinite interval becomes the range 0 to 2π.
            if (graphMode == 2) {
                // "-∞" is replaced before "∞"; in the other order "-∞" would become "-2π".
                interval = ExpressionSolver.substituteAll(
                        ExpressionSolver.substituteAll(interval, "-\u221e", "0"), "\u221e", "2\u03c0");
            }
            // graphMode 4 drops the interval and keeps only the expression.
            expr = (graphMode == 4
                    ? expr.substring(0, intervalStart).trim()
                    : expr.substring(0, intervalStart).trim()
                    + "   " + interval)
                    + " ";
        } else {
            // Mode 1 or isDefault gets "(-∞, ∞)", mode 2 gets parametricDefault, and any other
            // mode gets nothing, with trim removing the spaces.
            expr = (expr.trim() + "   " + (isDefault
                    ? "intvl=(-\u221e, \u221e)"
                    : graphMode == 1
                    ? "intvl=(-\u221e, \u221e)"
                    : graphMode == 2
                    ? FunctionGraphView.parametricDefault : "") + " ").trim();
        }

        // Getting the checkbox status.
        CheckBox checkBox = expressionList.get(PanelList.selectedIndex).checkBox;
        // Only a checked state is restored after the text is replaced; an unchecked box is left as
        // it is.
        boolean isChecked = checkBox.isChecked();

        // Clearing and updating the text.
        Editable newEditable = inputField.getText();
        newEditable.clear();
        newEditable.append(expr);

        // Restore the checkbox status.
        if (isChecked) checkBox.setChecked(true);
    }


    /**
     * Sends the current value to Quantities as text: the field evaluated at 0, or 1 when parsing
     * fails or i or j appears. Request 1 brings the converted value back for insertion.
     */
    public void openQuantities() {
        Intent returnIntent = new Intent(this, Quantities.class);
        String textAsString = inputField.getTextAsString();

        double value;
        try {
            ExpressionSolver expr = new ExpressionSolver(textAsString);
            String currentExpression = expr.innerExpression;
            boolean invalidExpression = ExpressionSolver.containsVariable(currentExpression, "i")
                    || ExpressionSolver.containsVariable(currentExpression, "j");
            if (invalidExpression) throw new ExpressionException("");
            value = expr.evaluateAtXY(0.0);
        } catch (ExpressionException eex) {
            eex.printStackTrace();
            value = 1;
        }
        returnIntent.putExtra("value", "" + value);
        try {
            startActivityForResult(returnIntent, 1);
        } catch (ActivityNotFoundException anf) {
            anf.printStackTrace();
            errorView.setText(anf.getMessage());
        }
    }

    /**
     * Switches between degree and radian mode; both paths relabel the keys, reset the keypad and
     * recalculate.
     */
    public void toggleDegMod(View view) {
        vibrate(70);

        if (ExpressionSolver.useDegrees) {
            setRadianLabels();
        } else {
            setDegreeMode();
        }
    }

    /**
     * Adds "   intvl=( " unless the field already contains "intvl=(", then puts the cursor right
     * after "(". "x^2" becomes "x^2   intvl=( " with the cursor at 13.
     */
    public void appendInterval() {
        inputField = getCurrentEditor();
        Editable editable = inputField.getText();

        String currentInput = inputField.getTextAsString();

        if (currentInput.contains("intvl=(")) return;

        editable.clear();
        editable.append(currentInput).append("   intvl=( ");
        inputField.setSelection((currentInput + "   intvl=( ").length() - 1);
    }


    public LinearLayout resultPanel;
    public ArrayList<String> expressionHistory;
    public int keyColor;
    public int keyTextColor;

    /**
     * Stores the expression of the panel and its result for later recall.
     */
    public void storeExpression(InputPanel panel) {
        // Stores the panel's expression as lastOperand and its result as lastAnswer, in forms
        // recall can insert. "2+3" with result "5" gives "(2+3)" and "(5)"; "x^2" with "f(0) = 0"
        // gives "(x^2)" and "(0)". Two-argument text stores the expression for both. Four-argument
        // text keeps what follows "=", cuts any trailing remark and prefixes lastOperand with ";
        // ".
        EditText pressedEditor = panel.expressionField;
        TextView pressedResult = panel.resultView;
        String strippedExpr = stripInterval(pressedEditor.getText().toString());

        String resultExpr = "" + pressedResult.getText();
        // Grouping commas go and E becomes *10^: "1,234E5" becomes "1234*10^5".
        resultExpr = resultExpr.replace(",","")
                        .replace("E","*10^");
        int countArgs = countArguments(strippedExpr);
        if(countArgs == 1) {
           if(!ExpressionSolver.containsVariable(strippedExpr,"x"))
            {
                resultExpr = ExpressionSolver.wrapInParentheses(resultExpr);   // it's a number
                strippedExpr = ExpressionSolver.wrapInParentheses(strippedExpr);
            }
           else if(countArgs == 1 && ExpressionSolver.containsVariable(strippedExpr,"x")){		  // function expression, such as x^2+3
                    int equalSign = resultExpr.indexOf("=");              // keeps only the part after an equal sign
                    resultExpr = resultExpr.substring(equalSign+1).trim();
                    resultExpr = ExpressionSolver.wrapInParentheses(resultExpr);
                    strippedExpr = ExpressionSolver.wrapInParentheses(strippedExpr);
            }
        }
        else if(countArgs==2) {
               resultExpr = strippedExpr;
        }
        else if(countArgs==4) {
            int ix = resultExpr.indexOf("=");
            if(ix>0) {
                 resultExpr = resultExpr.substring(ix+1).trim();
            }
            else {
                resultExpr = strippedExpr ;
            }
            // cuts off a trailing remark
            ix = resultExpr.toLowerCase(Locale.US).indexOf("remark");
            if(ix >0 ){
                resultExpr = resultExpr.substring(0, ix).trim();
            }
            strippedExpr = ";   " + strippedExpr;
        }

        // Both values are replaced before the label checks below, which can only empty lastAnswer.
        lastOperand = strippedExpr;
        lastAnswer = resultExpr;

        // A help label other than STO, or a result containing "change" in any case, empties
        // lastAnswer; the toast says what was stored.
        if(!panel.helpButton.getText().equals("STO"))
        {   lastAnswer = "";
            Toast.makeText(getApplicationContext(), ("" + panel.checkBox.getText() + "  Only expression stored"), Toast.LENGTH_SHORT).show();
            return;
        }

        if (lastAnswer.toLowerCase(Locale.US).contains("change"))
        {   lastAnswer = "";
            Toast.makeText(getApplicationContext(), ("" + panel.checkBox.getText() + "  Only expression stored"), Toast.LENGTH_SHORT).show();
        }
        else{
            Toast.makeText(getApplicationContext(), ("" + panel.checkBox.getText() + "  Result & (Expression) stored"), Toast.LENGTH_SHORT).show();
        }
    }

    public void upgrade(View v) {
            // The upgrade key opens the store page through openStoreLink.
            openStoreLink();
    }

    /**
     * Reevaluates the selected panel: getCurrentEditor links the views, then calculate runs.
     */
    public void recalculate(){
        inputField = getCurrentEditor();
        calculate(inputField);
    }

    /**
     * Shows the value of the field's expression (Ans expanded, interval cut off) in its panel's
     * result view under the STO label, through evaluateInput; an error shows "?" instead. An empty
     * field clears the result, and expressions with several arguments keep theirs.
     */
    public void calculate(CalcInputField field) {
        String expression = stripInterval(replaceAns(field.getTextAsString()));
        // errorMessage is cleared first so a success leaves it empty, which backSpace, deleteRight
        // and the "↑" label test.
        errorMessage = "";
        // Multi-argument text returns before the STO label and the result are touched.
        if (countArguments(expression) > 1) return;
        errorView.setTextColor(activeTextColor);
        activeStoButton.setTextColor(stoTextColor);
        activeStoButton.setText(R.string.STO);
        if (expression.trim().length() == 0) {
            errorView.setText("");
            return;
        }
        evaluateInput(expression);
    }

    /**
     * enables the degree mode
     */
    public void setDegreeMode() {
        // The flag is set before recalculate, and the labels take the degree colour.
        ExpressionSolver.useDegrees = true;
        int color = getResources().getColor(R.color.textcolor_deg);
        ((TextView) findViewById(R.id.tglRadDeg)).setTextColor(color);
        ((TextView) findViewById(R.id.tglRadDegX)).setTextColor(color);
        ((TextView) findViewById(R.id.tglRadDeg)).setText(getResources().getString(R.string.deg));
        ((TextView) findViewById(R.id.tglRadDegX)).setText(getResources().getString(R.string.deg_));
        resetKeypad();
        recalculate();
    }

    /**
     * Parses and validates fx with the shared evaluator, rejects y, r and θ, and evaluates at 0.
     * It builds currentValue and a five-line displayText (rectangular, cis, exponential, cos/sin
     * and magnitude times the cis value), then calls showResult. On ExpressionException the result
     * turns grey, the label becomes "?" and errorMessage is set.
     */
    public void evaluateInput(String fx) {
        try {
            inputEvaluator.parseExpression(fx +"");// may cause exceptions
            inputEvaluator.validateExpression(inputEvaluator.innerExpression);
            if (ExpressionSolver.containsVariable(inputEvaluator.innerExpression, "y")) {
                throw new ExpressionException("Variable y cannot be used in numeric expressions.", "", "");  //no y allowed
            }
            if (ExpressionSolver.containsVariable(inputEvaluator.innerExpression, "r")) {
                throw new ExpressionException("Variable r cannot be used in numeric expressions.", "", "");  //no r allowed
            }
           if (ExpressionSolver.containsVariable(inputEvaluator.innerExpression, "\u03B8")) {
               throw new ExpressionException("Variables \u03b8cannot be used in numeric expressions.", "", "");  //no theta allowed
           }

            // The expression is evaluated at 0, which is why results that depend on x get the
            // "f(0) = " prefix.
            Complex result = inputEvaluator.evaluateAt(0);
            currentValue = result.format(decimalPlaces, notation);
            // In degree mode each angle part carries a degree sign; lines are separated by <br>
            // because the text is shown through toSpanned.
            if (ExpressionSolver.useDegrees){
                displayText =
                               currentValue
                        + "<br>= " + new Complex(result.magnitude()).format(decimalPlaces, notation)
                                     +"cis("+ new Complex(result.arg()).format(decimalPlaces, notation)+"\u00B0)"
                        +" <br>= " + new Complex(result.magnitude()).format(decimalPlaces, notation)
                                     +"e^(" + new Complex(result.arg()).format(decimalPlaces, notation)+"\u00B0i)"
                        +" <br>= " + new Complex(result.magnitude()).format(decimalPlaces, notation)
                                     +"[cos(" + new Complex(result.arg()).format(decimalPlaces, notation)+"\u00B0)"
                                     +"+ i*sin(" + new Complex(result.arg()).format(decimalPlaces, notation)+"\u00B0)"
                                    +"]"
                        +" <br>= " + new Complex(result.magnitude()).format(decimalPlaces, notation)
                                    + "(" +new Complex(result.arg()).cisComplex().format(decimalPlaces,notation)+")"
                ;
            }
            else {
                displayText =   (""+currentValue)
                        +"<br>= "
                        + new Complex(result.magnitude()).format(decimalPlaces, notation) + "cis("
                        + new Complex(result.arg()).format(decimalPlaces, notation)
                        +") <br>= " + new Complex(result.magnitude()).format(decimalPlaces, notation) + "e^("
                        + new Complex(result.arg()).format(decimalPlaces, notation) + "i)<br>= " + new Complex(result.magnitude()).format(decimalPlaces, notation)
                        + "[" + "cos(" + new Complex(result.arg()).format(decimalPlaces, notation) + ") + i*sin("
                        + new Complex(result.arg()).format(decimalPlaces, notation) + ")]"
                        + " <br >= " + new Complex(result.magnitude()).format(decimalPlaces, notation)
                        + "(" + new Complex(result.arg()).cisComplex().format(decimalPlaces, notation) + ")";
            }

            if (isAngleForCis){
                // The "cis" to angle sign swap runs before the i to j swap below, which leaves
                // the i inside "cis" as it is.
                currentValue = currentValue.replace("cis","\u2220"); // angle character
                displayText =  displayText.replace("cis","\u2220");
            }

            if (isJforI) {
                // Only an i that stands alone is the imaginary unit; sin and cis keep theirs.
                currentValue = currentValue.replaceAll("(?<![A-Za-z])i(?![A-Za-z])", "j");
                displayText = displayText.replaceAll("(?<![A-Za-z])i(?![A-Za-z])", "j");
            }
            showResult();
        } catch (ExpressionException e) {
            // On a failed evaluation the result turns grey and the STO button shows a red "?".
            errorView.setTextColor(Color.rgb(130,130,130));
            activeStoButton.setTextColor(Color.RED);
            activeStoButton.setText(R.string.qsMark);
            // With a blank detail only the message is shown. Otherwise the message is followed by
            // an HTML fragment with the precedingText and the detail.
            if (e.detail.trim().equals("")){
                errorMessage = "" + e.getMessage();
            }
            else {errorMessage = "" + e.getMessage() + ": " + e.detail.trim()+
                         "<br> <font color=black>" + e.precedingText+ "</font><font color=red>"  +e.detail+"</font>";
            }
        }
    }

    /**
     * displays the stored result.
     */
    public final void showStoredResult() {
        // Recalculating first refreshes displayText and inputEvaluator before they are shown.
        recalculate();
        // Only when the label reads STO after the recalculation does the output view show
        // displayText, with the f(0) label in front when x appears.
        String temp = activeStoButton.getText().toString();
        if(temp.trim().equals("STO"))  // shows the result only for the STO button
        {
            outputView.setText(toSpanned(displayText));
           if( ExpressionSolver.containsVariable(inputEvaluator.innerExpression, "x")){
                String fText = fLabelHtml
                            + displayText;  // has x as independent variable
                outputView.setText(toSpanned(fText));
           }
        }
    }


    /**
     * Shows a table of values of the current function, starting at the left end point
     * of the interval in steps of 0.5.
     * Checks if the input is a constant and causes an error for this case.
     * Checks if the interval is valid and its left end point is finite.
     */
    public void showTable() {
        // Builds the table in the output view. graphMode 1 needs x and graphMode 2 needs t; any
        // other mode prints only the interval checks.
        inputField = getCurrentEditor();
        if(isInvalidExpression()){
            return; // something is wrong with the expression. Do not continue
        }
         outputView.scrollTo(0, 0);
        // In mode 1, an expression without x is reported as constant.
        if(  graphMode == 1){
           String e1 = getCurrentExpression();
            if( !ExpressionSolver.containsVariable(getCurrentExpression(), "x")){
                errorView.setText(R.string.ConstantExpression);
                vibrate(70);
                return;
            }
        }
        if(  graphMode == 2){
            // Mode 2 splits at the comma, so the text must contain one.
            String e1 = getFirstPart();
            String e2 = getSecondPart();
            if( !ExpressionSolver.containsVariable(getCurrentExpression(), "t")){
                errorView.setText(R.string.ConstantExpression);
                vibrate(70);
                return;
            }
        }

        formatInterval(false);
        if (validateInterval(getIntervalText()) == false) {
            return;  // error message already issued
        }

        String pText = inputField.getTextAsString();
        // The cursor goes to the interval's comma.
        if(pText.indexOf("intvl=(") > 0){
            inputField.setSelection(pText.indexOf(","));
        }

        graphView.applyInterval(getIntervalText(), 0);  //updates the graphView.intervals as well
        double leftEndPoint = graphView.intervals[0][0];
        
        // An infinite or NaN left end shows a message. The cursor lands just after the first "∞",
        // or before the comma for NaN; the default "(-∞, ∞)" puts it after the first ∞.
        if( Double.isInfinite(leftEndPoint) || Double.isNaN(leftEndPoint)) {
            errorView.setText("Values are calculated starting at the left end-point. Change the left end point to a finite value.");
            errorView.setTextColor(errorColor);
            pText = inputField.getTextAsString();
            inputField.setSelection(pText.indexOf(","));
            activeStoButton.setTextColor(stoTextColor);
            inputField.setSelection(pText.indexOf("\u221e") + 1);
            if( Double.isNaN(leftEndPoint) ){
                inputField.setSelection(pText.indexOf(","));
            }
          return;
        }

        if (graphMode == 2) {  // parametric function
            // Rows run from the left end in steps of 0.5 up to 5 beyond it, eleven rows in all:
            // tmin 0 gives 0, 0.5, … 5. The interval's right end is not used.
            double tmin = graphView.intervals[0][0];
            double tmax = tmin + 5.0;
            outputView.setTextColor(Color.WHITE);
            String fx1 = getFirstPart();
            String fy1 = getSecondPart();
            ExpressionEvaluator f1 = new ExpressionEvaluator(fx1);
            ExpressionEvaluator f2 = new ExpressionEvaluator(fy1);
            String title = "p"+(PanelList.selectedIndex +1)+"(t) = ("+fx1+", "+fy1+")";
            String text = title +"\n             t      |    p"+(PanelList.selectedIndex + 1)+"(t)"+"\n" ;
            outputView.setText(text);
            int tableRow = 0;
            outputView.append("------------------------------"+"\n");
            for(double t = tmin; t <= tmax; t = t + 0.5) {
                // Negative values get one space less, so the columns line up.
                if(t<0) {
                    outputView.append(tableRow++ + ")  " + ExpressionSolver.formatNumber(t, decimalPlaces, 1) + "  |  "
                       + "(" + f1.evaluateAt(t).toDisplayString() + ", " + f2.evaluateAt(t).toDisplayString() + ")" + "\n");
                }
                else{
                    outputView.append(  tableRow++ + ")   " + ExpressionSolver.formatNumber(t, decimalPlaces,1) + "  |  "
                        + "(" + f1.evaluateAt(t).toDisplayString() + ", " +f2.evaluateAt(t).toDisplayString() +  ")" + "\n");
                }
            }
            calcCount++;

        }


        else  if (graphMode == 1)  // function y = ;
        { double[][] intervals = graphView.intervals;
            double xmin = graphView.intervals[0][0];
            // The x table uses the same eleven steps from the left end as the parametric one.
            double xmax = xmin + 5.0;
            String expr = getCurrentExpression();
            ExpressionEvaluator formula = new ExpressionEvaluator(expr);
            outputView.setTextColor(Color.WHITE);
            String text = "f"+(PanelList.selectedIndex + 1)+"(x) = "+formula.displayForm+"\n            x      |   f"+(PanelList.selectedIndex + 1)+"(x) "+"\n";
            outputView.setText(text);
            int tableRow = 0;
            outputView.append("----------------------------"+"\n");
            for(double x = xmin; x <= xmax; x = x +0.5)
            { if(x<0) {
                outputView.append(tableRow++ + ")  " + ExpressionSolver.formatNumber(x, decimalPlaces, 1)+ "  |  " +formula.evaluateAt(x).toDisplayString()+"\n");
             }
            else{
                outputView.append(  tableRow++ + ")   " + ExpressionSolver.formatNumber(x, decimalPlaces,1  )+"  |  " +formula.evaluateAt(x).toDisplayString()+"\n");
            }
        }
       calcCount++;
        }
        // In multi-pane mode the output view replaces the exp/log panel.
        if(isMultiInputPane) {
            showResultView();
        }
    }

    /**
     * Sets the function buttons for functions of x.
     */
    public void setFunctionButtons() {
        // Sets up the keys for functions of x: display "f", key labels, enabled states and colours
        // copied from the graph key. It then replaces standalone t with x in the current
        // expression.
        Button derButton = (Button) findViewById(R.id.btDf);
        Button solveButton = (Button) findViewById(R.id.btSolve);
        Button valuesButton = (Button) findViewById(R.id.btValues);
        Button intButton = (Button) findViewById(R.id.btIntegral);
        display.setText("f");
        activeStoButton.setText(R.string.STO);
        derButton.setText(R.string.fDer);
        solveButton.setText(R.string.Solve);
        valuesButton.setText(R.string.fValues);
        intButton.setText(R.string.integral);

        solveButton.setEnabled(true);
        intButton.setEnabled(true);
        intButton.setVisibility(View.VISIBLE);
        valuesButton.setEnabled(true);

        int color = ((TextView) findViewById(R.id.btGraph)).getCurrentTextColor();
        solveButton.setTextColor(color);
        intButton.setTextColor(color);
        valuesButton.setTextColor(color);
        replaceInExpression("t", "x");
    }


    /** Checks if the interval "t = (a, b)" has real end points with a &lt; b.
     *  Every interval is valid when graphMode is 4.
     *
     * @param intervalInput  the interval string  "t =(a, b)"
     * @return  true or false
     */
    public boolean validateInterval(String intervalInput) {
        // graphMode 4 accepts every interval without parsing.
        if (graphMode == 4) {
            return true;
        }
        // Keeps the text after the first "=", such as "(0, 5)".
        intervalInput = intervalInput.substring(intervalInput.indexOf("=") + 1);
        int commaIndex = intervalInput.indexOf(',');
        double xmin = 0;
        try {
            // A missing comma, or one at position 0, means an end point is missing.
            if (commaIndex <= 0) {
                throw new ExpressionException("Interval: An end point missing", "");
            }
            if (!intervalInput.startsWith("(")) {
                throw new ExpressionException("Missing ( before end point", " ");
            }

            // The left end is the text between "(" and the comma; it must be real and contain no
            // variable.
            String leftVal = intervalInput.substring(1, commaIndex);
            ExpressionSolver xval1 = new ExpressionSolver(leftVal);

            if (ExpressionSolver.containsVariable(xval1.innerExpression, "ij")){
                throw new ExpressionException("Left end-point: must be real number.", " ");
            }
            if (ExpressionSolver.containsVariable(xval1.innerExpression, "xyrt\u03b8")){
                throw new ExpressionException("End points can not contain variable", " ");
            }
            xmin = xval1.evaluateFormula();
        } catch (ExpressionException e) {
            errorView.setTextColor(errorColor);
            errorView.setText(R.string.InvalidInterval);
            activeStoButton.setTextColor(Color.RED);
            activeStoButton.setText(R.string.qsMark);

            // errorMessage carries HTML font tags and is shown when "?" is pressed.
            errorMessage = "Interval: left end point: " + e.getMessage() + " </font><font color=red>" + e.detail + "</font>";
            return false;
        }
        String xEndPoint;
        try {
            if (!intervalInput.endsWith(")")) {
                throw new ExpressionException("Missing ) after end point or extra characters after interval", " ");
            }
            // The right end is the text between the comma and the final ")".
            xEndPoint = intervalInput.substring(commaIndex + 1, intervalInput.length() - 1);//  Cut off the trailing ) in intervalInput
            ExpressionSolver xval2 = new ExpressionSolver(xEndPoint);
            if (ExpressionSolver.containsVariable(xval2.innerExpression, "ij")){
                throw new ExpressionException("Right end-point: must be real number.", " ");
            }
            if (ExpressionSolver.containsVariable(xval2.innerExpression, "xyrt\u03b8")){
                throw new ExpressionException("End points can not contain variable", " ");
            }
            // The right end, evaluated at 0, must exceed the left: "(0, 5)" passes and "(5, 0)"
            // fails.
            if (xmin < xval2.evaluateAtXY(0.0)) {
                return true;
            } else {
                throw new ExpressionException("Right end point must be bigger than left end point.", "", "");
            }

        } catch (ExpressionException e) {
            errorView.setTextColor(errorColor);
            errorView.setText(R.string.InvalidInterval);
            activeStoButton.setTextColor(Color.RED);
            activeStoButton.setText(R.string.qsMark);
            errorMessage = "Interval: right end point: " + e.getMessage() + " </font><font color=red>" + e.detail + "</font>";
            return false;
        }
    }

     /**
      * Shows the exp/log and result panels and the left arrow key, and forces multi-pane mode on.
      */
     public void showSolvePanel() {
        showExpLogPanel();
        resultPanel.setVisibility(View.VISIBLE);
        findViewById(R.id.btArrowLeft_x).setVisibility(View.VISIBLE);
        isMultiInputPane = true;
    }

    /**
     * Writes currentValue into the panel result. For expressions containing x, the label is set to
     * STO and the f(0) prefix goes in front. It reads inputEvaluator as the last evaluateInput
     * left it.
     */
    public void showResult() {
         errorView.setText(currentValue);
        String fText="";
        if (ExpressionSolver.containsVariable(inputEvaluator.innerExpression, "x")) {
            // has x as independent variable, such as x^2 +2
             storeLabel = "STO";
            activeStoButton.setText(R.string.STO);
            fText = fLabelHtml + errorView.getText();
            errorView.setText(toSpanned(fText));
         }
     }

    /**
     * Resets the keypad.
     */
    public void resetKeypad() {
        // Returns to the keypad: the field's error popup is cleared, the graph layers and the
        // upgrade button are hidden, and all keypad panels are shown. showExpLogPanel also hides
        // the display and pGraphDer.
        inputField.setError(null);
        errorView.scrollTo(0, 0);  // scroll back to top
        graphCanvasLayout.setVisibility(View.GONE);
        findViewById(R.id.btUpgradeDer).setVisibility(View.GONE);
        blackWhiteFullScreenLayout.setVisibility(View.GONE);  //full screen

        showExpLogPanel();
         findViewById(R.id.pGraphDer).setVisibility(View.GONE );
        findViewById(R.id.pAdv_comma).setVisibility(View.VISIBLE);
        findViewById(R.id.pIx_MainKeys).setVisibility(View.VISIBLE);
        findViewById(R.id.pTrans).setVisibility(View.VISIBLE);
        findViewById(R.id.pExpLog_Abs).setVisibility(View.VISIBLE);
        findViewById(R.id.pTrig).setVisibility(View.VISIBLE);
    }
}
