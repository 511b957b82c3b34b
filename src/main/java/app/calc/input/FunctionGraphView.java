/*
 * Plots up to six expressions at once on the axes that the superclass provides, each as a function
 * of x (in Cartesian or polar form), a parametric curve or a set of points. Text comes in through
 * setExpression or setExpressions, which hand it to parseExpressions: that splits off any
 * "intvl=(a, b)" part, builds an ExpressionSolver in the slot's array and calls applyInterval to
 * turn the interval text into numeric bounds. onDraw then walks the first expressionCount slots
 * and dispatches on graphTypes and the cartesian flag to drawCartesian, drawPolar or inline
 * sampling loops, then writes one label line per slot. For point sets in modes 0 and 3 it also
 * fits a polynomial or least-squares line into slot 0 and reports it in the hosting Calculator's
 * errorView. All the per-slot arrays share one index, and graphTypes must be set before parsing so
 * that solvers, ranges and texts stay in step.
 */
package app.calc.input;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.text.Html;
import android.view.MotionEvent;

import com.syrotec.calculator.graphcalc.Calculator;
import com.syrotec.calculator.graphcalc.R;

import java.util.StringTokenizer;

/**
* Draws Cartesian and polar graphs of functions, parametric curves and point sets.
*/
public class FunctionGraphView extends GraphView {
	/**
	 * onDraw paints the upgrade text only when this flag and benefitsPending are both true and
	 * degree mode is off.
	 */
	public boolean showBenefits = false;
	public boolean benefitsPending = false;
	// 0 = interpolating polynomial, 2 = connected numbered points, 3 = least-squares line, otherwise coordinate labels.
	public static int mode = 1;
	/**
	 * Interval used when a parametric expression is given without one.
	 */
	public static String parametricDefault = "intvl=(0, 2\u03c0)";
	/**
	 * Interval used when a function is given without one while polar coordinates are shown.
	 */
	public static String defaultInterval = "intvl=(0, 2\u03c0)";
	/**
	 * Cleared the first time the interpolation remark is appended, so later draws by this instance
	 * leave it out.
	 */
	public boolean showPolyRemark = true;
	public boolean showCircleRemark = true;
	/**
	 * Last fitted expression from interpolatePolynomial or leastSquaresLine; it is also parsed
	 * into functions[0].
	 */
	public String polyExpression = "";
	/**
	 * Rounded display form of the least-squares line, written by leastSquaresLine and used in slot
	 * 0's point-set label.
	 */
	public String lineExpression = "";
	
	/**
	 * Number of leading slots that are drawn; it also sets how high the first label line sits.
	 */
	public int expressionCount = 1;
	/**
	 * When true, every graph uses colors[0] and labels lose their slot numbers.
	 */
	public boolean useSingleColor = false;
	/**
	 * Relabels f1, f2, f3 (and p1, p2, p3) as f, f', f'' in the labels.
	 */
	public boolean primeNotation = false;	
	/**
	 * Set to the solver being plotted each time drawCartesian or drawPolar runs.
	 */
	public ExpressionSolver currentFunction = new ExpressionSolver("pi");
	/**
	 * Per-slot solvers; a slot keeps its old solver when a new text fails to parse.
	 */
	public ExpressionSolver[] functions = new ExpressionSolver[6];
	public ExpressionSolver[] pointSets = new ExpressionSolver[6];
	public ExpressionSolver[][] parametricFunctions = new ExpressionSolver[6][2];
	/**
	 * Raw texts of the slots; parseExpressions replaces the whole array with the one it receives.
	 */
	public String[] expressionTexts = new String[6];
	/**
	 * currentColor is reset for each slot in onDraw and read by drawBreakMark and drawOpenCircle.
	 */
	public int currentColor = Color.BLUE, colors[] = new int[6];
	/**
	 * A label shows labelIndices[i] + 1, e.g. 3 for slot 2 with the default table.
	 */
	public int[] labelIndices = {0, 1, 2, 3, 4, 5};
	// 1 = function, 2 = parametric curve, 4 = point set.
	public int[] graphTypes = {1, 1, 1, 1, 1, 1, 1, 1};
	/**
	 * Interval text as entered for each slot; onTouchEvent feeds it back to applyInterval when the
	 * coordinates toggle.
	 */
	public String[] intervalTexts = new String[6];
	/**
	 * Label form of each parametric interval, after ∞ substitution and any 12π cap.
	 */
	public String[] parametricIntervals = new String[6];	
	/**
	 * Label form of each polar function interval, built like parametricIntervals.
	 */
	public String[] functionIntervals = new String[6];
	/**
	 * Numeric bounds of x for Cartesian functions; point-set fits set them to ±infinity.
	 */
	public double[][] intervals = new double[6][2];
	/**
	 * Bounds of t for parametric curves; the width is capped at 12π.
	 */
	public double[][] parametricRange = new double[6][2];
	/**
	 * Bounds of θ for polar functions; the width is capped at 12π.
	 */
	public double[][] polarRange = new double[6][2];
	/**
	 * Display form of the last interpolating polynomial, prefixed with a space.
	 */
	public StringBuilder polynomialText;
	/**
	 * Counts undefined samples across drawCartesian calls, so the tick rhythm carries on from one
	 * gap to the next.
	 */
	public int tickCount;
	public Paint graphPaint = new Paint();	// expression labels, timing and "DEG" text

	/**
	* Calls the constructor of the super class (GraphView) and then initializes some variables.
	* 
	* @param context The application environment.
	*/
	public FunctionGraphView(Context context) {
		// The superclass must be built first, because the loop below reads its palette.
		super(context);

		// Gives each of the six slots a parsable expression, a color and ranges, so no draw or
		// toggle meets a null entry before real input arrives.
		for (int i = 0; i < 6; i++) {
			// A different color for each function.
			colors[i] = palette[i % 6];
			// Cartesian functions.
			functions[i] = new ExpressionSolver((i + 1) + "");
			// Parametric functions.
			parametricFunctions[i][0] = new ExpressionSolver((i + 1) + "");
			// The y component starts as a different constant from the x component.
			parametricFunctions[i][1] = new ExpressionSolver((i + 2) + "");
			// Point sets.
			pointSets[i] = new ExpressionSolver("1+2");

			expressionTexts[i] = "1";
			intervals[i][0] = i + 1;
			intervals[i][1] = i + 2;
			parametricRange[i][0] = i + 1;
			parametricRange[i][1] = i + 1 + 2 * Math.PI;
			polarRange[i][0] = 0;
			polarRange[i][1] = 1;
			// Doubles are concatenated, so slot 0 gets "(1.0, 2.0)".
			intervalTexts[i] = ("(" + intervals[i][0] + ", " + intervals[i][1] + ")");
			functionIntervals[i] = "";
		}

		// Parses "0" into slot 0 with the interval "(0,0)", so intervals[0] becomes [0, 0] and
		// expressionCount becomes 1.
		setExpression("0 intvl=(0,0)");		
	}

