/*
 * Drives the real Calculator activity under Robolectric at a fixed phone size. Each test builds
 * the activity, presses keys by resource name, runs posted work on the main looper, and reads back
 * the selected panel's expression and result. Settings and panels are read from the "setting"
 * preferences on start and written on stop. Several flags are static, so the save test resets
 * those statics itself before the second start.
 */
package com.syrotec.calculator.graphcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.calc.input.InputScrollView;
import app.calc.input.ExpressionSolver;
import app.calc.input.InputPanel;
import app.calc.input.PanelList;

/** The calculator screen: start, entering, evaluating, toggles, long presses, saved state. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class CalculatorTest {
    /**
     * The activity under test; start() and the save test set it, and every helper reads from it.
     */
    private Calculator a;

    private Calculator start() {
        return a = Robolectric.buildActivity(Calculator.class).setup().get();
    }

    private <T extends View> T view(String id) {
        // Looks ids up by resource name so tests can use the layout names; the cast to T is
        // unchecked.
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    private String text(String id) {
        return this.<TextView>view(id).getText().toString();
    }

    private float size(String id) {
        return this.<TextView>view(id).getTextSize();
    }

    private void press(String... ids) {
        for (String id : ids) view(id).performClick();
        // Runs the work the clicks posted, so results are on screen before the next assertion.
        ShadowLooper.idleMainLooper();
    }

    private void longPress(String id) {
        view(id).performLongClick();
        ShadowLooper.idleMainLooper();
    }

    /** Opens the options menu (prepare) and picks an item, as the framework does. */
    private void menu(int id) {
        Menu m = shadowOf(a).getOptionsMenu();
        // Prepared first so checkable items show the current state before the pick toggles them.
        a.onPrepareOptionsMenu(m);
        a.onOptionsItemSelected(m.findItem(id));
        ShadowLooper.idleMainLooper();
    }

    private InputPanel panel() {
        // selectedIndex is static, so it outlives an activity within one process, as the save test
        // has to account for.
        return a.expressionList.get(PanelList.selectedIndex);
    }

    private String expr() {
        return panel().expressionField.getText().toString();
    }

    private String result() {
        return panel().resultView.getText().toString();
    }

    @Test
    public void startShowsTheScreenWithTheSavedPanels() {
        // Three panels are saved before start, with the second selected; keys ending in 1 belong
        // to that panel, giving 6*7 and result 42, and degrees are on.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putInt("inputArrayList_size", 3).putString("inputExpr1", "6*7").putString("btStoText1", "STO")
                .putString("tvResultText1", "42").putInt("selectedIndex", 1).putBoolean("isDegMod", true).commit();
        start();
        assertNotNull(a.getSupportActionBar());
        assertEquals(3, a.expressionList.size());
        assertEquals(1, PanelList.selectedIndex);
        assertEquals("6*7", expr());
        assertEquals("42", result());
        assertEquals("deg", text("tglRadDeg"));
        assertEquals(View.VISIBLE, view("bt7").getVisibility());
        assertNotNull(shadowOf(a).getOptionsMenu().findItem(R.id.about));
    }

    @Test
    public void keysEnterAndEditTheExpression() {
        start();
        // In "12+π" the cursor is moved back two places, after which btArrowLeft_x removes the 2
        // and btArrowRight_x the +.
        press("bt1", "bt2", "btPlus", "btPi", "btArrowL", "btArrowL", "btArrowLeft_x", "btArrowRight_x");
        assertEquals("1π", expr());
        press("btArrowR", "btMultiply", "btSqrt", "btX", "btArrowR", "btComma", "btI", "btSemicol", "btE", "btIntvl");
        assertEquals("1π*√(x), i; e   intvl=( ", expr());
        // The first clear empties the field; a second clear on the empty field brings back the
        // cleared text, here without its trailing space.
        press("btClear");
        assertEquals("", expr());
        press("btClear");
        assertEquals("1π*√(x), i; e   intvl=(", expr());
        press("btClear", "btCos", "btArrowL", "btArrowLeft_x");
        assertEquals("()", expr());
        // A long press on clear works the same way: it empties the field, then brings back the
        // earlier "()".
        longPress("btClear");
        assertEquals("", expr());
        longPress("btClear");
        assertEquals("()", expr());
    }

    @Test
    public void resultsShowAndStoreAndRecall() {
        start();
        // There is no equals step: the result updates as the keys are typed.
        press("bt1", "btPlus", "bt2");
        assertEquals("3", result());
        press("btClear", "btI", "btMultiply", "btI");
        assertEquals("-1", result());
        press("btClear", "btSqrt", "btMinus", "bt4");
        assertEquals("2i", result());
        // The panel's side button stores this panel. btRCL then inserts the stored result and
        // btRCL_encl the stored expression, each in parentheses, and (2i)(2i) = -4.
        panel().helpButton.performClick();
        press("btClear", "btRCL", "btMultiply", "btRCL_encl");
        assertEquals("(2i)*(√(-4))", expr());
        assertEquals("-4", result());
    }

    @Test
    public void angleInverseHyperbolicAndMoreToggles() {
        start();
        press("btSin", "bt9", "bt0");
        // sin(90) in radians shows as 0.894; after the toggle the same field is evaluated in
        // degrees and shows 1.
        assertEquals("0.894", result());
        press("tglRadDeg");
        assertEquals("1", result());
        assertEquals("deg", text("tglRadDeg"));
        // Inverse plus hyperbolic relabels the sine key as asinh, and pressing it inserts asinh().
        press("cbInv", "cbHyp");
        assertEquals("asinh", text("btSin"));
        press("btClear", "btSin");
        assertEquals("asinh()", expr());
        press("cbInv", "cbHyp");
        assertEquals("sin", text("btSin"));
        // Showing the hyperbolic row brings its own inverse and angle toggles; from deg, one press
        // of tglRadDegX gives rad.
        menu(R.id.cbShowHypFns_port);
        assertEquals(View.VISIBLE, a.findViewById(R.id.pInvRad).getVisibility());
        press("cbInvX", "tglRadDegX");
        assertEquals("asinh", text("btSinh"));
        assertEquals("rad", text("tglRadDegX"));
        // btMore followed by btMore3 relabels keys: factorial becomes Γ and cis becomes the cube
        // root, which also changes what they insert.
        press("btMore", "btMore3");
        assertEquals("Γ", text("btFactorial"));
        assertEquals("³√", text("btCis"));
        press("btClear", "btCis");
        assertEquals("³√()", expr());
    }

    @Test
    public void longPressesOnKeys() {
        start();
        // Long presses on 5 and on divide build (1/5)(180/π), and a long press on the right
        // parenthesis wraps the whole text.
        longPress("bt5");
        longPress("btDiv");
        assertEquals("(1/5)(180/π)", expr());
        longPress("btRP");
        assertEquals("((1/5)(180/π))", expr());
        longPress("btI");
        // (1/5)(180/π) = 36/π ≈ 11.4592. The long presses on i and cis both print it to
        // outputView, which is cleared in between so each check stands alone.
        assertTrue(a.outputView.getText().toString().startsWith("11.4592"));
        a.outputView.setText("");
        longPress("btCis");
        assertTrue(a.outputView.getText().toString().startsWith("11.4592"));
        menu(R.id.mnFontSizeSettingMode);
        // In font-size mode, long presses on plus and semicolon resize instead of typing, and both
        // the key text and the expression field grow.
        float key = size("bt5"), field = panel().expressionField.getTextSize();
        longPress("btPlus");
        longPress("btSemicol");
        assertTrue(size("bt5") > key);
        assertTrue(panel().expressionField.getTextSize() > field);
    }

    private String state() {
        // Builds one string from every panel's text, result, button label and check state,
        // followed by the static and instance flags, the two text sizes and a few labels. A single
        // assertEquals then compares all saved state.
        StringBuilder s = new StringBuilder();
        for (InputPanel p : a.expressionList) {
            s.append(p.expressionField.getText()).append('|').append(p.resultView.getText()).append('|')
                    .append(p.helpButton.getText()).append('|').append(p.checkBox.isChecked()).append("; ");
        }
        return s.append(PanelList.selectedIndex).append(ExpressionSolver.useDegrees).append(Calculator.isJforI)
                .append(Calculator.isAngleForCis).append(Calculator.vibrateEnabled).append(InputScrollView.fullScreenScrolling)
                .append(a.solidBackground).append(a.blendDisplayColor).append(a.separatorsShown).append(a.borderless)
                .append(a.colorSchemeId).append(a.hypFnsShownPort).append(a.blackCanvasToggle.isChecked())
                .append(' ').append(size("bt5")).append(' ').append(panel().expressionField.getTextSize())
                .append(text("btI")).append(text("tglRadDeg")).append(view("btSinh").getVisibility()).toString();
    }

    @Test
    public void whatStopSavesComesBackOnTheNextStart() {
        ActivityController<Calculator> first = Robolectric.buildActivity(Calculator.class).setup();
        a = first.get();
        press("btSin", "bt9", "bt0");
        // Clicking the second panel's field selects it, so the next keys go there.
        a.expressionList.get(1).expressionField.performClick();
        press("btX", "btPower", "bt2");
        a.expressionList.get(1).checkBox.performClick();
        press("tglRadDeg");
        menu(R.id.cbIj);
        menu(R.id.cbCis);
        menu(R.id.cbVib);
        menu(R.id.cbSolid);
        menu(R.id.cbSeparators);
        menu(R.id.mnBorderless);
        menu(R.id.rbBlueScheme);
        menu(R.id.cbShowHypFns_port);
        menu(R.id.cbDisplayWindowColor);
        menu(R.id.cbFullScreenScrolling);
        // Font-size mode is switched on for one enlarging press and then off again, so a changed
        // size is among the saved state.
        menu(R.id.mnFontSizeSettingMode);
        longPress("btPlus");
        menu(R.id.mnFontSizeSettingMode);
        a.blackCanvasToggle.performClick();
        String saved = state();
        // pause and stop write the settings to the preferences.
        first.pause().stop();
        // a new process starts with the statics' initial values
        PanelList.selectedIndex = 0;
        ExpressionSolver.useDegrees = Calculator.isJforI = Calculator.vibrateEnabled = InputScrollView.fullScreenScrolling = false;
        Calculator.isAngleForCis = true;
        // A fresh activity reads them back; the idle runs posted restore work before the
        // comparison.
        start();
        ShadowLooper.idleMainLooper();
        assertEquals(saved, state());
    }

    @Test
    public void errorsAndSpecialValuesShowInThePanel() {
        start();
        // "2++" is invalid, so the panel button shows "?". Clicking it sets the field error, and a
        // second click clears it.
        press("bt2", "btPlus", "btPlus");
        assertEquals("?", panel().helpButton.getText().toString());
        panel().helpButton.performClick();
        assertTrue(panel().expressionField.getError().toString().startsWith("Invalid Operand"));
        panel().helpButton.performClick();
        assertNull(panel().expressionField.getError());
        press("btClear", "bt1", "btDiv", "bt0");
        // 1/0 shows ∞ and 0/0 shows Indeterminate rather than an error.
        assertEquals("∞", result());
        press("btClear", "bt0", "btDiv", "bt0");
        assertEquals("Indeterminate", result());
    }

    @Test
    public void doubledKeysAreShortcuts() {
        start();
        press("bt5", "btPlus", "bt3");
        // Stores 5+3 with result 8 for the shortcuts below.
        panel().helpButton.performClick();
        // A doubled point inserts the stored result in parentheses, and a doubled ^ inserts the
        // stored expression.
        press("btClear", "bt2", "btPt", "btPt");
        assertEquals("2(8)", expr());
        press("btPower", "btPower");
        assertEquals("2(8)(5+3)", expr());
        // A doubled comma becomes a semicolon separator.
        press("btClear", "btX", "btComma", "btComma");
        assertEquals("x;  ", expr());
        // a key typed before the same sign, or beside a doubled one elsewhere, is no shortcut
        typeAt("1.5", 1, "btPt");
        assertEquals("1..5", expr());
        typeAt(".5", 0, "btPt");
        assertEquals("..5", expr());
        typeAt("2^3", 1, "btPower");
        assertEquals("2^^3", expr());
        typeAt("1, , 2", 6, "btComma");
        assertEquals("1, , 2, ", expr());
    }

    private void typeAt(String text, int cursor, String key) {
        // setText followed by setSelection places the cursor before the key is pressed.
        panel().expressionField.setText(text);
        panel().expressionField.setSelection(cursor);
        press(key);
    }

    @Test
    public void variableReplacementFollowsTheEditedText() {
        start();
        panel().expressionField.setText("x+x+x");
        // Every x is replaced, not only the first.
        a.replaceInExpression("x", "(y)");
        assertEquals("(y)+(y)+(y)", expr());
    }
}
