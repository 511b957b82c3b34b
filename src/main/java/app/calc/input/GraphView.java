/*
 * Draws a pannable, zoomable coordinate system: Cartesian axes with grid lines, arrowheads and
 * tick labels, or a polar grid of circles and radial lines, plus on-screen controls for zoom,
 * reset and the polar toggle. Geometry is worked out in math-style coordinates relative to the
 * graph origin, with y pointing up; every drawing helper negates y before passing it to the
 * canvas, and onDraw translates the canvas to (centerX, centerY) first. setBoundaries turns the
 * center and view size into the clipping bounds that Axis.getEndpoint reads, so those bounds must
 * be recomputed whenever the origin moves. onTouchEvent changes the center, scales and mode, then
 * calls invalidate. The rectangles it tests are laid out in view coordinates during onDraw, so
 * they are empty until the first draw.
 */
package app.calc.input;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.syrotec.calculator.graphcalc.Calculator;
import com.syrotec.calculator.graphcalc.R;

import java.util.Date;

/**
 * Nearly all state is in public fields shared by the inner Axis class, the drawing helpers and the
 * touch handler.
 */
public class GraphView extends View {

    /**
     * Inner class, so each Axis reads the enclosing view's center, size and bounds. An axis is a
     * line through the origin at angle radians, measured counterclockwise from the positive x
     * direction; scale is pixels per unit.
     */
    public class Axis {
        public double angle;
        public double scale;                 // pixels per unit
        public double majorTicks;            // multiplier applied to the tick label step
        public String label;

        public Axis(double angle, double scale, String label) {
            this.angle = angle;
            this.scale = scale;
            majorTicks = 1.0;
            this.label = label;
        }

        // x coordinate on this axis for the given y coordinate
        public int projectX(int y) {
            // A line through the origin at this angle meets height y at x = y·cot(angle); for
            // angle pi/4 and y = 100 that is 100. getEndpoint deals with horizontal and vertical
            // axes before calling this, so it is only used for slanted angles.
            return (int) Math.round(y * ExpressionSolver.cot(angle));
        }

        // y coordinate on this axis for the given x coordinate
        public int projectY(int x) {
            // Mirror of projectX: at horizontal position x the axis has height x·tan(angle).
            return (int) Math.round(x * ExpressionSolver.tan(angle));
        }

        // true if the axis is horizontal
        public boolean runsHorizontally() {
            // Exact comparison with no tolerance, so only an angle whose cosine comes out as
            // exactly 1 or -1 counts as horizontal.
            if (Math.abs(ExpressionSolver.cos(angle)) == 1)
                return true;
            else return false;
        }

        /**
         * Euclidean length of the point taken as a vector from the origin, rounded to whole
         * pixels.
         */
        public int length(Point x) {
            return (int) Math.round(Math.sqrt(x.x * x.x + x.y * x.y));
        }

        // returns the signed distance, along the axis, from the origin to the border where the axis starts
        public int getBoundaryDistance() {
            // Returns the signed position along the axis where its visible part begins. When the
            // origin lies left of the view and the axis points rightward, or right of the view and
            // the axis points leftward, that whole part is ahead of the origin, so the distance is
            // positive.
            if ((centerX < 0 || centerX > viewWidth) && Math.abs(ExpressionSolver.sin(angle)) != 1)
                if (centerX < 0 && ExpressionSolver.cos(angle) >= 0)
                    return length(getOppositeEndpoint());
                else if (centerX > viewWidth && ExpressionSolver.cos(angle) <= 0)
                    return length(getOppositeEndpoint());


            // Usual case: the visible part starts behind the origin. With a 400-pixel-wide view
            // centered and margin 36, the opposite endpoint of an angle-0 axis is (-164, 0),
            // giving -164.
            return -length(getOppositeEndpoint());
        }

        /**
         * Finds the border point behind the origin by turning the axis half a turn, reusing
         * getEndpoint, then turning it back; the angle field is changed while this runs.
         */
        public Point getOppositeEndpoint() {
            angle += Math.PI;
            Point x = getEndpoint();
            angle -= Math.PI;
            return x;
        }

        // point where the axis, leaving the origin in its direction, meets the drawing boundaries
        public Point getEndpoint() {
            // Axis-aligned directions go straight to the matching bound. A slanted axis is tested
            // against the top or bottom border first, and the left or right border is used instead
            // when that crossing falls outside [minX, maxX]. The result is relative to the origin
            // with y up.
            if (ExpressionSolver.cos(angle) == 1.0)
                return new Point(maxX, 0);
            else if (ExpressionSolver.cos(angle) == -1.0)
                return new Point(minX, 0);

            else if (ExpressionSolver.sin(angle) == 1.0)
                return new Point(0, topBound);
            else if (ExpressionSolver.sin(angle) == -1.0)
                return new Point(0, bottomBound);

            else if (ExpressionSolver.sin(angle) > 0)
                if (projectX(topBound) < maxX)
                    if (projectX(topBound) > minX)
                        return new Point(projectX(topBound), topBound);  // at the top
                    else
                        return new Point(minX, projectY(minX));  // at x = minx (left)
                else  // project to maxX
                    return new Point(maxX, projectY(maxX));  // at x = maxx   (right)
            else  // sine is negative
                if (projectX(bottomBound) < maxX)
                    if (projectX(bottomBound) > minX)
                        return new Point(projectX(bottomBound), bottomBound);  // at the bottom
                    else
                        return new Point(minX, projectY(minX));  // at x = minx (left)
                else  // project to maxX
                    return new Point(maxX, projectY(maxX));                 // at x = maxx   (right)

        }

    }

    /**
     * Pixel length of one unit, read from a dimension resource; it is the starting scale and the
     * reset scale for both axes.
     */
    public int unit;

    /**
     * swapAxes exchanges these two references, so code that only handles xAxis can be run on the y
     * axis.
     */
    public Axis xAxis;
    public Axis yAxis;
    /**
     * The constructor and the polar branch of onDraw point this at the same object as xAxis, so
     * changes to one show up in the other.
     */
    public Axis polarAxis;

    // color variables
    public Paint paint = new Paint();

    /**
     * setNightMode switches this and the other current colors; the light* fields keep the day
     * values so they can be restored.
     */
    public int     backgroundColor;
    public int     lightBackgroundColor = Color.WHITE;

    /**
     * axisColor is the current axis color; lightAxisColor keeps the day value for setNightMode.
     */
    public int     axisColor,
                   lightAxisColor = Color.BLACK;

    public int     gridColor,
                   lightGridColor = Color.rgb(208, 208, 208);

    public int     labelColor = Color.RED;     // also sets "origin" text color


