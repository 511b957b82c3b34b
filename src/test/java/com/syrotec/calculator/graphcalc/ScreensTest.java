/*
 * Runs the calculator's side screens the way a user reaches them. Menu items are picked from the
 * menu the activity prepares, buttons are clicked by id, and every screen started for a result is
 * built from the intent its caller fired. When a screen finishes, back() reads its result,
 * destroys it and hands the result to the caller through the shadow. Each test therefore walks
 * forward through screens and returns in reverse order. Format settings live in static fields of
 * Calculator, which outlive the activity, so numberFormat sets them to 0 and 4 at its end.
 */
package com.syrotec.calculator.graphcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Vibrator;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.calc.input.InputScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The screens and menu items beside the keypad, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class ScreensTest {

    private static Calculator start() {
        // A fresh activity taken through setup on each call.
        return Robolectric.buildActivity(Calculator.class).setup().get();
    }

    private static void press(Activity a, int... ids) {
        // Clicks happen in the order given, and the looper is not idled between them.
        for (int id : ids) a.findViewById(id).performClick();
    }

    /** The options menu as the activity prepares it, as a user opening it sees it. */
    private static Menu menu(Calculator c) {
        // The activity rebuilds its menu only after invalidation plus an idle. The field is read
        // after that, so its check states are current.
        c.invalidateOptionsMenu();
        ShadowLooper.idleMainLooper();
        return c.optionsMenu;
    }

    private static void pick(Calculator c, int id) {
        // Each pick rebuilds the menu first, so check states reflect every earlier pick.
        c.onOptionsItemSelected(menu(c).findItem(id));
    }

    private static String result(Calculator c) {
        return c.expressionList.get(0).resultView.getText().toString();
    }

    private static String expression(Calculator c) {
        return c.expressionList.get(0).expressionField.getText().toString();
    }

    /** Starts the activity that intent names, as cls. */
    private static <T extends Activity> ActivityController<T> open(Intent intent, Class<T> cls) {
        // Fails first if the intent names another class, so the test checks the screen flow as
        // well as the screen.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Hands a finished activity's result back to the caller and runs the rest of its life. */
    private static void back(Activity caller, IntentForResult started, ActivityController<?> done) {
        // The screen must have called finish itself.
        assertTrue(done.get().isFinishing());
        // The result is read before destroy so that the lifecycle ending cannot change it.
        Intent data = shadowOf(done.get()).getResultIntent();
        done.pause().stop().destroy();
        // receiveResult matches the original intent to its request code and calls the caller's
        // onActivityResult.
        shadowOf(caller).receiveResult(started.intent, shadowOf(done.get()).getResultCode(), data);
    }

    // btFormat opens NumberFormatUI (request 2); its choice formats the result and stays checked.
    @Test
    public void numberFormat() {
        Calculator c = start();
        // 1/3 on the keypad; two decimal places make it 0.33.
        press(c, R.id.bt1, R.id.btDiv, R.id.bt3);
        press(c, R.id.btFormat);
        IntentForResult started = shadowOf(c).getNextStartedActivityForResult();
        // The calculator tells this result apart by request code 2, while the converter uses 1.
        assertEquals(2, started.requestCode);
        ActivityController<NumberFormatUI> nf = open(started.intent, NumberFormatUI.class);
        press(nf.get(), R.id.rbDp2, R.id.btOK);
        back(c, started, nf);
        assertEquals("0.33", result(c));

        // The screen opens again with the last choice checked; scientific notation.
        nf = open(started.intent, NumberFormatUI.class);
        assertTrue(((RadioButton) nf.get().findViewById(R.id.rbDp2)).isChecked());
        press(nf.get(), R.id.rbScientific, R.id.btOK);
        back(c, started, nf);
        // Scientific gives a mantissa with two decimals and a signed two-digit exponent: 1/3 is
        // 3.33E-01.
        assertEquals("3.33E-01", result(c));
        // Puts the static format settings at 0 and 4 so the next test does not inherit scientific
        // notation.
        Calculator.notation = 0;
        Calculator.decimalPlaces = 4;
    }

    // Menu → Quantities → UnitConversions with the input's value; 2 km in m comes back through Quantities,
    // a constant directly.
    @Test
    public void converterAndConstants() {
        Calculator c = start();
        press(c, R.id.bt2);
        pick(c, R.id.converter);
        IntentForResult toQuantities = shadowOf(c).getNextStartedActivityForResult();
        // Quantities is started for a result with request 1 and then starts UnitConversions
        // itself.
        assertEquals(1, toQuantities.requestCode);
        ActivityController<Quantities> q = open(toQuantities.intent, Quantities.class);
        ((ViewGroup) q.get().findViewById(R.id.pUnits)).getChildAt(0).performClick(); // Length
        IntentForResult toUnits = shadowOf(q.get()).getNextStartedActivityForResult();
        ActivityController<UnitConversions> u = open(toUnits.intent, UnitConversions.class);
        // The 2 typed on the keypad is handed through Quantities and shows as 2.0.
        assertEquals("2.0", ((EditText) u.get().findViewById(R.id.etValue)).getText().toString());
        u.get().spUnits.setSelection(1); // kilometre
        // Idling lets the spinner selection refill the result list for kilometre.
        ShadowLooper.idleMainLooper();
        ListView list = u.get().findViewById(R.id.lvResults);
        list.performItemClick(null, 0, 0); // metre
        // Results climb back one screen at a time, so the order matters: UnitConversions to
        // Quantities first, then Quantities to the calculator.
        back(q.get(), toUnits, u);
        back(c, toQuantities, q);
        // The converted 2000 is appended in parentheses after the typed 2.
        assertEquals("2(2000)", expression(c));

        pick(c, R.id.constants);
        IntentForResult toConstants = shadowOf(c).getNextStartedActivityForResult();
        // Constants reuse UnitConversions and go straight back to the calculator, without
        // Quantities.
        u = open(toConstants.intent, UnitConversions.class);
        ((ListView) u.get().findViewById(R.id.lvResults)).performItemClick(null, 0, 0); // c
        back(c, toConstants, u);
        assertEquals("2(2000)(299792458)", expression(c));
    }

    // The help items open CalcWebView on their asset; the three single-page screens load theirs.
    @Test
    public void helpPages() {
        Calculator c = start();
        int[] items = {R.id.about, R.id.instruction, R.id.long_presses};
        String[] pages = {"about", "instruction", "long_presses"};
        for (int i = 0; i < items.length; i++) {
            pick(c, items[i]);
            // Each item starts CalcWebView, which loads the asset page of the same name.
            CalcWebView w = open(shadowOf(c).getNextStartedActivity(), CalcWebView.class).get();
            assertEquals("file:///android_asset/" + pages[i] + ".html", url(w, R.id.webView));
        }
        // The three single-page screens load the same pages into their own web views.
        assertEquals("file:///android_asset/about.html", url(Robolectric.setupActivity(CalcAbout.class), R.id.wvAbout));
        assertEquals("file:///android_asset/instruction.html", url(Robolectric.setupActivity(CalcInstruction.class), R.id.wvInstruction));
        assertEquals("file:///android_asset/long_presses.html", url(Robolectric.setupActivity(CalcLongPresses.class), R.id.wvLongPresses));
    }

    private static String url(Activity a, int webViewId) {
        return shadowOf((WebView) a.findViewById(webViewId)).getLastLoadedUrl();
    }

    // Each appearance item changes the screen as its code says, and the menu shows it checked.
    @Test
    public void appearanceSettings() {
        Calculator c = start();
        pick(c, R.id.rbBlueScheme);
        assertEquals(c.getColor(R.color.background_calc_blue), background(c, R.id.pCalc));
        // The green item colors pTrig; cbSolid then switches it to background_trig.
        pick(c, R.id.rbGreenSolid);
        assertEquals(c.getColor(R.color.background_calc_green), background(c, R.id.pTrig));
        pick(c, R.id.cbSolid);
        assertEquals(c.getColor(R.color.background_trig), background(c, R.id.pTrig));
        pick(c, R.id.cbDisplayWindowColor);
        // The display window becomes translucent white with alpha 63.
        assertEquals(Color.argb(63, 255, 255, 255), background(c, R.id.pInputWindow));
        pick(c, R.id.cbSeparators);
        assertEquals(View.VISIBLE, c.findViewById(R.id.hr_beforeNumPad).getVisibility());
        pick(c, R.id.mnBorderless);
        // getCreatedFromResId shows which drawable resource the key background came from.
        assertEquals(R.drawable.button_background_resource_borderless, shadowOf(c.findViewById(R.id.bt7).getBackground()).getCreatedFromResId());
        // The font size mode turns the help button into "-" and disables cbInv. The second pick
        // leaves the mode again, which is why it is listed as unchecked below.
        pick(c, R.id.mnFontSizeSettingMode);
        assertEquals("-", c.expressionList.get(0).helpButton.getText().toString());
        assertFalse(c.findViewById(R.id.cbInv).isEnabled());
        pick(c, R.id.mnFontSizeSettingMode);
        pick(c, R.id.cbFullScreenScrolling);
        assertTrue(InputScrollView.fullScreenScrolling);

        press(c, R.id.cbInv);
        // After cbInv, resetTrigHyp brings btSin back to sin.
        pick(c, R.id.resetTrigHyp);
        assertEquals(c.getString(R.string.sin), ((TextView) c.findViewById(R.id.btSin)).getText().toString());
        pick(c, R.id.rb4TrigHyp_port);
        assertEquals(View.VISIBLE, c.findViewById(R.id.pTrig_hyp_3).getVisibility());
        pick(c, R.id.cbShowHypFns_port);
        assertEquals(View.VISIBLE, c.findViewById(R.id.btSinh).getVisibility());

        pick(c, R.id.cbCis);
        assertEquals(c.getString(R.string.cis), ((TextView) c.findViewById(R.id.btCis)).getText().toString());
        pick(c, R.id.cbIj);
        press(c, R.id.btI);
        // With cbIj on, the imaginary key types j.
        assertEquals("j", expression(c));
        pick(c, R.id.cbVib);
        press(c, R.id.bt1);
        assertTrue(shadowOf((Vibrator) c.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        pick(c, R.id.rbSScreen);
        // The size is taken from the qualifiers in @Config, 411 by 891 dp, which is NORMAL.
        assertEquals("Your device's screen size: NORMAL", ShadowToast.getTextOfLatestToast());

        Menu m = menu(c);
        int[] checked = {R.id.rbGreenSolid, R.id.cbDisplayWindowColor, R.id.cbSeparators, R.id.mnBorderless,
                R.id.cbFullScreenScrolling, R.id.rb4TrigHyp_port, R.id.cbShowHypFns_port, R.id.cbIj, R.id.cbVib};
        for (int id : checked) assertTrue(m.findItem(id).isChecked());
        int[] unchecked = {R.id.cbSolid, R.id.mnFontSizeSettingMode, R.id.cbCis};
        for (int id : unchecked) assertFalse(m.findItem(id).isChecked());
        // The landscape item is hidden while in portrait.
        assertFalse(m.findItem(R.id.rb4TrigHyp_land).isVisible());
    }

    private static int background(Activity a, int id) {
        return ((ColorDrawable) a.findViewById(id).getBackground()).getColor();
    }

    // Rate opens the app's store page; Upgrade stays hidden.
    @Test
    public void rate() {
        Calculator c = start();
        pick(c, R.id.rate);
        Intent view = shadowOf(c).getNextStartedActivity();
        // A VIEW intent for this package's store page; the package name comes from the context.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + c.getPackageName()), view.getData());
        assertFalse(menu(c).findItem(R.id.upgrade).isVisible());
    }

    // Rules of the converter: temperature goes by formula, text that is no number gives no list, and a
    // tiny value comes back in E notation, which Calculator turns into a power of ten.
    @Test
    public void conversionRules() {
        UnitConversions t = units("Temperature", "100");
        // Index 0 is the unit typed in, so 100 gives 212 in Fahrenheit and 373.15 in kelvin.
        assertEquals("212", t.results[1]);
        assertEquals("373.15", t.results[2]);
        t.spUnits.setSelection(1); // Fahrenheit
        t.etValue.setText("32");
        ShadowLooper.idleMainLooper();
        // With Fahrenheit as the input unit, 32 gives 0 in the first row.
        assertEquals("0", t.results[0]);
        t.etValue.setText("1,5");
        // A comma decimal is not read as a number, so the list loses its adapter.
        assertEquals(null, t.lvResults.getAdapter());

        // A fresh calculator with empty input receives the conversion.
        Calculator c = start();
        UnitConversions u = units("Length", "1");
        u.spUnits.setSelection(5); // nanometre
        ShadowLooper.idleMainLooper();
        // Row 0 is metre, so 1 nm comes back as a value in E notation.
        u.lvResults.performItemClick(null, 0, 0);
        // The result goes in with request 1, as it would arrive through Quantities.
        c.onActivityResult(1, shadowOf(u).getResultCode(), shadowOf(u).getResultIntent());
        // The E notation becomes a power of ten in parentheses, and the result shows 1E-09.
        assertEquals("(1*10^-9)", expression(c));
        assertEquals("1E-09", result(c));
    }

    private static UnitConversions units(String quantity, String value) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), UnitConversions.class);
        return Robolectric.buildActivity(UnitConversions.class, i.putExtra("quantity", quantity).putExtra("value", value)).setup().get();
    }

    // CalcWebView: a help page shows offline too; online, an animator title loads its remote page.
    @Test
    public void webViewBranches() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CalcWebView.class);
        // Robolectric's default network reports connected.
        assertTrue(cm.getActiveNetworkInfo().isConnected());
        CalcWebView online = Robolectric.buildActivity(CalcWebView.class, new Intent(i).putExtra("title", "Polar Animator")).setup().get();
        // A title that names an animator loads a remote https page while online.
        assertTrue(url(online, R.id.webView).startsWith("https://"));
        // A null active network makes the device offline; About still loads its local asset.
        shadowOf(cm).setActiveNetworkInfo(null);
        CalcWebView offline = Robolectric.buildActivity(CalcWebView.class, new Intent(i).putExtra("title", "About")).setup().get();
        assertEquals("file:///android_asset/about.html", url(offline, R.id.webView));
    }

    // In landscape the _land rows items act and the portrait ones are hidden; full-screen scrolling refuses.
    @Test
    public void landscapeSettings() {
        // +land adds landscape to the qualifiers from @Config. It must come before start so that
        // the activity is built in landscape.
        RuntimeEnvironment.setQualifiers("+land");
        Calculator c = start();
        pick(c, R.id.rb4TrigHyp_land);
        assertEquals(View.VISIBLE, c.findViewById(R.id.pTrig_hyp_3).getVisibility());
        pick(c, R.id.cbFullScreenScrolling);
        // Full-screen scrolling is refused with a toast and stays unchecked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("This option only works in portrait"));
        Menu m = menu(c);
        assertTrue(m.findItem(R.id.rb4TrigHyp_land).isChecked());
        assertFalse(m.findItem(R.id.cbFullScreenScrolling).isChecked());
        assertFalse(m.findItem(R.id.rb4TrigHyp_port).isVisible());
    }
}