	/**
	* Parses the interval part ("intvl=(a, b)") of an expression and stores its bounds.
	* 
	* @param intervalString The interval text as entered by the user; "" if it was left blank.
	* @param expressionNumber The number of the expression.
	*/
	public void applyInterval(String intervalString, int expressionNumber) {
		// Ends up as the text whose bounds are parsed: the input itself or a default chosen by
		// graph type and coordinate system.
		String intervalText;

		// Stored verbatim, even when blank, so a later toggle can pick the default for the new
		// coordinate system.
		intervalTexts[expressionNumber] = intervalString;
		// A blank interval gets a default one.
		if (intervalString.trim().equals("")) {
			// A blank function interval covers the whole line in Cartesian mode and takes
			// defaultInterval in polar mode.
			if (graphTypes[expressionNumber] == 1) {
				if ((cartesian == true)) {
					intervalText = "intvl=(-\u221e, \u221e)";
				} else {
					intervalText = defaultInterval;
				}
			} else if ((graphTypes[expressionNumber] == 2)) {
				intervalText = parametricDefault;
			} else {
				intervalText = intervalString;
			}
		} else { 
			intervalText = intervalString;
		}

		// For parametric curves, "(-∞, ∞)" becomes "(0, 2π)" before it is evaluated and shown.
		if (graphTypes[expressionNumber] == 2) {
			// Parametric function? 
			intervalText = ExpressionSolver.substituteAll(ExpressionSolver.substituteAll(intervalText, "-\u221e", "0"), "\u221e", "2\u03c0");
			parametricIntervals[expressionNumber] = intervalText;
		} else {
			// Polar function intervals get the same substitution; Cartesian interval text is
			// passed on unchanged.
			if (cartesian == false ) {
				intervalText = ExpressionSolver.substituteAll(ExpressionSolver.substituteAll(intervalText, "-\u221e", "0"), "\u221e", "2\u03c0");
				functionIntervals[expressionNumber] = intervalText;
			}
		} 

		// Extract the bounds.
		String boundsText = intervalText.substring(intervalText.indexOf("("));
		// The start bound lies between "(" and this comma; the end bound lies between it and the
		// last character, which is dropped as the closing parenthesis.
		int commaPos = boundsText.indexOf(',');
		// Start.
		ExpressionSolver startSolver = new ExpressionSolver(boundsText.substring(1, commaPos));		
		// The start is copied into all three range tables whatever the type, so switching
		// coordinates finds consistent bounds.
		intervals[expressionNumber][0] = startSolver.evaluateFormula();
		polarRange[expressionNumber][0] = intervals[expressionNumber][0];
		parametricRange[expressionNumber][0] = intervals[expressionNumber][0];
		// End.
		ExpressionSolver endSolver = new ExpressionSolver(boundsText.substring(commaPos + 1, boundsText.length() - 1));		
		intervals[expressionNumber][1] = endSolver.evaluateFormula();
		polarRange[expressionNumber][1] = intervals[expressionNumber][1];
		parametricRange[expressionNumber][1] = intervals[expressionNumber][1];
		// Interval text shown when the range is capped at 12\u03c0.
		boundsText = boundsText.substring(0, boundsText.indexOf(",") + 2)
			+ boundsText.substring(1, boundsText.indexOf(","))
			+ "+12\u03c0)";

		// boundsText now holds the capped label, e.g. "(1, 50)" becomes "(1, " + "1" + "+12π)",
		// which is "(1, 1+12π)".
		if (graphTypes[expressionNumber] == 2) {
			// The parametric range is limited to 12\u03c0.
			if (parametricRange[expressionNumber][1] - parametricRange[expressionNumber][0] > 12 * Math.PI) {
				// A width over 12π (about 37.70) is cut, e.g. (0, 100) becomes (0, 37.70).
				parametricRange[expressionNumber][1] = parametricRange[expressionNumber][0] + 12 * Math.PI;
				// With a zero start the label reads "(0, 12π)" instead of "(0, 0+12π)".
				if (parametricRange[expressionNumber][0] == 0) {
					boundsText = boundsText.substring(0, boundsText.indexOf(",") + 2) + (12)
						+ "\u03c0)";
				}
				// The label is replaced only when the range was capped; otherwise the substituted
				// text set above stays.
				parametricIntervals[expressionNumber] = boundsText;
			}
		} else {
			// Cartesian intervals are never capped; only polar functions are.
			if (cartesian == false) {			  
				// The polar range is limited to 12\u03c0.
				if (polarRange[expressionNumber][1] - polarRange[expressionNumber][0] > 12 * Math.PI) {
					polarRange[expressionNumber][1] = polarRange[expressionNumber][0] + 12 * Math.PI;
					if (polarRange[expressionNumber][0] == 0) {
						boundsText = boundsText.substring(0, boundsText.indexOf(",") + 2) + (12)
							+ "\u03c0)";
					}
					functionIntervals[expressionNumber] = boundsText;
				}				       
			}
		}    
	}

	/**
	* Parses all the expressions at a time.
	* 
	* @param expressions Array of the expressions to be parsed.
	* @param newExpressionCount Number of expressions.
	*/
	public void parseExpressions(String[] expressions, int newExpressionCount) {
		// The caller's array itself is kept, so later changes to it show up in the labels.
		expressionTexts = expressions;
		expressionCount = newExpressionCount;
		// Only the first newExpressionCount slots are parsed; graphTypes must already hold the
		// type of each slot.
		for (int k = 0; k < newExpressionCount; k++) {
			String expr = expressions[k];
			// Cartesian function?
			if (graphTypes[k] == 1) {
				int intervalIndex = expr.indexOf("intvl=(");
				String intervalString = "";
				if (intervalIndex >= 0) {
					// "intvl" is defined.
					intervalString = expr.substring(intervalIndex + 7 - 1).trim();
					expr = expr.substring(0, intervalIndex).trim();
				}
				try {
					functions[k] = new ExpressionSolver(expr);
				}
				catch (ExpressionException exc) {
					// On a parse error the slot keeps its previous solver and bounds, and the loop
					// moves on to the next slot.
					continue;
				}
				// With no intvl part, the empty string makes applyInterval choose a default.
				applyInterval(intervalString, k);
			} else if (graphTypes[k] == 2) {
				// Parametric function?
				int intervalIndex = expr.indexOf("intvl=(");
				String intervalString = "";
				if (intervalIndex >= 0) {
					// "intvl" is defined.
					intervalString = expr.substring(intervalIndex + 7 - 1).trim();
					expr = expr.substring(0, intervalIndex).trim();
				}
				// The two components are separated by a comma; without one there is no curve.
				if (expr.indexOf(",") < 0) {
					continue;
				}
				// Split at the first comma, so "cos t, sin t" gives "cos t" and " sin t"; the x
				// part cannot contain a comma.
				String exprX = expr.substring(0, expr.indexOf(","));
				String exprY = expr.substring(expr.indexOf(",") + 1);
				try {
					parametricFunctions[k][0] = new ExpressionSolver(exprX);
					parametricFunctions[k][1] = new ExpressionSolver(exprY);
				}
				catch (ExpressionException exc) {
					continue;
				}
				applyInterval(intervalString, k);
			} else if (graphTypes[k] == 4) {
				if (expr.contains("intvl=")) {
					expr = expr.substring(0, expr.indexOf("intvl="));
				}
				// The point text goes into the slot's existing solver; its displayForm is what
				// onDraw tokenizes.
				pointSets[k].parseExpression(expr);
				// Each point is "x,y": a set with a point that lacks its comma is not drawn.
				for (String point : pointSets[k].displayForm.split("[; ]")) {
					// Type 0 matches no case in onDraw, so the slot is neither drawn nor labeled
					// until the caller sets its type again.
					if (!point.isEmpty() && !point.contains(",")) graphTypes[k] = 0;
				}
			}
		}
	}

