/*
 * Consumes every long press without acting on it; returning true marks the event handled, and the
 * single INSTANCE can be shared.
 */
package app.calc.input;

import android.view.View;

public final class IgnoreLongClick implements View.OnLongClickListener {
    public static final IgnoreLongClick INSTANCE = new IgnoreLongClick();

    @Override
    public final boolean onLongClick(View view) {
        return true;
    }
}