    /**
     * Fill for the polar box and the zoom pill; savedControlColor is the day value restored by
     * setNightMode.
     */
    public int     controlColor,
                   savedControlColor = Color.LTGRAY;
    /**
     * Density multiplier used to turn dp sizes into pixels. drawTickLabels declares a local named
     * scale, so there it writes this.scale for this value.
     */
    public float scale = Calculator.densityScale;

    /**
     * Hit areas tested in onTouchEvent. onDraw sets them every frame while the canvas is
     * untranslated, so they are in view pixels, the same space as MotionEvent.getX and getY.
     */
    public RectF polarBox;
    public Rect toggleButton,
            polarLabelBox,
            centerButton,
            zoomInButton,
            zoomOutButton,
            resetScaleButton;

    public RectF resetButton;

    /**
     * Origin position in view pixels. Panning can move it outside the view, and several branches
     * check for that.
     */
    public int centerX,                   // current center of graph
                centerY;

    public int defaultStep;                 // default sample step (the "normal" graph speed)
    public int sampleStep;
    public int baseSampleStep;

    /**
     * Label step text per axis; it may be an integer, a decimal or other text, and drawTickLabels
     * formats each kind differently.
     */
    public String   labelStepX;
    /**
     * The step that drawTickLabels reads. onDraw sets it from labelStepX or labelStepY just before
     * each call.
     */
    public String currentLabelStep;
    public String   labelStepY;

    /**
     * Scales restored by resetScale and by a long press on the zoom pill.
     */
    public int resetScaleX;
    public int resetScaleY;

    public static int[] palette = new int[]{Color.BLUE, Color.RED, Color.rgb(34, 139, 34),
            Color.rgb(255, 165, 0), Color.MAGENTA, Color.rgb(34, 139, 134),
            Color.YELLOW, Color.rgb(255, 165, 100)};

    /**
     * True between a move event and the next up event.
     */
    public boolean dragging;
    public boolean showPolar;            // whether or not to show the polar toggle box

    /**
     * Flipped by a tap on the polar toggle; onDraw picks the Cartesian or polar grid and axes from
     * it.
     */
    public boolean cartesian;              // true for cartesian, false for polar

    public boolean drawAxes;               // whether or not to draw the axes at all
    public boolean drawGrid;               // whether or not to draw the grid at all

    public int defaultDensity;              // default samples per unit (the "normal" graph speed)
    public int sampleDensity;
    public int baseSampleDensity;

    public double rightAngle = Math.PI / 2;

    public int initialScaleX;                   // axis scales the axes are created with
    public int initialScaleY;

    /**
     * Copied from getWidth and getHeight at the start of each onDraw, so they stay 0 until the
     * first draw.
     */
    public int viewHeight;
    public int viewWidth;

    public int labelMargin;      // margin for keeping tick labels off the borders

    /**
     * onDraw centers the origin only while this is true, then clears it, so later draws keep the
     * panned center.
     */
    public boolean firstDraw;
    /**
     * Time of the last down event; the up handler measures press length against it.
     */
    public Date lastDownTime;

    /**
     * Last down or move position in view pixels; move events pan by the difference from it.
     */
    public int lastTouchX;
    public int lastTouchY;

    /**
     * Horizontal limits for drawing, relative to the origin, kept labelMargin inside the view
     * edges; set by setBoundaries.
     */
    public int minX;
    public int maxX;

    /**
     * Vertical limits relative to the origin with y up, so topBound is positive while the origin
     * is on screen and bottomBound is negative.
     */
    public int topBound;
    public int bottomBound;


    // third side b * c of a triangle by the law of cosines, the second side b * a found by the law of sines:
    // a = sin(theta) / sin(beta), angle between them = pi - (beta + theta)
    public int polarRadius(double b, double beta, double theta) {
        // theta 0 returns exactly b. sin(beta) is a divisor, and computeGridRange calls this only
        // after ruling out axes within |sin| 0.05 of parallel.
        return (int) (b * Math.sqrt(ExpressionSolver.sin(theta) / ExpressionSolver.sin(beta) * ExpressionSolver.sin(theta) / ExpressionSolver.sin(beta) + 1
                        - ExpressionSolver.cos(Math.PI - (beta + theta)) * (2 * ExpressionSolver.sin(theta))
                        / ExpressionSolver.sin(beta))
        );
    }

    /**
     * Sets the defaults: origin centered on first draw, Cartesian mode, axes and grid shown, one
     * unit per axis pixel length, day colors.
     */
    public GraphView(Context context) {
        super(context);

        unit = (int) getResources().getDimension(R.dimen.width_axisUnit);
        resetScaleX = unit;
        // unit * 2 / 2 equals unit in integer arithmetic; for unit 50 that is 100 / 2 = 50.
        resetScaleY = unit * 2 / 2;

        // labels should always be the same distance away from the borders
        double labelMarginInDp = 18 * scale;
        // Rounds 18 dp to the nearest pixel: at scale 2.0, 36 + 0.5 truncates to 36; at 1.33,
        // 23.94 + 0.5 truncates to 24.
        labelMargin = (int) ((labelMarginInDp + 0.5));


        showPolar = true;
        cartesian = true;

        drawAxes = true;
        drawGrid = true;

        firstDraw = true;

        defaultDensity = 40;
        sampleDensity = 40;
        baseSampleDensity = 40;

        defaultStep = 5;
        sampleStep = 5;
        baseSampleStep = 5;

        // Both initial scales come out as one unit; the y expression reduces the same way as
        // resetScaleY.
        initialScaleX = 1 * unit;
        initialScaleY = 2 * unit / 2;

        labelStepX = "1";
        currentLabelStep = "1";
        labelStepY = "1";

        // touch areas and boxes, set up in onDraw
        centerButton = new Rect();
        polarBox = new RectF();
        toggleButton = new Rect();
        polarLabelBox = new Rect();
        resetButton = new RectF();
        zoomInButton = new Rect();
        zoomOutButton = new Rect();
        resetScaleButton = new Rect();

        // Starts with the day colors; setNightMode can switch them later.
        axisColor = lightAxisColor;

        gridColor = lightGridColor;

        controlColor = savedControlColor;

        // x at angle 0 and y at pi/2 make toScreen and toAxisCoords identity maps, which the grid
        // and tick code assume in the usual case.
        xAxis = new Axis(0, initialScaleX, "x");
        yAxis = new Axis(rightAngle, initialScaleY, "y");
        // Polar mode draws on the x axis, so its grid and curves follow the x axis's zoom.
        polarAxis = xAxis;

        backgroundColor = Color.WHITE;
    }