	/**
	* Draws the graphs and their labels.
	* 
	* @param canvas The Canvas on which to draw.
	*/
	@Override
	public void onDraw(Canvas canvas) {
		// The superclass draws first, so the graphs and labels paint over its output.
		super.onDraw(canvas);

		// Each slot is drawn and then labeled before the next one starts.
		for (int i = 0; i < expressionCount; i++) {
			currentColor = colors[i];
			if (useSingleColor == true) {
				currentColor = colors[0];
			}
			// graphPaint carries the slot color into the label drawn after the graph.
			graphPaint.setColor(currentColor);

			// While dragging, a larger step and a density of at most 30 mean fewer samples per
			// unit of the parameter.
			if (dragging) {
				// Both sampling values are set again for every slot, so a drag that ends restores
				// full detail on the next draw.
				sampleStep = baseSampleStep + 8;
				sampleDensity = Math.min(baseSampleDensity, 30);
			} else {
				sampleStep = baseSampleStep;
				sampleDensity = baseSampleDensity;
			}

			// cartesian is toggled by onTouchEvent, which also recomputes the ranges for the new
			// system.
			if (cartesian == true) {
				// Cartesian coordinates.
				switch (graphTypes[i]) {
				case 1:
					drawCartesian(canvas, i);
					break;

				case 2: {
						Paint plotPaint = new Paint();
						plotPaint.setColor(currentColor);
						ExpressionSolver xOfT = parametricFunctions[i][0];
						ExpressionSolver yOfT = parametricFunctions[i][1];						
						double startT = parametricRange[i][0];
						double endT = parametricRange[i][1];
						// p(t)=(x,y)
						double x = xOfT.evaluateAtT(startT) * xAxis.scale;
						double y = yOfT.evaluateAtT(startT) * yAxis.scale;
						int prevX = (int) Math.round(x);
						int prevY = (int) Math.round(y);
						// An undefined start sets skipped, so no segment is drawn from a NaN
						// point.
						boolean skipped = Double.isNaN(x) || Double.isNaN(y);
						// The parameter advances sampleStep / sampleDensity per segment. Over a
						// range of 2π with a density of 30 and a step of 10, pk stops at 180,
						// giving 18 segments.
						for (int pk = sampleStep; pk <= (endT - startT) * sampleDensity; pk += sampleStep) {
							// pk is an integer counter; the parameter is pk / sampleDensity +
							// startT, e.g. pk 10 with density 30 gives startT + 0.333.
							double xAtT = xOfT.evaluateAtT((double) pk / sampleDensity + startT);
							double yAtT = yOfT.evaluateAtT((double) pk / sampleDensity + startT);							
							int pixelX = clampY(xAxis.scale * xAtT);
							int pixelY = clampY(yAxis.scale * yAtT);
							// At an undefined sample the position still advances, but skipped
							// keeps the next valid sample from joining to it.
							if (Double.isNaN(xAtT) || Double.isNaN(yAtT)) {
								// Undefined point: the curve is interrupted here.
								prevX = pixelX;
								prevY = pixelY;
								skipped = true;
								continue;
							}
							if (skipped == false) {
								drawThickLine(canvas, prevX, prevY, pixelX, pixelY, plotPaint);
								drawThickLine(canvas, prevX, prevY, pixelX, pixelY, plotPaint);
							}
							skipped = false;
							prevX = pixelX;
							prevY = pixelY;
						}
					}
					break;

				case 4: {
						Paint plotPaint = new Paint();
						plotPaint.setColor(currentColor);
						// Points are split at ";" and spaces, so "1,2;3,4" gives the tokens "1,2"
						// and "3,4".
						StringTokenizer tokenizer = new StringTokenizer(pointSets[i].displayForm, "; ");
						StringBuilder sb = new StringBuilder();
						// Room for 32 points; only columns 0 and 1 are used.
						double dataSet[][] = new double[32][33];
						double parameterValueX, parameterValueY, firstX, firstY, prevPointX, prevPointY;
						// One solver is reused: each parseExpression call replaces its content
						// with the next coordinate.
						ExpressionSolver expr = new ExpressionSolver("1");
						plotPaint.setTextSize(getResources().getDimension(R.dimen.textSize_axisLabel) - 2);
						// First point.
						if (tokenizer.hasMoreTokens()) {
							String subExpression = tokenizer.nextToken();
							sb.setLength(0);
							sb.append(subExpression);
							// Each token is split at its first comma into an x text and a y text,
							// and each is evaluated with evaluateAtXY(1.0).
							int commaIndex = sb.toString().indexOf(",");
							expr.parseExpression(sb.toString().substring(0, commaIndex));
							firstX = expr.evaluateAtXY(1.0);
							expr.parseExpression(sb.toString().substring(commaIndex + 1));
							firstY = expr.evaluateAtXY(1.0);
							dataSet[0][0] = firstX;
							dataSet[0][1] = firstY;
							// Labels use the values passed through roundTo with 2, while dots and
							// fits use the unrounded values.
							double roundedX = ExpressionSolver.roundTo(firstX, 2);
							double roundedY = ExpressionSolver.roundTo(firstY, 2);
							// Dot radius is scale * 4 rounded, e.g. 8 px at scale 2.
							drawDot(canvas, xAxis.scale * firstX, firstY * yAxis.scale, (int) (scale * 4 + 0.5), plotPaint);
							if (mode == 2) {
								// Text is placed at the negated math y, offset 5 px right of and
								// above the dot.
								canvas.drawText("1", (float) (xAxis.scale * firstX + 5.0), (float) (-firstY * yAxis.scale - 5.0), plotPaint);
							} else {
								canvas.drawText("(" + roundedX + ", " + roundedY + ")", (float) (xAxis.scale * firstX + 5.0),
										(float) (-firstY * yAxis.scale - 5.0), plotPaint);
							}
						} else {
							// With no tokens, the first point is taken as the origin, and nothing
							// has been drawn.
							firstY = 0;
							firstX = 0;
						}
						// prevPointX and prevPointY hold the previous point, which mode 2 connects to the next
						// one.
						prevPointY = firstY;
						prevPointX = firstX;
						// Other points.
						int count = 1;
						// count is the number of points stored so far and is also the row index
						// for the next one.
						while (tokenizer.hasMoreTokens()) {
							String subExpression = tokenizer.nextToken();
							sb.setLength(0);
							sb.append(subExpression);
							int commaIndex = sb.toString().indexOf(",");
							expr.parseExpression(sb.toString().substring(0, commaIndex));
							parameterValueX = expr.evaluateAtXY(1.0);
							expr.parseExpression(sb.toString().substring(commaIndex + 1));
							parameterValueY = expr.evaluateAtXY(1.0);
							dataSet[count][0] = parameterValueX;
							dataSet[count][1] = parameterValueY;
							double roundedX = ExpressionSolver.roundTo(parameterValueX, 2);
							double roundedY = ExpressionSolver.roundTo(parameterValueY, 2);
							drawDot(canvas, xAxis.scale * parameterValueX, yAxis.scale * parameterValueY, (int) (scale * 4 + 0.5), plotPaint);
							if (mode == 2) {
								// Connect to the previous point and number this one.
								canvas.drawLine((float) (prevPointX * xAxis.scale), (float) (-prevPointY * yAxis.scale),
										(float) (xAxis.scale * parameterValueX), (float) (yAxis.scale * -parameterValueY), plotPaint);
								// Points before the last are numbered count + 1, e.g. the third
								// point reads "3".
								if (tokenizer.hasMoreTokens()) {
									canvas.drawText("" + (count + 1), (float) (xAxis.scale * parameterValueX + 5.0),
											(float) (yAxis.scale * -parameterValueY - 5.0), plotPaint);
								} else if (parameterValueX != firstX || parameterValueY != firstY) {
									// The last point is numbered unless it coincides with the first one.
									canvas.drawText("" + (count + 1), (float) (xAxis.scale * parameterValueX + 5.0),
											(float) (yAxis.scale * -parameterValueY - 5.0), plotPaint);
								}
							} else {
								canvas.drawText("(" + roundedX + ", " + roundedY + ")", (float) (xAxis.scale * parameterValueX + 5.0),
										(float) (-parameterValueY * yAxis.scale - 5.0), plotPaint);
							}
							count++;
							prevPointY = parameterValueY;
							prevPointX = parameterValueX;
						}

						// The fit replaces slot 0's function and interval, so the label pass reads
						// the new data.
						if (mode == 0) {
							// Interpolating polynomial through the points.
							polyExpression = interpolatePolynomial(dataSet, count);                                                        
							functions[0] = new ExpressionSolver(polyExpression);
							intervalTexts[0] = "intvl=(-\u221e, \u221e)";                        
							intervals[0][0] = Double.NEGATIVE_INFINITY;
							intervals[0][1] = Double.POSITIVE_INFINITY;
							drawCartesian(canvas, i);
							// Rewrites slot 0's point-set label to show the polynomial.
							pointSets[0].originalExpression = "//P(x) = " + polynomialText + "  _[intrpl-polyn]";                            

							// Only a Calculator context gets the report; any other context leaves
							// the switch case, and the label is still drawn.
							Calculator calc;
							try {
								calc = (Calculator) this.getContext();
							} catch (ClassCastException exc) {
								break;
							}
							String remark = "";
							// The remark is added at most once per instance.
							if (showPolyRemark == true) {                            
								showPolyRemark = false;
								remark = "<font color=#880000><br /><br />Remark: If you get a straight line without passing " +
									" through all the points, that might be because two points have the same first coordinates and there is no polynomial (function) containing all the points.</font> This message is shown only once a session.</html>";
							}
							calc.errorView.setTextColor(Calculator.activeTextColor);
							calc.errorView.setText(Html.fromHtml("<html><font color=#008800>P(x) =</font> " + polyExpression + remark));
						} else if (mode == 3) {
							// Least-squares line through the points.
							polyExpression = leastSquaresLine(dataSet, count);
							functions[0] = new ExpressionSolver(polyExpression);
							intervalTexts[0] = "intvl=(-\u221e, \u221e)";      
							intervals[0][0] = Double.NEGATIVE_INFINITY;
							intervals[0][1] = Double.POSITIVE_INFINITY;
							drawCartesian(canvas, i);                                                                                                

							// The label uses the rounded lineExpression, while the plotted
							// function uses the full-precision string.
							pointSets[0].originalExpression = "//L(x) = " + lineExpression + " _[least-square line]";
							Calculator calc2;
							try {
								calc2 = (Calculator) this.getContext();
							} catch (ClassCastException exc) {
								break;
							}
							calc2.errorView.setTextColor(Calculator.activeTextColor);                            
							calc2.errorView.setText(Html.fromHtml("<html><font color=#00aa00>L(x) =</font> " + polyExpression));                            
                        }                    
					}
					break;
				}
			} else {
				// Polar coordinates.
				switch (graphTypes[i]) {
				case 1:
					drawPolar(canvas, i);
					break;
				// The first component is added to the axis angle and the second one is scaled as a
				// radius.
				case 2: {
						Paint plotPaint = new Paint();
						plotPaint.setColor(currentColor);
						double baseAngle = polarAxis.angle;
						ExpressionSolver xOfT = parametricFunctions[i][0];
						ExpressionSolver yOfT = parametricFunctions[i][1];
						// The first component is the angle, the second one the radius.
						double startT = parametricRange[i][0];
						double endT = parametricRange[i][1];
						// Bounds at or beyond ±32768 are replaced: the start by 0 and the end by
						// 2.0.
						if (startT <= -32768) {
							startT = 0;
						}
						if (endT >= +32767) {
							endT = 2.0;
						}
						double parameterValueX = xOfT.evaluateAtT(startT) + baseAngle;
						// polarAxis.angle is turned for every sample, because toScreen(r, 0) takes
						// its direction from it; it is restored after the loop.
						polarAxis.angle = parameterValueX;
						double parameterValueY = yOfT.evaluateAtT(startT) * polarAxis.scale;
						Point sp1 = toScreen((int) Math.round(parameterValueY), 0);
						boolean skipped = Double.isNaN(parameterValueX) || Double.isNaN(parameterValueY);
						Point sp2;
						for (int pk = sampleStep; pk <= (endT - startT) * sampleDensity; pk += sampleStep) {
							parameterValueY = yOfT.evaluateAtT((double) pk / sampleDensity + startT);
							parameterValueX = xOfT.evaluateAtT((double) pk / sampleDensity + startT) + baseAngle;
							int radiusPx = (int) Math.round(polarAxis.scale * parameterValueY);
							polarAxis.angle = parameterValueX;
							sp2 = toScreen(radiusPx, 0);
							// Undefined point: the curve is interrupted here.
							if (Double.isNaN(parameterValueX) || Double.isNaN(parameterValueY)) {
								skipped = true;
								sp1 = sp2;
								continue;
							}
							if (skipped == false) {
								drawSegment(canvas, sp1, sp2, plotPaint);
								drawSegment(canvas, sp1, sp2, plotPaint);
							}
							skipped = false;
							sp1 = sp2;
						}
						// Restores the axis angle so later slots and the superclass see the
						// original rotation.
						polarAxis.angle = baseAngle;
					}
					break;
				case 4: {
						Paint plotPaint = new Paint();
						plotPaint.setColor(currentColor);
						// Only ";" separates polar points, unlike the Cartesian case, which also
						// splits at spaces.
						StringTokenizer tokenizer = new StringTokenizer(pointSets[i].displayForm, ";");
						StringBuilder sb = new StringBuilder();
						double data[][] = new double[32][33];
						Point sp2 = new Point(0, 0);
						// The base axis angle is saved; each point turns the axis to theta plus
						// its own angle and then puts it back.
						double theta = polarAxis.angle;
						ExpressionSolver expr = new ExpressionSolver("1");
						plotPaint.setTextSize(getResources().getDimension(R.dimen.textSize_axisLabel) - 2);
						// Each point is (angle, radius).
						double firstTheta, firstRadius;
						if (tokenizer.hasMoreTokens()) {
							String subExpression = tokenizer.nextToken();
							sb.setLength(0);
							sb.append(subExpression);
							int commaIndex = sb.toString().indexOf(",");
							expr.parseExpression(sb.toString().substring(0, commaIndex));
							// Polar coordinates are rounded before they are drawn and fitted.
							firstTheta = ExpressionSolver.roundTo(expr.evaluateAtXY(1.0), 2);
							expr.parseExpression(sb.toString().substring(commaIndex + 1));
							firstRadius = ExpressionSolver.roundTo(expr.evaluateAtXY(1.0), 2);
							polarAxis.angle = theta + firstTheta;
							sp2 = toScreen((int) Math.round(polarAxis.scale * firstRadius), 0);
							data[0][0] = firstTheta;
							data[0][1] = firstRadius;
							drawDot(canvas, sp2.x, sp2.y, (int) (scale * 4 + 0.5), plotPaint);
							if (mode == 2) {
								// toScreen yields a math-oriented point, so its y is negated for
								// drawText.
								canvas.drawText("1", sp2.x + 5, -sp2.y - 5, plotPaint);
							} else {
								canvas.drawText("(" + firstTheta + ", " + firstRadius + ")", sp2.x + 5, -sp2.y - 5, plotPaint);
							}
							polarAxis.angle = theta;
						} else {
							firstTheta = 0;
							firstRadius = 0;
						}
						// Other points.
						int count = 1;
						while (tokenizer.hasMoreTokens()) {
							String subExpression = tokenizer.nextToken();
							sb.setLength(0);
							sb.append(subExpression);
							int commaIndex = sb.toString().indexOf(",");
							expr.parseExpression(sb.toString().substring(0, commaIndex));
							double pointTheta = ExpressionSolver.roundTo(expr.evaluateAtXY(1.0), 2);
							expr.parseExpression(sb.toString().substring(commaIndex + 1));
							double pointRadius = ExpressionSolver.roundTo(expr.evaluateAtXY(1.0), 2);
							data[count][0] = pointTheta;
							data[count][1] = pointRadius;
							polarAxis.angle = theta + pointTheta;
							Point sp3 = toScreen((int) Math.round(polarAxis.scale * pointRadius), 0);
							drawDot(canvas, sp3.x, sp3.y, (int) (scale * 4 + 0.5), plotPaint);
							if (mode == 2) {
								// Connect to the previous point and number this one.
								canvas.drawLine(sp2.x, -sp2.y, sp3.x, -sp3.y, plotPaint);
								if (tokenizer.hasMoreTokens()) {
									canvas.drawText("" + (count + 1), sp3.x + 5, -sp3.y - 5, plotPaint);
								} else if (pointTheta != firstTheta || pointRadius != firstRadius) {
									// The last point is numbered unless it coincides with the first one.
									canvas.drawText("" + (count + 1), sp3.x + 5, -sp3.y - 5, plotPaint);
								}
							} else {
								canvas.drawText("(" + pointTheta + "," + pointRadius + ")", sp3.x + 5, -sp3.y - 5, plotPaint);
							}
							count++;
							polarAxis.angle = theta;
							sp2 = sp3;
						}
						// Fits the radius as a polynomial in the angle and plots it over -2π to 2π
						// in slot 0.
						if (mode == 0) {
							// Interpolating polynomial through the points.
							polyExpression = interpolatePolynomial(data, count);
							functions[0] = new ExpressionSolver(polyExpression);
							intervalTexts[0] = "  intvl=(-2\u03c0, 2\u03c0)";
							polarRange[0][0] = -2 * Math.PI;
							polarRange[0][1] = 2 * Math.PI;
							drawPolar(canvas, i);
							// The display form swaps x for θ, e.g. " 2x" becomes " 2θ".
							String px = polynomialText + "";
							px = ExpressionSolver.substituteAll(px, "x", "\u03b8");
							pointSets[0].originalExpression = "//P(\u03b8) = " + px + "  _[intrpl-polyn]";
							Calculator root;
							try {
								root = (Calculator) this.getContext();
							} catch (ClassCastException exc) {
								break;
							}
							String remark = "";
							if (showCircleRemark == true) {                                
								showCircleRemark = false;
								remark = "<font color=yellow><br /><br />Remark: If you get a circle without passing "
									+ " through all the points, that's because two points have the same first coordinates and there is no polynomial (function) containing all the points.</font> This message "
									+ "is shown " + "only once a session.</html>";
							}
							root.errorView.setTextColor(Calculator.activeTextColor);                            
							root.errorView.setText(Html.fromHtml("<html><font color=green>P(x) =</font> " + polyExpression + intervalTexts[0] + remark));                           
						} else if (mode == 3) {
							// Least-squares line through the points.
							polyExpression = leastSquaresLine(data, count);
							functions[0] = new ExpressionSolver(polyExpression);
							intervalTexts[0] = "  intvl=(-2\u03c0, 2\u03c0)";
							polarRange[0][0] = -2 * Math.PI;
							polarRange[0][1] = 2 * Math.PI;
							drawPolar(canvas, i);
							Calculator root2;
							try {
								root2 = (Calculator) this.getContext();
							} catch (ClassCastException exc) {
								break;
							}                          
							root2.errorView.setTextColor(Calculator.activeTextColor);
							root2.errorView.setText("L(x) = " + polyExpression + intervalTexts[0]);                            
							root2.errorView.setText(Html.fromHtml("<html><font color=green>L(x) =</font> "+ polyExpression + intervalTexts[0]));
                        }                        
                    }
					break;
				}
			}

			// Label text scales with the view, e.g. 32 px at scale 2.
			graphPaint.setTextSize(scale * 16);
			// Label of each expression, drawn at the bottom of the view.
			String functionString = "   intvl=" + intervalTexts[i];
			// Line spacing, e.g. 36 px at scale 2.
			int lineSeparation = (int) (scale * 18 + 0.5); // In pixels.

			String funcText;
			switch (graphTypes[i]) {
			// Function label: the expression as entered, cleaned by simplifyMultiplication,
			// followed by its interval text.
			case 1:
				funcText = "f(x) = " + this.functions[i].originalExpression;
				if (cartesian == false) {
					// Polar labels show θ and take the polar interval text.
					funcText = ExpressionSolver.replaceXWithTheta(funcText);
					functionString = "   intvl=" + functionIntervals[i];
				}
				funcText = ExpressionSolver.simplifyMultiplication(funcText) + functionString;
				if (useSingleColor == false) {
					// "f(" becomes "f2(" for a slot whose label index is 1.
					funcText = ExpressionSolver.substituteAll(funcText, "f(", "f" + (labelIndices[i] + 1) + "(");
					if (primeNotation == true) {
						// f1 is replaced first, then f2 and f3, giving f, f' and f''.
						funcText = ExpressionSolver.substituteAll(ExpressionSolver.substituteAll(ExpressionSolver.substituteAll(funcText, "f1", "f"), "f2", "f'"), "f3", "f''");
					}
				}
				// The canvas origin is the view center, so -centerX is the left edge. With
				// viewHeight 800, centerY 400, scale 1 and three slots, slot 0 sits at y = 10 +
				// 400 - 54 = 356 and slot 2 at 392.
				canvas.drawText(funcText, -centerX + 5 * scale, 10 * scale + (viewHeight - centerY) - (expressionCount - i) * lineSeparation, graphPaint);
				break;
			case 2:
				funcText = "p(t) = (" + this.parametricFunctions[i][0].displayForm + ", " + this.parametricFunctions[i][1].displayForm + ")";
				functionString = "   intvl=" + parametricIntervals[i];
				funcText = ExpressionSolver.simplifyMultiplication(funcText) + functionString;
				// A space is added after each comma, e.g. "(cos t,sin t)" becomes "(cos t, sin
				// t)".
				funcText = ExpressionSolver.substituteAll(funcText, ",", ", ");
				if (useSingleColor == false) {
					funcText = ExpressionSolver.substituteAll(funcText, "p(", "p" + (labelIndices[i] + 1) + "(");
					if (primeNotation == true) {
						funcText = ExpressionSolver.substituteAll(ExpressionSolver.substituteAll(ExpressionSolver.substituteAll(funcText, "p1", "p"), "p2", "p'"), "p3", "p''");
					}
				}
				canvas.drawText(funcText, -centerX + 5 * scale, 10 * scale + (viewHeight - centerY) - (expressionCount - i) * lineSeparation, graphPaint);
				break;
			case 4:
				funcText = "Pts" + " :     " + pointSets[i].originalExpression;
				funcText = ExpressionSolver.simplifyMultiplication(funcText);
				if (useSingleColor == false) {
					// "Pts" becomes "Pts_2" for label index 1.
					funcText = ExpressionSolver.replaceOccurrences(funcText, "Pts", "Pts_" + (labelIndices[i] + 1), -1, false);
				}
				canvas.drawText(funcText, -centerX + 5 * scale, 10 * scale + (viewHeight - centerY) - (expressionCount - i) * lineSeparation, graphPaint);
				break;
			}
		}
		graphPaint.setColor(axisColor);
		graphPaint.setTextSize(scale * 12);
		// Elapsed time, formatted by formatDecimal with 2 and followed by "s", sits in the
		// bottom-right corner.
		String processingTime = ExpressionSolver.formatDecimal(Calculator.elapsedSeconds, 2) + "s";                        
		canvas.drawText(processingTime, viewWidth - centerX - 32 * scale, -centerY + viewHeight - 5 * scale, graphPaint);
		
		// Benefits of upgrading.
		if (showBenefits && benefitsPending && (ExpressionSolver.useDegrees == false)) {
			// The text block starts 250 px above the bottom and its lines sit 30 px apart.
			int y = viewHeight - 250;
			graphPaint.setStyle(Paint.Style.STROKE);
			graphPaint.setColor(palette[0]);
			graphPaint.setTextSize(scale * 22);
			canvas.drawText("Benefits of upgrade:", 5, y, graphPaint);
			graphPaint.setColor(palette[1]);
			graphPaint.setTextSize(scale * 20);
			canvas.drawText("Graph multiple functions, Parametric equations ", 15, y + 30, graphPaint);
			canvas.drawText("and points on the same Cartesian or polar", 25, y + 60, graphPaint);
			canvas.drawText("coordinate system.", 25, y + 90, graphPaint);
			canvas.drawText("Solve f(x) = 0 to find x-intercepts.", 15, y + 120, graphPaint);
			canvas.drawText("Find intersections of 2 functions", 15, y + 150, graphPaint);
			canvas.drawText("Find and graph interpolating polynomial, least-squares line,...", 15, y + 180, graphPaint);
			canvas.drawText("No ads.", 15, y + 210, graphPaint);
			canvas.drawText("And more...", 15, y + 240, graphPaint);
			
			canvas.translate(centerX, centerY);
		}
		
		// "DEG" board.
		if (ExpressionSolver.useDegrees == true) {
			// Moves the origin back to the top-left corner, so the DEG position is in plain view
			// pixels.
			canvas.translate(-centerX, -centerY);
			graphPaint.setColor(Color.rgb(255, 126, 0));
			graphPaint.setTextSize(scale * 18);
			graphPaint.setTextSkewX(-0.3f);
			graphPaint.setStyle(Paint.Style.STROKE);
			canvas.drawText("DEG", (viewWidth / 2f) + (int) (40 * scale + 0.5), labelMargin + (int) (-2 * scale + 0.5), graphPaint);
		}
	}

