/*
 * Text field for calculator input that keeps the soft keyboard from showing and hands its touches
 * to a CalcInputTouchListener bound to this field.
 */
package app.calc.input;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.textfield.TextInputEditText;

public class CalcInputField extends TextInputEditText {
    public CalcInputField(Context context) {
        super(context, null);
        if (Build.VERSION.SDK_INT >= 21) {
            this.setShowSoftInputOnFocus(false);
        }

        this.setOnTouchListener(new CalcInputTouchListener(this));
    }

    /**
     * On API 21 and up this only sets the no-keyboard-on-focus flag again; older versions ask
     * InputMethodManager to hide the keyboard for this field's window.
     */
    public void hideSoftKeyboard() {
        if (Build.VERSION.SDK_INT >= 21) {
            this.setShowSoftInputOnFocus(false);
        } else {
            ((InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.getWindowToken(), 0);
        }

    }

    public String getTextAsString() {
        Editable text = this.getText();
        // Null text gives an empty string, so callers never get null.
        return text != null ? text.toString().trim() : "";
    }

    /**
     * Always reports the click as handled, whatever super returns.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }
}