    /**
     * Only background, axis, grid and control colors change; labelColor stays red in both modes.
     * invalidate schedules the redraw.
     */
    public void setNightMode(boolean nightMode) {
        if(nightMode) {
            backgroundColor = Color.BLACK;
            axisColor = Color.GRAY;
            gridColor = Color.DKGRAY;

            controlColor = Color.GRAY;
        } else {
            backgroundColor = lightBackgroundColor;
            axisColor = lightAxisColor;
            gridColor = lightGridColor;

            controlColor = savedControlColor;
        }

        invalidate();
    }

    /**
     * Draws two strokes from the axis endpoint back along the axis, each turned by the same fixed
     * angle to opposite sides. Stroke length is 9 dp rounded to pixels, and each tip sits at the
     * endpoint minus length·(cos, sin) of the turned angle.
     */
    public void drawArrowHead(Canvas canvas, Axis axis) {
        double a = axis.getEndpoint().x - (int) ((9 * scale + 0.5)) * ExpressionSolver.cos(axis.angle + 0.6632251157578452);
        double b = axis.getEndpoint().y - (int) ((9 * scale + 0.5)) * ExpressionSolver.sin(axis.angle + 0.6632251157578452);
        int aInt = (int) Math.round(a);
        int bInt = (int) Math.round(b);

        // Uses its own Paint so the shared paint field and the caller's paint keep their settings.
        Paint paint = new Paint();
        paint.setColor(axisColor);

        drawThickLine(canvas, axis.getEndpoint().x, axis.getEndpoint().y, aInt, bInt, paint);

        a = axis.getEndpoint().x - (int) ((9 * scale + 0.5)) * ExpressionSolver.cos(axis.angle + -0.6632251157578452);
        b = axis.getEndpoint().y - (int) ((9 * scale + 0.5)) * ExpressionSolver.sin(axis.angle + -0.6632251157578452);
        aInt = (int) Math.round(a);
        bInt = (int) Math.round(b);

        drawThickLine(canvas, axis.getEndpoint().x, axis.getEndpoint().y, aInt, bInt, paint);
    }

    /**
     * Full visible span of the axis, border to border, drawn with the paint's own stroke width;
     * the grid uses it for thin lines.
     */
    public void drawAxisSegment(Canvas canvas, Axis axis, Paint paint) {
        Point p = axis.getEndpoint();
        Point x = axis.getOppositeEndpoint();
        canvas.drawLine(p.x, -p.y, x.x, -x.y, paint);
    }

    // uses axis.angle to figure out the end points
    public void drawAxisLine(Canvas canvas, Axis axis, Paint paint) {
        // Same endpoints as drawAxisSegment, but drawn 3 dp thick for the axes themselves.
        Point p = axis.getEndpoint();
        Point x = axis.getOppositeEndpoint();
        drawThickLine(canvas, p.x, p.y, x.x, x.y, paint);
    }

    /**
     * Draws only the first character of the label near the axis endpoint. The offsets shift it
     * left and down by different amounts depending on whether the axis points right or left and up
     * or down, to keep it inside the view.
     */
    public void drawAxisName(Canvas canvas, Axis y) {
        Paint paint = new Paint();
        paint.setColor(labelColor);
        paint.setTextSize(getResources().getDimension(R.dimen.textSize_axisLabel));

        int xLabelPosition, yLabelPosition;
        if (ExpressionSolver.cos(y.angle) > 0)
            xLabelPosition = y.getEndpoint().x - (int) ((1 * scale + 0.5));
        else
            xLabelPosition = y.getEndpoint().x - (int) ((15 * scale + 0.5));

        if(ExpressionSolver.sin(y.angle) > 0)
            yLabelPosition = y.getEndpoint().y - (int) ((5 * scale + 0.5));
        else
            yLabelPosition = y.getEndpoint().y - (int) ((15 * scale + 0.5));

        // flip it
        canvas.drawText(new StringBuilder("").append(y.label.charAt(0)).toString(),
                xLabelPosition,
                -yLabelPosition,
                paint);
    }

    /**
     * Only negates y; it does not translate, since the canvas is already translated to the origin.
     */
    public void drawPlainLine(Canvas canvas, int x1, int y1, int x2, int y2, Paint paint) {
        // now switch from cartesian to canvas coordinates
        canvas.drawLine(x1, -y1, x2, -y2, paint);
    }

    /**
     * Sets the width only for this one line and then puts the caller's width back, so a shared
     * Paint keeps its setting.
     */
    public void drawThickLine(Canvas canvas, int x1, int y1, int x2, int y2, Paint paint) {
        float originalStrokeWidth = paint.getStrokeWidth();
        paint.setStrokeWidth( 3 * scale );
        canvas.drawLine(x1, -y1, x2, -y2, paint);
        paint.setStrokeWidth( originalStrokeWidth );
    }

    public void drawSegment(Canvas canvas, Point x1, Point x2, Paint paint) {
        drawThickLine(canvas, x1.x, x1.y, x2.x, x2.y, paint);
    }


    /**
     * Swaps only the references, not the angles, so after one swap xAxis holds the vertical axis.
     * Calls are always made in pairs so the axes end up the same as before.
     */
    public final void swapAxes() {
        Axis x = xAxis;
        xAxis = yAxis;
        yAxis = x;
    }


