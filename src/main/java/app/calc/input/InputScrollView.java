/*
 * ScrollView for the input panel list that watches its own touch stream. It records the scroll
 * position on each finger-down. After normal scrolling has handled a move, it collapses the
 * calculator's belowInputWindowLayout when the full-screen-scrolling conditions hold. The two
 * static flags are shared by all instances and read on every event.
 */
package app.calc.input;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.syrotec.calculator.graphcalc.Calculator;

/**
 * The scrolling input pane that holds the panel list (Calculator.inputPane).
 */
public class InputScrollView extends ScrollView {
	/**
	 * Menu option: in portrait with several panels, dragging the list hides the area below the
	 * input window so the panels fill the screen; evaluating a panel or Back brings it back.
	 */
	public static boolean fullScreenScrolling;
	/**
	 * When set, evaluating a panel slides the area below the input window back in
	 * (InputPanel.animateResultIn); otherwise it only scrolls to the panel.
	 */
	public static boolean animateResults = true;
	public final Calculator calc;
	/**
	 * Scroll position at the last ACTION_DOWN, used to tell a real scroll from a tap or a drag
	 * that did not move the list.
	 */
	public int downScrollY;

	public InputScrollView(Context context, Calculator calc) {
		super(context);
		this.calc = calc;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downScrollY = getScrollY();
		}
		// super runs first, so getScrollY already reflects this move when it is compared with
		// downScrollY.
		boolean handled = super.dispatchTouchEvent(ev);
		// Only a drag that really scrolled the list hides the area below the input window.
		if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && getScrollY() != downScrollY
				&& fullScreenScrolling && !Calculator.isLandscape && Calculator.isMultiInputPane
				&& calc.belowInputWindowLayout.getVisibility() == View.VISIBLE) {
			calc.belowInputWindowLayout.setVisibility(View.GONE);
		}
		return handled;
	}
}