	/**
	* Toggles between Cartesian and polar coordinates when the toggle button is touched.
	* 
	* @param event The touch event.
	* 
	* @return false if the toggle button was touched; otherwise the result of the super class.
	*/
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// performClick runs for every touch event, so registered click handling sees each one.
		this.performClick();

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			// The toggle fires only on a press inside toggleButton while polar mode is offered.
			if ((showPolar == true) && (toggleButton.contains(x, y) == true)) {
				cartesian = !cartesian;
				// Ranges and defaults depend on the coordinate system, e.g. a blank function
				// interval is (-∞, ∞) in Cartesian mode but defaultInterval in polar mode, so each
				// slot is recomputed.
				for (int i = 0; i < expressionCount; i++) {
					applyInterval(intervalTexts[i], i);
				}
				this.invalidate();
				// Returning false on ACTION_DOWN means Android sends no further events of that
				// gesture to this view.
				return false;
			}
		}

		return super.onTouchEvent(event);
	}
	      
	@Override
	public boolean performClick() {
		return super.performClick();
	}

	/**
	* Sets a single expression to be graphed.
	* 
	* @param expr The expression to be parsed.
	*/
	public void setExpression(String expr)
	{
		// parseExpressions sets the count to 1 again from the array length; labelIndices[0] makes
		// the label read f1.
		expressionCount = 1;
		labelIndices[0] = 0;
		String[] expressions = {expr};
		setExpressions(expressions);
	}

	/**
	* Sets the expressions to be graphed and parses them.
	* 
	* @param expressions Array of expressions, usually given in the input screen.
	*/
	public void setExpressions(String[] expressions) {
		// The array length becomes expressionCount.
		this.parseExpressions(expressions, expressions.length);
	}

	/**
	* Draws a dashed vertical line at the given x position.
	*/
	public void drawBreakMark(Canvas canvas, int x) {
		Paint plotPaint = new Paint();
		plotPaint.setColor(currentColor);
		// 10 px dashes every 20 px from -viewHeight to viewHeight, the first running from
		// -viewHeight + 5 to -viewHeight + 15.
		for (int pk = -viewHeight; pk <= viewHeight; pk = pk + 20) {
			drawPlainLine(canvas, x, pk + 5, x, pk + 5 + 10, plotPaint);
		}
	}

	/**
	 * Plots functions[indx] over its interval, clipped to the visible x range in pixels, one
	 * segment per sampleStep pixels, and marks holes, undefined stretches and jumps.
	 */
	public void drawCartesian(Canvas canvas, int indx) {
		ExpressionSolver f1 = functions[indx];
		currentFunction = f1;
		// The solver sets stepJumped while evaluating; it is cleared so only this plot's
		// evaluations count.
		ExpressionSolver.stepJumped = false;
		double gridStart = computeGridRange().x;
		double gridEnd = computeGridRange().y;
		// Pixel bounds are the overlap of the interval and the grid, e.g. interval (0, ∞), scale
		// 50 and grid -300..300 give 0..300.
		int xStart = (int) Math.max(gridStart, (intervals[indx][0]) * xAxis.scale);
		int xEnd = (int) Math.min(gridEnd, (intervals[indx][1]) * xAxis.scale);
		Paint plotPaint = new Paint();
		plotPaint.setColor(currentColor);
		// Starting two steps early fills prevY and prevSy before the first segment is drawn.
		int px = xStart - sampleStep * 2;
		double prevY = 0;
		int prevSy = 0;
		boolean skipped = false;
		// The function is evaluated two steps ahead of the segment being drawn.
		for (; px < xEnd; px += sampleStep) {
			// At this point prevY holds f at px + sampleStep and prevSy holds f at px, so the
			// segment runs from px to px + sampleStep.
			int sy = clampY(prevY);
			double dy0 = f1.evaluateAtXY((sampleStep * 2 + (double) px) / xAxis.scale) * yAxis.scale;
			// Priming samples before xStart are recorded but not drawn.
			if (px < xStart) {
				prevY = dy0;
				prevSy = sy;
				continue;
			}
			if (Double.isNaN(prevY)) {
				// Undefined point: mark the start of the gap and draw small ticks along the x-axis.
				if (skipped == false && Double.isNaN(dy0) == false) {
					Point point = toScreen(px + 4, prevSy);
					drawOpenCircle(canvas, point, (int) (scale * 4.0f + 0.5));
				}
				// Every third undefined sample gets a short slanted tick across the x-axis.
				if (tickCount % 3 == 1) {
					drawPlainLine(canvas, px + 3, 4, px - 3, -4, plotPaint);
				}
				tickCount++;
				skipped = true;
			} else if (Double.isInfinite(prevY)) {
				drawBreakMark(canvas, px + 1);
			} else if (skipped == true) {
				drawPlainLine(canvas, px + 1, sy, px + 1, sy, plotPaint);
				skipped = false;
			} else if ((prevSy * sy < 0) && (Math.abs(prevSy - sy) > 1200)) {
				// A sign change with a big jump is taken for a vertical asymptote.
				drawBreakMark(canvas, px + 1);
			} else {
				drawThickLine(canvas, px, prevSy, px + sampleStep, sy, plotPaint);
				// When a step jumped, one sample is skipped: prevSy takes f at px + 2·step and
				// prevY takes f at px + 3·step, matching the next px, which is px + 2·step.
				if (ExpressionSolver.stepJumped == true) {
					prevSy = clampY(dy0);
					prevY = f1.evaluateAtXY((px + (double) (sampleStep * 3)) / xAxis.scale) * yAxis.scale;
					px += sampleStep;
					continue;
				}
			}
			prevY = dy0;
			prevSy = sy;
        }
    }

	/**
	 * Plots functions[indx] as r = f(θ) by turning polarAxis.angle one step at a time, mapping
	 * each radius with toScreen and joining neighbours, with the same hole, gap and jump rules as
	 * drawCartesian.
	 */
	public void drawPolar(Canvas canvas, int indx) {
		currentFunction = functions[indx];
		ExpressionSolver f = functions[indx];
		ExpressionSolver.stepJumped = false;
		// The axis angle is saved and restored at the end, because the loop turns it.
		double theta = polarAxis.angle;
		double startT = polarRange[indx][0]; // Default is 0.
		double endT = polarRange[indx][1]; // Default is 2\u03c0.
		// Bounds at or beyond ±32768 become 0 and 2π.
		if (startT <= -32768) {
			startT = 0;
		}
		if (endT >= +32767) {
			endT = 2 * Math.PI;
		}
		polarAxis.angle += startT;
		// Angle step in radians.
		double raStep = sampleStep * Math.PI / 180;
		// The value one step before the start lets a hole at the first sample be detected.
		double y0p = f.evaluateAtXY(startT - raStep) * polarAxis.scale;
		double y1p = f.evaluateAtXY(startT) * polarAxis.scale;
		int y0 = clampY(y0p);
		int y1 = clampY(y1p);
		// The axis is turned back and forward one step so that it stands at startT again before
		// sp1 is computed.
		polarAxis.angle -= raStep;
		toScreen(y0, 0);
		polarAxis.angle += raStep;
		Point sp1 = toScreen(y1, 0);
		Paint plotPaint = new Paint();
		plotPaint.setColor(currentColor);

		double argX = startT;
		while (argX < endT - raStep) {
			double tArgValue = argX + raStep;
			double yp = f.evaluateAtXY(tArgValue);
			yp = polarAxis.scale * yp;
			int y = clampY(yp);
			polarAxis.angle += raStep;
			Point sp2 = toScreen(y, 0);
			// An undefined radius with defined neighbours on both sides gets an open circle.
			if (Double.isNaN(y1p)) {
				if (!Double.isNaN(y0p) && !Double.isNaN(yp)) {
					Point point = toScreen(y0, 0);
					drawOpenCircle(canvas, point, (int) (scale * 4.0f + 0.5));
				}
			} else if (Double.isNaN(yp)) {
				drawSegment(canvas, sp1, sp1, plotPaint);
			} else if (!(y1p * yp < 0) || !(Math.abs(y1p - yp) > 1200)) {
				// When a step jumped, one sample is skipped and the axis is turned one extra step
				// to match.
				if (ExpressionSolver.stepJumped == true) {
					// Skip one step.
					y1p = f.evaluateAtXY(3 * raStep + argX);
					y1p = polarAxis.scale * y1p;
					y1 = clampY(y1p);
					polarAxis.angle += raStep;
					sp1 = toScreen(y1, 0);
					y0 = y;
					y0p = yp;
					argX = tArgValue;
					continue;
				}
				drawSegment(canvas, sp1, sp2, plotPaint);
			}
			// The sample window shifts: the current values become the previous ones.
			y0 = y1;
			y0p = y1p;
			sp1 = sp2;
			y1p = yp;
			argX = tArgValue;
			y1 = y;
        }
		polarAxis.angle = theta;
	}

	public final void drawOpenCircle(Canvas canvas, Point point, int radius) {
		Paint plotPaint = new Paint();
		plotPaint.setStyle(Paint.Style.STROKE);
		plotPaint.setColor(currentColor);
		// y is negated to turn the math point into canvas coordinates.
		canvas.drawCircle(point.x, -point.y, radius, plotPaint);
	}

	/**
	* Finds the polynomial of least degree passing through the given points by solving the linear system of its
	* coefficients with Gauss-Jordan elimination. A display form is kept in "polynomialText".
	* 
	* @param points 2-dimensional array of data points through which the polynomial must pass.
	* 
	* @param count Number of points.
	* 
	* @return String representing the polynomial.
	*/
	public String interpolatePolynomial(double points[][], int count)
	{		
		String polynomial;
		// Degree is count - 1, e.g. 3 points give a quadratic and a 3 × 4 augmented matrix.
		int rows = count - 1, cols = rows + 1;
	  	double numericArray[][] = new double[rows + 1][rows + 2];

		// Each row holds x^n, ..., x, 1 followed by y.
		for (int k = 0; k <= rows; k++) {
			double pointX = points[k][0];
			double pointY = points[k][1];
			for (int c = rows; c >= 0; c--) {
				numericArray[k][rows - c] = ExpressionSolver.power(pointX, c);
			}
			numericArray[k][cols] = pointY;
	  	}                        

    	Matrix primary;
    	primary = new Matrix("", numericArray.length, numericArray[0].length);
		primary.setValues(numericArray);                                
            
	  	StringBuilder acumTextCoefficients = new StringBuilder();
	  	polynomialText = new StringBuilder();

	  	// The whole elimination is run on a fresh copy for each i1, and only row i1 of the result
	  	// is used: the coefficient of x^(rows - i1).
	  	for (int i1 = 0; i1 <= rows; i1++) {
			Matrix workingCopy = new Matrix ("Upper Triangular of " + primary.label, primary.rows, primary.cols);
			workingCopy.setValues(primary.data);

			double factor;
			int i, j, t;

			// Forward elimination to an upper triangular matrix.
			int pivotCols = workingCopy.cols;
			// When the copy is flagged augmented, the last column is not used as a pivot column.
			if (workingCopy.augmented == true) {
				pivotCols--;
			}
			for (j = 0, i = 0; (j < pivotCols) && (i < workingCopy.rows); j++) {
				// A negative findPivot result skips the column and leaves the row index where it
				// is.
				int pivotRow = Matrix.findPivot(workingCopy.getColumn(j), i);
				if (pivotRow >= 0) {
					if (i != pivotRow) {
						workingCopy.swapRows(i, pivotRow);
					}
					for ( t = i + 1; t < workingCopy.rows; t++) {
						workingCopy.eliminate(t, i, j);
					}
					++i;
				}
			}
			// Normalization and back substitution.
			pivotCols = workingCopy.cols;
			if (workingCopy.augmented == true) {
				pivotCols--;
			}
			for (j = 0, i = 0; (j < pivotCols) && (i < workingCopy.rows); j++) {
				int pivotRow = Matrix.findPivot(workingCopy.getColumn(j), i);
				if (pivotRow >= 0) {
					if (i != pivotRow) {
						workingCopy.swapRows(i, pivotRow);
					}
					// The pivot row is scaled so the pivot becomes 1, then the entries above it
					// are eliminated.
					factor = workingCopy.data[i][j];
					for (int s = 0; s < workingCopy.cols; s++) {
						workingCopy.data[i][s] /= factor;
					}
					for (t = 0; t < i; t++) {
						workingCopy.eliminate(t, i, j);
					}
					++i;
				}
			}
			workingCopy.augmented = true;
				// After the reduction, the last column holds the solution vector.
				double[][] secondary = new double[workingCopy.rows][1];
				for (int r = 0; r < workingCopy.rows; r++) {
					secondary[r][0] = workingCopy.data[r][workingCopy.cols - 1];
				}

				Matrix solutionMatrix;
				solutionMatrix = new Matrix("Solution", secondary.length, secondary[0].length);
				solutionMatrix.setValues(secondary);

  				double coeff = solutionMatrix.data[i1][0];
				// Coefficients below 1e-6 in size count as zero and are left out of both texts.
				if (Math.abs(coeff) < 0.000001) {
					coeff = 0.0;
				}
				if (coeff != 0) {
					// Two texts are built: one with 4 digits for display and one with 10 digits
					// for the expression that is parsed.
					polynomialText.append(ExpressionSolver.formatWithCommas(coeff, 4)).append("x^").append(rows - i1).append(" + ");                   
					acumTextCoefficients.append(ExpressionSolver.formatWithCommas(coeff, 10)).append("x^").append(rows - i1).append(" + ");
				}  		
  			}

		String polynomialDisplay = "0";
		if (acumTextCoefficients.length() >= 2) {
			acumTextCoefficients.setLength(acumTextCoefficients.length() - 2);
			// If the coefficients print as 2, -3 and 1, "2x^2 + -3x^1 + 1x^0" becomes "2x^2  - 3x
			// + 1". A lone leading 1 before x becomes " x", and "E" becomes "*10^".
			polynomial = acumTextCoefficients.toString().trim().replace(",", "").replace("x^0", "").replaceAll("\\^1(?!\\d)", " ").replace("+ -", " - ").replaceAll("(?<![\\d.])1x", " x").replace("E", "*10^");
			polynomialText.setLength(polynomialText.length() - 2);       
			polynomialDisplay = polynomialText.toString().trim().replace("x^0", "").replaceAll("\\^1(?!\\d)", " ").replace("+ -", " - ").replaceAll("(?<![\\d.])1x", " x").replace("E", "*10^");
		} else {
			// With no nonzero coefficient, the result is the constant 0.
			polynomial = "0";
		}

		// The display form replaces the raw display text and gets a leading space.
		polynomialText.setLength(0);
		polynomialText.append(" ").append(polynomialDisplay);
        
		return polynomial;
    }

	/**
	* Finds the least-squares line of the given points. A display form is kept in "lineExpression".
	* 
	* @return The line as an expression of x, or "0" if it is not defined.
	*/
	public final String leastSquaresLine(double data[][], int count) {
		double lineSlope, lineIntercept;
		double dm = 0;
		double sumX = 0, sumY = 0, sumXY = 0, sumXX = 0;
		for (int i = 0; i < count; i++) {
			double x = data[i][0];
			double y = data[i][1];
			sumX += x;
			sumY += y;
			sumXX += x * x;
			sumXY += x * y;
		}
		// dm = nΣx² − (Σx)², which is zero when fewer than two points are given or when all x
		// values are equal; then the line is "0".
		dm =(count * sumXX - sumX * sumX);
		if (dm != 0) {
			// For (0,1), (1,3) and (2,5): n = 3, Σx = 3, Σy = 9, Σxy = 13 and Σx² = 5, so dm = 6,
			// the slope is 2 and the intercept is (45 − 39) / 6 = 1, which gives "2.0x + 1.0".
			lineSlope = (count * sumXY - sumX * sumY) / dm;
			lineIntercept = (sumY * sumXX - sumX * sumXY) / dm;
			String funcExprx;
			if (lineIntercept == 0) {
				funcExprx = ("" + lineSlope + "x");
			} else {
				funcExprx = ("" + lineSlope + "x + " + lineIntercept);
			}
			funcExprx = ExpressionSolver.substituteAll(funcExprx, ",", "");
			// Only text that begins exactly with "1x" loses the 1; a slope of 1 prints as "1.0x"
			// and stays as it is.
			if (funcExprx.indexOf("1x") == 0) {
				funcExprx = funcExprx.substring(1);
			}
			if (lineIntercept == 0) {
				// The display form formats the slope and intercept with formatNumber and 4.
				lineExpression = ("" + ExpressionSolver.formatNumber(lineSlope, 4, 0) + "x");            
            } else {
				lineExpression = ("" + ExpressionSolver.formatNumber(lineSlope, 4, 0) + "x + " + ExpressionSolver.formatNumber(lineIntercept, 4, 0));
            }
			if (lineExpression.indexOf("1x") == 0) {
				lineExpression = lineExpression.substring(1);
            }                       
			return funcExprx;
		} else {
			// An undefined line is returned as the constant 0, and lineExpression keeps its
			// previous text.
			return "0";
        }
    }
}