    // range of grid line positions along the x axis, as (first, last)
    public Point computeGridRange() {

        // Projects the visible rectangle onto the x axis and returns the first and last pixel
        // positions along it. The grid loop turns these into indices of lines parallel to the y
        // axis.
        double gridStart;
        double gridEnd;

        // these axes are (nearly) parallel, so a bounding rectangle will not be formed.
        if (Math.abs(ExpressionSolver.sin(xAxis.angle - yAxis.angle)) <= 0.05)
            return new Point(-viewWidth, viewWidth);

        // y axis horizontal, which happens when onDraw has swapped the axes for the horizontal
        // grid. For a downward-pointing x axis both ends are negated here, and the third-quadrant
        // case is also flipped again below.
        if (yAxis.runsHorizontally() && (isThirdQuadrant(xAxis.angle)
                || ExpressionSolver.sin(xAxis.angle) < 0 && ExpressionSolver.cos(xAxis.angle) > 0)) {
            gridStart = -(bottomBound / ExpressionSolver.sin(xAxis.angle));
            gridEnd = -(topBound / ExpressionSolver.sin(xAxis.angle));
        } else if (yAxis.runsHorizontally()) {
            // Vertical-style x axis: the bounds divided by sin give the distances along it. With
            // swapped default axes, sin is 1, so a centered 800-pixel view with margin 36 returns
            // (-364, 364).
            gridStart = bottomBound / ExpressionSolver.sin(xAxis.angle);
            gridEnd = topBound / ExpressionSolver.sin(xAxis.angle);

            return new Point((int) gridStart, (int) gridEnd);
        } else {
            // Moves each side border along the y direction to its x-axis crossing: a line parallel
            // to the y axis through corner (minX, topBound) meets y = 0 at minX − cot·topBound.
            // polarRadius then turns that offset into a distance along the x axis. For the default
            // axes cot is about 0 and theta is 0, so the range is simply (minX, maxX) whichever
            // branch runs.
            if (ExpressionSolver.tan(yAxis.angle) >= 0) {
                gridStart = polarRadius(minX - ExpressionSolver.cot(yAxis.angle) * topBound,
                        yAxis.angle - xAxis.angle,
                        xAxis.angle);

                gridEnd =
                        polarRadius(maxX - ExpressionSolver.cot(yAxis.angle) * bottomBound,
                                yAxis.angle - xAxis.angle,
                                xAxis.angle
                        );

            } else
                if (!(ExpressionSolver.tan(yAxis.angle) >= 0)) {
                    // A y axis leaning left reaches its extremes at the bottom-left and top-right
                    // corners instead.
                    gridStart = polarRadius(minX - ExpressionSolver.cot(yAxis.angle) * bottomBound,
                            yAxis.angle - xAxis.angle,
                            xAxis.angle);

                    gridEnd =
                            polarRadius(maxX - ExpressionSolver.cot(yAxis.angle) * topBound,
                                    yAxis.angle - xAxis.angle,
                                    xAxis.angle
                            );
                }
                else {
                    gridStart = -13;
                    gridEnd = -17;
                }
        }

        // for these orientations the two ends come out swapped and negated
        if ((ExpressionSolver.sin(xAxis.angle) > 0 && ExpressionSolver.cos(xAxis.angle) <= 0)
            || isThirdQuadrant(xAxis.angle)) {
            double oldGridStart = gridStart;
            double oldGridEnd = gridEnd;
            gridStart = -oldGridEnd;
            gridEnd = -oldGridStart;
        }

        return new Point((int) gridStart, (int) gridEnd);
    }

    /**
     * Ticks are spaced majorTicks · scale pixels apart, and each label is currentLabelStep times
     * the tick index. This keeps a label equal to its pixel position divided by the axis scale
     * when the step text matches majorTicks, as fitScale and resetScale set it.
     */
    public void drawTickLabels(Canvas canvas, Axis axis) {
        Paint paint = new Paint();
        paint.setColor(axisColor);
        paint.setTextSize(getResources().getDimension(R.dimen.textSize_axisLabel));

        int xOffset = (int) getResources().getDimension(R.dimen.width_axislabelHrzOffset);
        int yOffset = (int) getResources().getDimension(R.dimen.width_axislabelVrtOffset);

        // This value is signed; the next line takes its absolute value so the loop always steps
        // forward.
        double signedTickSpacing = axis.majorTicks * axis.scale;
        // Local tick spacing in pixels; it hides the density field, which the tick height reads as
        // this.scale.
        double scale = Math.abs(signedTickSpacing);

        // Start of the visible span along the axis, signed.
        int canvasX1 = axis.getBoundaryDistance();
        int canvasX2;
        // Turning the axis half a turn makes getBoundaryDistance measure from the other side;
        // negating gives the end of the span. For a centered 400-pixel view with margin 36 the
        // span is -164 to 164.
        axis.angle += Math.PI;
        {
            canvasX2 = -axis.getBoundaryDistance();
        }
        axis.angle -= Math.PI;


        double LOWER_BOUND;
        int UPPER_BOUND;

        // start on a whole multiple of the tick interval
        LOWER_BOUND = canvasX1 - (canvasX1 % scale);

        UPPER_BOUND = canvasX2;

        Point tickBase,
               tickTip;

        // for each interval, draw one tick and its label.
        for (double canvasX = LOWER_BOUND; canvasX <= UPPER_BOUND; canvasX += scale) {

            // TICK DRAWING
            int tickHt;
            // Reads the current angle, which for the y-axis pass is the swapped-in vertical axis.
            double angle = axis.angle;
            // makes sure one half will have its tick label written to the south,
            // and the other half will have its tick label written to the north.
            if ((angle >= 0
                    &&
                    angle < Math.PI / 2
            )
                || (angle >= -Math.PI
                    &&
                    angle < -Math.PI / 2
                    )
                    ) {
                // Negative height sends the tick along the negative direction of the other axis.
                // The x axis at angle 0 gets ticks pointing down. The y axis, swapped in at pi/2,
                // gets a positive height, and toScreen(i, 5) then gives (5, i), a tick pointing
                // right.
                tickHt = -(int) (5 * this.scale + 0.5);
            }
            else {
                tickHt =  (int) (5 * this.scale + 0.5);
            }

            // Base is on the axis and tip is offset along the other axis, both mapped through
            // toScreen so slanted axes work too.
            tickBase = toScreen((int) Math.round(canvasX), 0);
            tickTip = toScreen((int) Math.round(canvasX), tickHt);

            String tickXStr = "";

            int id = 0;
            // no label at the origin
            if (Math.abs(canvasX) > 0.01) {
                // Integer steps come first: step "2" at canvasX -150 with spacing 50 gives round(2
                // · -3) = -6.
                try {
                    tickXStr = "" + Math.round(
                            Integer.parseInt(currentLabelStep) * canvasX / scale
                    );
                } catch (NumberFormatException e2) {
                    // A step that is not an integer but that ExpressionSolver.parseValue accepts
                    // is multiplied by the index and passed through ExpressionSolver.roundTo with
                    // 2.
                    try {
                        tickXStr = "" + ExpressionSolver.roundTo(ExpressionSolver.parseValue(currentLabelStep)
                                * (canvasX / scale), 2);
                    } catch (NumberFormatException e4) {
                        // Text steps: the label is the integer index followed by the step text,
                        // for example index 3 and step text S give "3S".
                        id = (int) Math.round(canvasX / scale);
                        String step = currentLabelStep;
                        // parenthesize steps that would otherwise run into the index
                        if (ExpressionSolver.findMatchingParen(step) != -2) {
                            // Depending on findMatchingParen's result, a step containing + after
                            // its first character or any - (after normalizeNegation), or one
                            // starting with a digit or '.', is wrapped in parentheses. Index 3
                            // with a digit-led S then gives "3(S)".
                            String normalized = ExpressionSolver.normalizeNegation(step);
                            if (normalized.indexOf("+") > 0 || normalized.contains("-")
                                    || Character.isDigit(step.charAt(0)) || step.charAt(0) == '.') {
                                step = "(" + step + ")";
                            }
                        }
                        // The index is rounded from canvasX / spacing, so -150 / 50 gives -3.
                        tickXStr = "" + id + step;
                    }
                }
            }
            // The tick is drawn even at the origin, where the label text stays empty.
            drawPlainLine(canvas, tickBase.x, tickBase.y, tickTip.x, tickTip.y, paint);

            // The label goes at the tick tip plus fixed resource offsets, with y negated for the
            // canvas.
            canvas.drawText(tickXStr,
                    tickTip.x + xOffset,
                    -tickTip.y + yOffset,
                    paint);

        }

    }

