/*
 * Drives the calculator activity in Robolectric as a user would. Helpers tap a view and then drain
 * the main looper, type into an expression panel, and read the output view or a panel's result.
 * Each test checks what a button leaves in those texts or in the fields of the graph view.
 * PanelList.selectedIndex and Calculator.graphView are read through their classes, so tests take
 * them from there rather than from the instance. Tests that draw run with native graphics so that
 * views have real sizes and bitmaps. The full-screen tests build the started activity from the
 * intent the calculator fires.
 */
package com.syrotec.calculator.graphcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.calc.input.FunctionGraphView;
import app.calc.input.PanelList;

/** Expression panels, solve/derivative/integral/table, graphs, full-screen graph. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class GraphAndPanelsTest {
    /**
     * JUnit makes a new instance for each test, so every test starts from an activity that setup
     * has taken through create, start and resume.
     */
    private final Calculator calc = Robolectric.buildActivity(Calculator.class).setup().get();
    private final PanelList panels = calc.expressionList;
    /**
     * Read through the class after setup. The full-screen tests later check which window this same
     * view is attached to.
     */
    private final FunctionGraphView graph = Calculator.graphView;

    /** Selects panel i (a tap on its field) and types text into it. */
    private void type(int i, String text) {
        // The tap comes before the text, so the panel is selected before its text changes. press()
        // then types into whichever panel is selected, as
        // panelsAreAddedDeletedSelectedAndMovedBetween shows with bt7 and bt5.
        click(panels.get(i).expressionField);
        // setText skips the keypad, so the whole expression arrives at once, including an
        // intvl=(a, b) suffix.
        panels.get(i).expressionField.setText(text);
    }

    private void check(int i) {
        click(panels.get(i).checkBox);
    }

    private void press(int id) {
        click(calc.findViewById(id));
    }

    private static void click(View v) {
        v.performClick();
        // Idling runs whatever the click posted, so the assertions that follow see the finished
        // state.
        ShadowLooper.idleMainLooper();
    }

    private String output() {
        return calc.outputView.getText().toString();
    }

    private String result(int i) {
        return panels.get(i).resultView.getText().toString();
    }

    private static void draw(View v) {
        // Drawing into a bitmap of the view's own size runs its drawing code. The view must
        // already have a size, because createBitmap throws on a zero width or height.
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private void touch(int action, float x, float y) {
        // Down time and event time are both 0. The event goes straight to onTouchEvent, not
        // through dispatch, so parents and touch listeners take no part.
        graph.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** The buttons that the layout wires by android:onClick carry no id: reached by place. */
    private View child(int parentId, int index) {
        // index is the position among the parent's children. For example, child 1 of pGraphDer is
        // the f, f', f'' button and child 0 is f, f'.
        return ((ViewGroup) calc.findViewById(parentId)).getChildAt(index);
    }

    // ---- panels ----

    @Test
    public void panelsAreAddedDeletedSelectedAndMovedBetween() {
        type(0, "1+1");
        // Four panels exist at start; the add button on panel 0 makes five.
        click(panels.get(0).addButton);
        assertEquals(5, panels.size());
        // The new panel sits at index 1, right after panel 0, and is selected, so the 7 goes into
        // it. Its check box label is its 1-based position, "2. ".
        press(R.id.bt7);
        assertEquals("7", panels.get(1).expressionField.getText().toString());
        assertEquals("2. ", panels.get(1).checkBox.getText().toString());

        // Closing panel 1 drops the typed 7, leaves four panels and keeps panel 0's text in place.
        click(panels.get(1).closeButton);
        assertEquals(4, panels.size());
        assertEquals("1+1", panels.get(0).expressionField.getText().toString());

        type(2, "3*3");
        // Typing into panel 2 selected it, so prev moves to 1 and two nexts then reach 3, where
        // the 5 lands.
        click(panels.prevButton);
        assertEquals(1, PanelList.selectedIndex);
        click(panels.nextButton);
        click(panels.nextButton);
        assertEquals(3, PanelList.selectedIndex);
        press(R.id.bt5);
        assertEquals("5", panels.get(3).expressionField.getText().toString());
        // Panel 2 shows 9 for 3*3 even though no equals key was pressed in this test.
        assertEquals("9", result(2));
    }

    // ---- solve, derivative value, integral, table ----

    @Test
    public void solveFindsTheRootsOnTheInterval() {
        // The intvl suffix bounds the search. Roots are numbered, and the positive one is padded
        // by a space so it lines up with the minus sign of -2.
        type(0, "x^2-4 intvl=(-5, 5)");
        press(R.id.btSolve);
        assertTrue(output(), output().contains("(1)   -2\n(2)    2\n"));
    }

    @Test
    public void derivativeShowsFPrimeAndItsValue() {
        type(0, "x^2+3x");
        press(R.id.btDf);
        // The value line evaluates 2x+3 at x = 0, which gives 3. The derivative graph buttons in
        // pGraphDer become visible.
        assertEquals("f'(x) = 2x+3\nf'(0) = 3", result(0));
        assertEquals(View.VISIBLE, calc.findViewById(R.id.pGraphDer).getVisibility());
    }

    @Test
    public void definiteIntegralOverTheInterval() {
        type(0, "x^2 intvl=(0, 3)");
        press(R.id.btIntegral);
        assertEquals("\u222b f(x)dx on [0, 3] = 9", result(0));
    }

    @Test
    public void tableOfValuesFromTheLeftEnd() {
        type(0, "x^2 intvl=(1, 3)");
        press(R.id.btValues);
        // Rows start at the left end, 1, and step by 0.5. Row 1 is 1.5 with 1.5² = 2.25. x is
        // printed with four decimals while f(x) is trimmed.
        assertTrue(output(), output().contains("0)   1.0000  |  1\n1)   1.5000  |  2.25\n"));
    }

    // ---- graphs ----

    @Test
    public void graphShowsOneFunction() {
        type(0, "sin(x)");
        // btGraph plots only the selected panel and hides the main keys to make room. functions[0]
        // at x = 1 must equal sin 1 within 1e-12.
        press(R.id.btGraph);
        assertEquals(View.VISIBLE, graph.getVisibility());
        assertEquals(View.GONE, calc.findViewById(R.id.pIx_MainKeys).getVisibility());
        assertEquals(1, graph.expressionCount);
        assertEquals(Math.sin(1), graph.functions[0].evaluateAtXY(1), 1e-12);
    }

    @Test
    public void graphPlusDrawsTheCheckedPanelsTogether() {
        type(0, "x^2");
        type(1, "5");
        type(2, "cos(t), sin(t)");
        // Panel 1 holding the constant 5 stays unchecked, so only two expressions reach the graph.
        // The parametric one is recorded with graph type 2, and its label index 2 is the panel it
        // came from.
        check(0);
        check(2);
        press(R.id.btGraphPlus);
        assertEquals(2, graph.expressionCount);
        assertEquals(9, graph.functions[0].evaluateAtXY(3), 1e-12);
        assertEquals(2, graph.graphTypes[1]);
        assertEquals(2, graph.labelIndices[1]);
        assertEquals(View.VISIBLE, graph.getVisibility());
    }

    @Test
    public void derivativeGraphsShowFWithItsDerivatives() {
        type(0, "x^3 intvl=(-2, 2)");
        // btDf works on the selected panel, which type(0) just selected.
        press(R.id.btDf);
        click(child(R.id.pGraphDer, 1)); // "f, f', f''"
        assertEquals(3, graph.expressionCount);
        // For x³, f' = 3x² and f'' = 6x are both 12 at x = 2, so slots 1 and 2 give the same
        // number.
        assertEquals(12, graph.functions[1].evaluateAtXY(2), 1e-9);
        assertEquals(12, graph.functions[2].evaluateAtXY(2), 1e-9);
        assertTrue(graph.primeNotation);
        assertEquals(View.VISIBLE, graph.getVisibility());
    }

    @Test
    public void intersectionOfTwoCheckedFunctions() {
        type(0, "x^2");
        type(1, "2x+3");
        check(0);
        check(1);
        press(R.id.btIntersection_2Fns);
        // x² = 2x+3 gives x² - 2x - 3 = 0, with roots -1 and 3. The points are therefore (-1, 1)
        // and (3, 9).
        assertTrue(output(), output().contains("(1)   (-1, 1)\n(2)    ( 3, 9)\n"));
    }

    @Test
    public void blackCanvasToggleSwitchesTheGraphBackground() {
        type(0, "x");
        press(R.id.btGraph);
        // Each press flips the background: the first gives black, the second white again.
        press(R.id.cbBlackCanvas);
        assertEquals(Color.BLACK, graph.backgroundColor);
        press(R.id.cbBlackCanvas);
        assertEquals(Color.WHITE, graph.backgroundColor);
    }

    @Test
    public void speedPresetsSetTheGraphSampling() {
        // Invalidating and then idling makes the activity rebuild its menu, so the shadow holds
        // the items as prepared.
        calc.invalidateOptionsMenu();
        ShadowLooper.idleMainLooper();
        Menu menu = shadowOf(calc).getOptionsMenu();
        // Each row is {menu item, expected baseSampleStep, expected baseSampleDensity}. They are
        // applied in order, each one overwriting the previous preset.
        int[][] presets = {{R.id.rbBest, 1, 60}, {R.id.rbPlus1, 3, 25}, {R.id.rbMinus1, 7, 40},
                {R.id.rbFastest, 10, 45}, {R.id.rbNormal, 5, 40}};
        for (int[] p : presets) {
            calc.onOptionsItemSelected(menu.findItem(p[0]));
            assertEquals(p[1], graph.baseSampleStep);
            assertEquals(p[2], graph.baseSampleDensity);
        }
    }

    // ---- full screen ----

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fullScreenShowsTheGraphsWithCentreAndResetZoom() {
        type(0, "x^2");
        type(1, "2x+3");
        check(0);
        check(1);
        press(R.id.btGraphPlus);
        // The calculator only fires the intent; the test builds GraphCanvasFullScrn from it, so
        // the expressions travel only as intent extras.
        click(child(R.id.pBlakWhite_fullScreen, 1)); // "Full screen"
        Intent intent = shadowOf(calc).getNextStartedActivity();
        GraphCanvasFullScrn full = Robolectric.buildActivity(GraphCanvasFullScrn.class, intent).setup().get();
        FunctionGraphView canvas = full.graphCanvas;
        assertEquals(2, canvas.expressionCount);
        // functions[1] is 2x+3, which is 5 at x = 1, so the panel order survives the trip.
        assertEquals(5, canvas.functions[1].evaluateAtXY(1), 1e-12);

        // The canvas is drawn once before centerX and the x scale are set to off values, so the
        // two buttons below have to move them back.
        draw(canvas);
        canvas.centerX = 3;
        canvas.xAxis.scale = 7;
        click(full.centerButton);
        // Centering puts centerX at half the width in pixels, using integer division.
        assertEquals(canvas.getWidth() / 2, canvas.centerX);
        click(full.resetZoomButton);
        assertEquals(canvas.resetScaleX, canvas.xAxis.scale, 0);
    }

    @Test
    public void fullScreenStartsWithoutSpacingExtrasAndSkipsACurveWithoutComma() {
        // Only the count, one expression without a comma and its graph type 2 are sent, with no
        // sampling extras. Setup must still finish and leave density at 40.
        Intent intent = new Intent(calc, GraphCanvasFullScrn.class)
                .putExtra("numExprs", "1").putExtra("exprs0", "cos(t)").putExtra("graphTypes0", "2");
        GraphCanvasFullScrn full = Robolectric.buildActivity(GraphCanvasFullScrn.class, intent).setup().get();
        assertEquals(40, full.graphCanvas.baseSampleDensity);
    }

    @Test
    public void olderFullScreenKeepsTheGraphUntilItCloses() {
        type(0, "x^2");
        press(R.id.btGraph);
        click(child(R.id.pBlakWhite_fullScreen, 1));
        // The same extras are redirected to the other full-screen class.
        Intent intent = shadowOf(calc).getNextStartedActivity().setClass(calc, GraphCanvas_FullScr.class);
        ActivityController<GraphCanvas_FullScr> full = Robolectric.buildActivity(GraphCanvas_FullScr.class, intent).setup();
        // A full stop and restart cycle while the screen stays open.
        full.pause().stop().restart().start().resume();
        // While that screen is open, the graph view lives in its window.
        assertSame(full.get().getWindow().getDecorView(), graph.getRootView());
        full.pause().stop().destroy();
        // After destroy, the graph view is back in the calculator's window.
        assertSame(calc.getWindow().getDecorView(), graph.getRootView());
    }

    // ---- the rules these rest on ----

    @Test
    public void solveReportsNoRootAndRefusesAnUnboundedIntervalAndAnEmptyExpression() {
        type(0, "x^2+1 intvl=(-5, 5)");
        press(R.id.btSolve);
        // x²+1 has no real root, so nothing is found on [-5, 5].
        assertTrue(output(), output().startsWith("No solution found on the interval [-5, 5]"));
        // Without an intvl the solver refuses, because it needs a bounded interval.
        type(0, "x^2-4");
        press(R.id.btSolve);
        assertTrue(result(0), result(0).startsWith("Solution is found on a bounded interval."));
        // Only spaces before the intvl count as an empty expression.
        type(0, "   intvl=(0, 1)");
        press(R.id.btSolve);
        assertEquals("Empty expression", result(0));
    }

    @Test
    public void integralRefusesInfiniteAndReversedIntervals() {
        type(0, "x^2");
        // No intvl means no bounded interval, so the integral is refused.
        press(R.id.btIntegral);
        assertTrue(result(0), result(0).startsWith("The integral is found on a bounded interval."));
        // (3, 1) has its left end above its right end, so it gives InvalidInterval.
        type(0, "x^2 intvl=(3, 1)");
        press(R.id.btIntegral);
        assertEquals(calc.getString(R.string.InvalidInterval), result(0));
    }

    @Test
    public void checkBoxRefusesEmptyAndBadIntervalPanels() {
        // Panel 3 is still empty, so checking it is refused and the box stays clear.
        check(3);
        assertFalse(panels.get(3).checkBox.isChecked());
        // A reversed interval is refused in the same way; plain x is then accepted.
        type(2, "x intvl=(5, 1)");
        check(2);
        assertFalse(panels.get(2).checkBox.isChecked());
        type(1, "x");
        check(1);
        assertTrue(panels.get(1).checkBox.isChecked());
    }

    @Test
    public void graphPlusAndIntersectionNeedTheRightPanelsChecked() {
        // With nothing checked, graph plus reports zero selected.
        press(R.id.btGraphPlus);
        assertTrue(output(), output().startsWith("Number of expressions selected: 0"));
        type(0, "x^2");
        type(1, "x^2+1");
        check(0);
        check(1);
        // x² and x²+1 differ by the constant 1 and never meet, which is reported as parallel.
        press(R.id.btIntersection_2Fns);
        assertTrue(output(), output().contains("Graphs are 'parallel'."));
    }

    @Test
    public void theLastPanelIsNotDeleted() {
        // From four panels, three closes leave one; the fourth close is refused with a toast.
        for (int i = 0; i < 4; i++) click(panels.get(0).closeButton);
        assertEquals(1, panels.size());
        assertEquals("The only one remaining input panel cannot be deleted.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void longPressOnTheZoomPillResetsScalesAndMultipliers() throws InterruptedException {
        type(0, "x");
        press(R.id.btGraph);
        draw(graph);
        // The scale is pushed far off and fitScale is run, so the reset has something to undo.
        // Drawing first gives the reset pill its rectangle.
        graph.xAxis.scale = 1000;
        graph.fitScale();
        RectF pill = graph.resetButton;
        // The press starts mid-view and slides onto the pill. The sleep puts real time between
        // DOWN and UP, so the gesture is a hold rather than a tap.
        touch(MotionEvent.ACTION_DOWN, graph.getWidth() / 2f, graph.getHeight() / 2f);
        touch(MotionEvent.ACTION_MOVE, pill.centerX(), pill.centerY());
        Thread.sleep(150);
        touch(MotionEvent.ACTION_UP, pill.centerX(), pill.centerY());
        // Release on the pill brings the x scale back to resetScaleX and both tick multipliers to
        // 1.
        assertEquals(graph.resetScaleX, graph.xAxis.scale, 0);
        assertEquals(1, graph.xAxis.majorTicks, 0);
        assertEquals(1, graph.yAxis.majorTicks, 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pointSetsOfOnePointOrWithAPointLackingItsComma() {
        // The second entry "3" has no comma.
        type(0, "1, 2; 3");
        check(0);
        press(R.id.btGraphPlus);
        draw(graph);
        // A single point, followed by nothing after the semicolon.
        type(0, "30, 2;");
        press(R.id.btGraphPlus);
        // The same set is drawn again in the non-cartesian mode, and the x axis angle stays 0.
        graph.cartesian = false;
        draw(graph);
        assertEquals(0, graph.xAxis.angle, 0);
    }

    @Test
    public void interpolatingPolynomialKeepsItsCoefficients() {
        // Only row 1 is filled, with 1 and 21, and the rest is zero. The polynomial built with
        // count 2 is turned into an expression, which at x = 1 must give 21.
        double[][] points = new double[32][33];
        points[1][0] = 1;
        points[1][1] = 21;
        assertEquals(21, new app.calc.input.ExpressionSolver(graph.interpolatePolynomial(points, 2)).evaluateAt('x', 1), 1e-9);
    }

    @Test
    public void derivativeGraphsAfterAParametricGraphPlus() {
        type(0, "x^2");
        type(1, "cos(t), sin(t)");
        check(0);
        check(1);
        // Graph plus leaves a parametric entry in slot 1.
        press(R.id.btGraphPlus);
        type(2, "x^3");
        // type(2) selected panel 2, so btDf acts on x³.
        press(R.id.btDf);
        click(child(R.id.pGraphDer, 0)); // "f, f'"
        // f, f' replaces the earlier set: slot 1 is now 3x², which is 3 at x = 1.
        assertEquals(2, graph.expressionCount);
        assertEquals(3, graph.functions[1].evaluateAtXY(1), 1e-9);
    }
}
