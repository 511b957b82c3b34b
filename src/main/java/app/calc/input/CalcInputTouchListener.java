/*
 * Touch listener for a CalcInputField that hides the soft keyboard on every touch event, not only
 * the first, while leaving normal touch handling to the field.
 */
package app.calc.input;

import android.view.MotionEvent;
import android.view.View;

public final class CalcInputTouchListener implements View.OnTouchListener {
	public final CalcInputField field;

	public CalcInputTouchListener(CalcInputField field) {
		this.field = field;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// Keeps the system keyboard away; returning false lets the field place the cursor and
		// run its click and long-click listeners.
		field.hideSoftKeyboard();
		return false;
	}
}