    /**
     * True for angles pointing down and to the left, including straight left-down cases where the
     * cosine is exactly 0.
     */
    public boolean isThirdQuadrant(double angle) {
        return ( ExpressionSolver.sin(angle) < 0.0
                && ExpressionSolver.cos(angle) <= 0 ) ;
    }

    /**
     * Draws a filled or stroked circle, depending on the paint, at a math-coordinate point
     * relative to the origin.
     */
    public void drawDot(Canvas canvas, double x, double y, int dotRadius, Paint paint) {
        int xAsInt;
        int yAsInt;
        // Adds 0.5 and truncates, which rounds non-negative values to the nearest pixel.
        xAsInt = (int) (x + 0.5);          // round it
        yAsInt = (int) (y + 0.5);

        canvas.drawCircle(xAsInt,
                -yAsInt,
                dotRadius,
                paint);
    }

    // converts axis coordinates to screen coordinates relative to the origin
    public Point toScreen(int xValue, int yValue) {
        // Adds x units of the x axis's direction vector to y units of the y axis's direction
        // vector. Default axes give the identity; with swapped axes, (i, 5) maps to (5, i).
        int XCoord = (int) Math.round((xValue * ExpressionSolver.cos(xAxis.angle)
                + yValue * ExpressionSolver.cos(yAxis.angle)));
        int YCoord = (int) Math.round((xValue * ExpressionSolver.sin(xAxis.angle)
                + yValue * ExpressionSolver.sin(yAxis.angle)));

        return new Point(XCoord, YCoord);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Reads the size on every frame so the bounds and control layout follow resizes.
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();

        // The first frame centers the origin; later frames keep the panned or reset center.
        if(firstDraw) {
            centerX = viewWidth / 2;
            centerY = viewHeight / 2;
        }

        firstDraw = false;

        // Fills the whole canvas before the translation, using the shared paint.
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPaint(paint);


        // The polar toggle sits in the top-right corner and is laid out before the canvas is
        // translated, so its rectangles are in view pixels.
        if (showPolar) {
            int polarBoxWidth = Math.round(getResources().getDimension(R.dimen.width_polarRect));

            int heightAddedToMargin = Math.round(getResources().getDimension(R.dimen.heightAddedToMargin_polarRect));
            int boxHeight = labelMargin + heightAddedToMargin;

            // left, top, right, bottom
            polarBox.set(this.viewWidth - polarBoxWidth, 0, this.viewWidth, boxHeight);

            float textSize = getResources().getDimension(R.dimen.textSize_polarRect);
            paint.setTextSize(textSize);
            paint.setColor(controlColor);

            canvas.drawRect(polarBox, paint);

            paint.setStyle(Paint.Style.STROKE);

            paint.setColor(Color.GREEN);


            // The touch area is larger than the drawn box: 5 dp wider on the left and 10 dp taller
            // at the bottom.
            toggleButton.set(this.viewWidth - polarBoxWidth - (int) ((5 * scale + 0.5f)),
                    0,
                    this.viewWidth,
                    boxHeight + (int) ((10 * scale + 0.5f))
            );

            // The check box is inset by a quarter of the box height and is half the box height
            // square; a box height of 80 gives inset 20 and side 40.
            int boxInset = (int) (0.25 * boxHeight + 0.5);
            int boxLeft = this.viewWidth - polarBoxWidth + boxInset;
            int boxSize = (int) (boxHeight * 0.5 + 0.5);

            polarLabelBox.set(boxLeft,
                    boxInset,
                    boxLeft + boxSize,
                    boxInset + boxSize
            );

            paint.setColor(Color.BLUE);
            // The check mark appears only in polar mode, so it shows the current state of
            // cartesian.
            if (!cartesian) {
                paint.setTextSize(textSize + this.scale * 6);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawText(     "\u2714",      // check mark
                        (int) (boxLeft - 0.2 * boxSize + 0.5),
                        (int) (boxSize * 1.2 + boxInset + 0.5),
                        paint
                );
            }

            paint.setTextSize(textSize);
            paint.setColor(Color.BLUE);

            canvas.drawText("Polar",
                    boxLeft + boxSize + 6 * this.scale,
                    boxInset + boxSize,
                    paint
            );

            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(polarLabelBox, paint);
        }

        // Top-left and bottom-left hit areas in view pixels. They are laid out here even though
        // nothing is drawn for them in this method.
        centerButton.set(0, 0,
                (int) (80 * scale + 0.5),
                (int) (15 * scale + labelMargin + 0.5));
        resetScaleButton.set(0, viewHeight - (int) (10 * scale + labelMargin + 0.5),
                (int) (80 * scale + 0.5), viewHeight);


        // move the origin to the graph center
        canvas.translate(centerX, centerY);

        // Must come after the translation, since the bounds are relative to the origin that
        // centerX and centerY describe.
        setBoundaries(labelMargin);

        if (drawAxes) {
            // Both angles are reset every frame. polarAxis normally refers to the xAxis object, so
            // this is the same field set twice.
            xAxis.angle = 0;
            polarAxis.angle = 0;

            if (drawGrid) {
                // The grid code works with angles in radians, so the shared useDegrees flag is
                // cleared here and restored once the grid is done.
                boolean modePriorToGridDrawing = ExpressionSolver.useDegrees;
                ExpressionSolver.useDegrees = false;                // force it to use rads for grid

                Point gridRange;
                double radiusLimit;
                double xMax, xMin;
                double leftPt, rightPt;

                if (cartesian) {

                    // Grid lines are skipped below 4 pixels per unit, where they would be packed
                    // too tightly.
                    if (!(xAxis.scale < 4)) {

                        Paint p = new Paint();
                        p.setColor(gridColor);

                        // Pixel positions along the x axis of the first and last vertical grid
                        // lines.
                        gridRange = computeGridRange();

                        xMin = gridRange.x;
                        xMax = gridRange.y;

                        // snap to whole grid steps
                        xMin -= xMin % xAxis.scale;
                        // Both ends move toward zero, so every line stays inside the range: -164
                        // and 164 with scale 50 become -150 and 150.
                        xMax -= xMax % xAxis.scale;

                        // figure out how many "spaces" we will have
                        xMin /= xAxis.scale;
                        // Converts pixel positions to line indices, -3 through 3 in the example.
                        xMax /= xAxis.scale;

                        // one grid line parallel to the y axis per step
                        for (double gridLineIndex = xMin; gridLineIndex <= xMax; gridLineIndex++) {
                            int gridLinePos;

                            // Index back to a rounded pixel position, so lines don't drift from
                            // accumulated fractions.
                            gridLinePos = (int) Math.round(gridLineIndex * xAxis.scale);
                            // toAxisCoords inverts toScreen; with default axes the offset is (pos,
                            // 0).
                            Point lineOffset = toAxisCoords(gridLinePos, 0);
                            // panCanvas moves both the canvas and centerX/centerY. setBoundaries
                            // then sees the grid line as the origin, so the copy of the y axis is
                            // clipped to the view.
                            panCanvas(canvas, lineOffset.x,
                                    lineOffset.y);

                            // boundaries must follow the translated canvas
                            setBoundaries(labelMargin);
                            // Drawn with the grid paint at the paint's default width, thinner than
                            // the real axes.
                            drawAxisSegment(canvas, yAxis, p);
                            panCanvas(canvas, -lineOffset.x,
                                    -lineOffset.y);
                            setBoundaries(labelMargin);
                        }
                    }

                    // Horizontal grid lines reuse the x-axis code: with the axes swapped,
                    // computeGridRange measures along the y axis, giving (-364, 364) for a
                    // centered 800-pixel view.
                    if (!(yAxis.scale < 4)) {

                        Paint p = new Paint();
                        p.setColor(gridColor);

                        // The second swapAxes must follow at once, since the loop below needs the
                        // real xAxis for drawAxisSegment.
                        swapAxes();
                        gridRange = computeGridRange();
                        swapAxes();

                        xMin = gridRange.x;
                        xMax = gridRange.y;

                        // snap to whole grid steps
                        xMin -= xMin % yAxis.scale;
                        xMax -= xMax % yAxis.scale;

                        // figure out how many "spaces" we will have
                        xMin /= yAxis.scale;
                        xMax /= yAxis.scale;

                        for (double gridLineIndex = xMin; gridLineIndex <= xMax; gridLineIndex++) {
                            int gridLinePos;

                            // For these grid lines the offset is along the y axis.
                            gridLinePos = (int) Math.round(gridLineIndex * yAxis.scale);
                            // horizontal lines
                            Point lineOffset = toAxisCoords(0, gridLinePos);
                            // Canvas y runs down while the math y runs up, so the vertical offset
                            // is negated; the pan back below uses the opposite signs and restores
                            // the center.
                            panCanvas(canvas, lineOffset.x,
                                    -lineOffset.y);
                            // boundaries must follow the translated canvas
                            setBoundaries(labelMargin);
                            drawAxisSegment(canvas, xAxis, p);
                            panCanvas(canvas, -lineOffset.x,
                                    lineOffset.y);
                            setBoundaries(labelMargin);
                        }

                    }
                }

                // polar grid: circles around the origin and radial lines
                else if (!(polarAxis.scale < 2)) {

                    // Distances from the origin to the right and bottom edges; the next two lines
                    // square them.
                    int rightSquared = viewWidth - centerX,
                        bottomSquared = viewHeight - centerY;
                    rightSquared *= rightSquared;
                    bottomSquared *= bottomSquared;

                    int leftSquared = centerX * centerX;
                    int topSquared = centerY * centerY;

                    // squared distances from the origin to the four corners
                    double[] hypot2 = new double[]{
                            leftSquared + topSquared,
                            topSquared + rightSquared,
                            bottomSquared + rightSquared,
                            bottomSquared + leftSquared };

                    // The largest squared corner distance is the radius that covers the whole
                    // view. A center of (200, 400) in a 400×800 view gives 200000 for every corner
                    // and about 447 after the square root.
                    double widestPt = hypot2[0];

                    for(int hypotIndex = 1; hypotIndex < 4; hypotIndex++) {
                        if(hypot2[hypotIndex] > widestPt)
                            widestPt = hypot2[hypotIndex];
                    }

                    // Square root taken after rounding the squared value.
                    widestPt = Math.sqrt(Math.round(widestPt));

                    // When the origin is off screen the circles start at the origin's distance
                    // from the left edge.
                    leftPt = -centerX;

                    // with the origin on screen, the circles start at the origin
                    if (!(centerX < 0       || centerX > viewWidth
                          ||
                          (centerY < 0      || centerY > viewHeight)
                    ))
                        leftPt = 0;

                    rightPt = widestPt;

                    // Both limits snap toward zero to whole grid steps. Since the loop stops below
                    // radiusLimit, 447 at scale 50 gives a limit of 400 and circles at 0, 50, …
                    // 350.
                    radiusLimit = rightPt - rightPt % polarAxis.scale;
                    // Start radius on a whole grid step, rounded toward zero like radiusLimit.
                    double xStart = leftPt - leftPt % polarAxis.scale;

                    Paint p = new Paint();
                    p.setColor(gridColor);

                    // Radii step by polarAxis.scale from xStart up to, but not including, radiusLimit.
                    for (double gridRadius = xStart; gridRadius < radiusLimit; gridRadius += polarAxis.scale) {
                        float circleRadius = Math.round(gridRadius);
                        p.setStyle(Paint.Style.STROKE);
                        canvas.drawCircle(0, 0, circleRadius, p);
                    }

                    // Radial lines every 15° from 15° to 165°. Each one spans the view through the
                    // origin, so together they cover all directions.
                    for (int degreeRadiusCount = 15; degreeRadiusCount < 180; degreeRadiusCount+=15) {
                        p.setColor(gridColor);
                        Axis deg = new Axis(polarAxis.angle
                                        + degreeRadiusCount * Math.PI / 180,
                                1, degreeRadiusCount + "");
                        drawAxisSegment(canvas,
                                deg,
                                p
                        );
                    }

                    p.setColor(axisColor);
                    // The 90° line is drawn again in the axis color on top of its grid-colored
                    // copy.
                    Axis rt = new Axis(   polarAxis.angle + Math.PI / 2,
                            1, "90°");
                    drawAxisSegment(canvas,
                            rt,
                            p
                    );

                }

                ExpressionSolver.useDegrees = modePriorToGridDrawing;
            }

            // Axis drawing also works in radians, so the flag is cleared again and restored after
            // the axes.
            boolean modePriorToAxisDrawing = ExpressionSolver.useDegrees;
            ExpressionSolver.useDegrees = false;

            if (cartesian) {
                Paint paint = new Paint();
                float xTextSize = getResources().getDimension(R.dimen.textSize_axisLabel);
                paint.setTextSize(xTextSize);

                int xOffset = (int) getResources().getDimension(R.dimen.width_axislabelHrzOffset);
                int yOffset = (int) getResources().getDimension(R.dimen.width_axislabelVrtOffset);

                paint.setTextSize(xTextSize);
                paint.setColor(axisColor);

                drawAxisLine(canvas, xAxis, paint);
                drawArrowHead(canvas, xAxis);

                // Polar mode renames the shared axis object to θ, so the label is set back to x
                // every Cartesian frame.
                xAxis.label = "x";
                drawAxisName(canvas, xAxis);

                paint.setColor(axisColor);
                drawAxisLine(canvas, yAxis, paint);
                drawArrowHead(canvas, yAxis);

                paint.setColor(labelColor);
                // "o" marks the origin at fixed label offsets from it.
                canvas.drawText("o",
                        xOffset,
                        1.0f * yOffset,
                        paint);

                drawAxisName(canvas, yAxis);

                // Each axis gets its own step text, set just before its drawTickLabels call.
                currentLabelStep = labelStepX;
                drawTickLabels(canvas, xAxis);
                // With the axes swapped, drawTickLabels works on the y axis, and toScreen inside
                // it uses the swapped pair, so the ticks point the right way.
                swapAxes();

                // Step for the y axis, which now sits in the xAxis slot.
                currentLabelStep = labelStepY;
                drawTickLabels(canvas, xAxis);
                swapAxes();
            }

            else {
                // polarAxis and xAxis are the same object, so setting the label also renames
                // xAxis.
                polarAxis = xAxis;
                polarAxis.label = "\u03b8";

                Paint paint = new Paint();

                paint.setColor(axisColor);
                paint.setTextSize(getResources().getDimension(R.dimen.textSize_axisLabel));

                float xOffset = getResources().getDimension(R.dimen.width_axislabelHrzOffset);
                float yOffset = getResources().getDimension(R.dimen.width_axislabelVrtOffset);
                // The polar axis is the x axis object, so it uses the x step.
                currentLabelStep = labelStepX;

                drawAxisLine(canvas, polarAxis, paint);
                drawAxisName(canvas, polarAxis);
                drawArrowHead(canvas, polarAxis);
                drawTickLabels(canvas, polarAxis);

                paint.setColor(labelColor);
                canvas.drawText("o",
                        xOffset,
                        1.0f * yOffset,
                        paint);

            }

            // Restores the caller's angle mode before the center label is formatted.
            ExpressionSolver.useDegrees = modePriorToAxisDrawing;

            // draw center mark
            canvas.translate(-centerX, -centerY);
            // Uses the shared paint, whose color and text size are set here for the center label.
            paint.setColor(Color.RED);
            float originLabelTextSize = getResources().getDimension(R.dimen.textSize_axisLabel);
            paint.setTextSize(originLabelTextSize);
            // center of graph
            String centerOfGraph = " ( " + ExpressionSolver.formatDecimal(-((viewWidth / 2.0 - centerX) / xAxis.scale), 2)
                    + ", " + ExpressionSolver.formatDecimal(-((centerY - viewHeight / 2.0) / yAxis.scale), 2)
                    + " )";
            // Position of the origin relative to the view center, in axis units with y up: an
            // origin 100 px right of center at scale 50 shows 2, and 100 px below center shows -2.
            canvas.drawText(centerOfGraph,
                            6 * scale,
                            scale * 20,
                            paint);
            // Marks the view center in untranslated view pixels.
            canvas.drawCircle(viewWidth / 2f, viewHeight / 2f, 1,   paint);

            canvas.translate(centerX, centerY);
        }

        // The zoom pill is laid out in view pixels, so the origin translation is undone first and
        // reapplied at the end.
        canvas.translate(-centerX, -centerY);

        // Pill 148 dp wide and 20 dp tall near the bottom-right corner; at scale 1 in a 400×800
        // view it spans x 250–398 and y 760–780.
        final int PILL_LEFT = viewWidth - (int) ((150 * scale + 0.5f));
        final int PILL_RIGHT = viewWidth - (int) ((2 * scale + 0.5f));
        final int PILL_TOP = viewHeight - (int) ((40 * scale + 0.5f));
        final int PILL_BOTTOM = viewHeight - (int) ((20 * scale + 0.5f));

        paint.setColor(controlColor);
        paint.setStyle( Paint.Style.FILL_AND_STROKE);

        resetButton.set(PILL_LEFT,
                        PILL_TOP,
                        PILL_RIGHT,
                        PILL_BOTTOM);

        // Rounded corners with 35 dp horizontal and 15 dp vertical radii.
        canvas.drawRoundRect(resetButton, 35 * scale, 15 * scale, paint);

        // a divider
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);

        paint.setColor(Color.DKGRAY);
        // Divider at the pill's center, 3 pixels shorter than the pill at each end, separating the
        // zoom-out and zoom-in halves.
        canvas.drawLine(resetButton.centerX(), PILL_TOP + 3,
                resetButton.centerX(), PILL_BOTTOM - 3, paint);

        // text
        paint.setTextSize( 16 * scale);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(Color.BLACK);

        // "+ +" on the right half, matching zoomInButton.
        canvas.drawText("+ +",
                PILL_RIGHT - (int) (40 * scale + 0.5),
                resetButton.centerY()  + 6 * scale,
                paint);

        // "_ _" on the left half, matching zoomOutButton.
        canvas.drawText("_ _",
                PILL_LEFT + (int) (25 * scale + 0.5),
                resetButton.centerY(),
                paint);


        // Splits the pill into the two zoom hit areas.
        final int PILL_MIDDLE = ( PILL_LEFT  +  PILL_RIGHT   ) / 2;

        // The zoom-in area reaches past the pill to the view's right and bottom edges; in the
        // example it is x 324–400, y 760–800.
        zoomInButton.set(PILL_MIDDLE     ,
                       PILL_TOP   - 0 ,
                       viewWidth            ,
                       viewHeight          );

        // The zoom-out area stops 2 pixels before the middle and reaches down to the bottom edge.
        zoomOutButton.set(PILL_LEFT      ,
                        PILL_TOP     - 0 ,
                        PILL_MIDDLE    - 2,
                        viewHeight         );

        canvas.translate(centerX, centerY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking removes the pointer-index bits, so the switch sees only the action type.
        int action = event.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Calling performClick once per touch keeps the view's click handling, including
                // accessibility, in step with this custom touch handling.
                performClick();
                // Start time for the long-press test in the up branch.
                lastDownTime = new Date();
                int xTouch = (int) event.getX();
                int yTouch = (int) event.getY();

                // Tested in order, so the first matching area wins. Returning false after a button
                // tap means the event is not treated as the start of a drag.
                if (showPolar && toggleButton.contains(xTouch, yTouch)) {
                    cartesian = !cartesian;

                    invalidate();
                    return false;
                }
                else if (zoomInButton.contains(xTouch, yTouch)) {
                    // Each tap zooms both axes by 1.2, for example 50 to 60 pixels per unit.
                    // fitScale then picks new label steps and invalidate redraws.
                    xAxis.scale *= 1.2;
                    yAxis.scale *= 1.2;
                    fitScale();
                    invalidate();
                    return false;
                }
                else if (zoomOutButton.contains(xTouch, yTouch)) {
                    xAxis.scale /= 1.2;
                    yAxis.scale /= 1.2;
                    fitScale();
                    invalidate();
                    return false;
                }
                else if (resetScaleButton.contains(xTouch, yTouch)) {
                    resetScale();
                    return false;
                }
                else if (centerButton.contains(xTouch, yTouch)) {
                    centerX = viewWidth / 2;
                    centerY = viewHeight / 2;
                    invalidate();
                    return false;
                }

                // Not a button: record the start point and return true so move and up events
                // follow.
                lastTouchX = (int) event.getX();
                lastTouchY = (int) event.getY();

                return true;

            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();

                // Pans by the pixel movement since the last event; the float difference is
                // truncated to whole pixels.
                centerX += (int) (x - lastTouchX);
                centerY += (int) (y - lastTouchY);

                lastTouchX = (int) x;
                lastTouchY = (int) y;

                dragging = true;

                invalidate();
                return true;

            case MotionEvent.ACTION_UP:
                Date currentTime = new Date();

                // This tests the last DOWN or MOVE position, not the UP position. A press longer
                // than 100 ms resets the axis scales, their multipliers and both label steps.
                if (resetButton.contains(lastTouchX, lastTouchY) ) {
                    // Times are in milliseconds. This branch sets scales and steps without calling
                    // fitScale; the invalidate below redraws.
                    if( currentTime.getTime() - lastDownTime.getTime() > 100 ) {
                        xAxis.scale = resetScaleX;
                        yAxis.scale = resetScaleY;
                        xAxis.majorTicks = 1.0;
                        yAxis.majorTicks = 1.0;

                        labelStepX = "1";
                        labelStepY = "1";
                    }
                }

                // Every up event ends dragging and redraws.
                dragging = false;
                invalidate();

                return false;

            default:
                break;
        }

        return true;
    }

    // converts screen coordinates relative to the origin back to axis coordinates
    public Point toAxisCoords(int px, int py) {

        // Inverts toScreen by solving its 2x2 system. det is the determinant, sin(yAngle - xAngle),
        // which is 0 for parallel axes. With x at 0 and y at pi/2 it is 1, and the result is (px,
        // py).
        double xAngle =      xAxis.angle;
        // Only the two axis angles are used; the scales don't enter the conversion.
        double yAngle = yAxis.angle;

        // Cross product of the two axis direction vectors.
        double det = ExpressionSolver.cos(xAngle) * ExpressionSolver.sin(yAngle) -
                        ExpressionSolver.sin(xAngle) * ExpressionSolver.cos(yAngle);

        double XValue =  (ExpressionSolver.sin(yAngle) * px
                        - ExpressionSolver.cos(yAngle) * py)
                        /
                        det;

        double YValue = (ExpressionSolver.cos(xAngle) * py
                        - ExpressionSolver.sin(xAngle) * px)
                        /
                        det;

        // Rounded to whole pixels, which is exact for the grid offsets built from rounded
        // positions.
        return new Point((int) Math.round(XValue), (int) Math.round(YValue) );
    }


    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Same values as a long press on the pill. The label steps come from casting majorTicks 1.0 to
     * int, which gives "1".
     */
    public void resetScale() {
        xAxis.scale = resetScaleX;
        yAxis.scale = resetScaleY;   // reset scale
        xAxis.majorTicks = 1.0;
        labelStepX = (int) xAxis.majorTicks + "";
        yAxis.majorTicks = 1.0;
        labelStepY = (int) yAxis.majorTicks + "";

        invalidate();
    }


    // clamps a vertical translation to the 16-bit range around the center
    public int clampY(double translatePixels) {
        // centerY 400 and a request of 40000 pixels return 32367.
        if (translatePixels > 32767 - centerY)
            return 32767 - centerY;
        else if (translatePixels < -32768 + centerY)
            return -32767 + centerY;
        else return (int) translatePixels;
    }

    // moves the graph center and the canvas by the same offset
    public final void panCanvas(Canvas canvas, double xOffset, double yOffset)     {
        // Adding a double to an int field truncates. onDraw passes whole offsets, so each pan back
        // restores the center exactly.
        centerX += xOffset;
        centerY += yOffset;
        canvas.translate((float) xOffset, (float) yOffset);
    }

    // drawing boundaries relative to the origin, kept labelMargin away from the view borders
    public void setBoundaries(int labelMargin) {
        // A 400×800 view centered with margin 36 gives minX -164, maxX 164, topBound 364 and
        // bottomBound -364.
        minX = -centerX + labelMargin;

        maxX = viewWidth - centerX - labelMargin;

        topBound = centerY - labelMargin;

        bottomBound = -viewHeight + centerY + labelMargin;
    }


    // picks a power-of-two label step from the scale and 65% of the shorter half-dimension
    public void fitScale() {
        // The tick step is chosen so that ticks fit the shorter half of the view, using 65% of it
        // as the target length.
        int maxDim = Math.min(viewWidth / 2, viewHeight / 2);

        double scaleStepFit = (double) maxDim;
        scaleStepFit *= 0.65;
        // Ratio of pixels per unit to the target length; for a 400×800 view (target 130) and scale
        // 60 that is about 0.46.
        scaleStepFit = xAxis.scale / scaleStepFit;
        // Rounds the ratio up to a power of two: log2(0.46) is about -1.1, the ceiling is -1,
        // giving 0.5; a scale of 300 gives ratio 2.31 and rounds up to 4.
        double closeEnoughScale = Math.pow(2, Math.ceil(
                                        Math.log(scaleStepFit)
                                        /
                                        Math.log(2)
                                  ));

        // Ratio 0.5 gives majorTicks 2.0, so ticks are 120 px apart at scale 60; ratio 4 gives
        // 0.25.
        xAxis.majorTicks = 1.0/closeEnoughScale;
        labelStepX = xAxis.majorTicks + "";

        // Both axes use the tick multiplier derived from the x scale.
        yAxis.majorTicks = xAxis.majorTicks;
        labelStepY = yAxis.majorTicks + "";

        // whole-number steps are shown without a fraction
        if (closeEnoughScale <= 1) {
             // With the example ratio 0.5, "2.0" becomes "2", which drawTickLabels can then parse
             // as an integer step.
             labelStepX = (long)xAxis.majorTicks + "";
             labelStepY = (long)yAxis.majorTicks + "";
        }
    }

}
