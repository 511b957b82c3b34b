/*
 * Stateless wrappers that turn a StringBuilder chain, a pair of visibility changes or a
 * LinearLayout params swap into one call each.
 */
package app.calc.util;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Small static helpers for building text and setting views.
 */
public final class StringHelper {

    /**
     * Private, so the all-static class is never instantiated.
     */
    private StringHelper() {
    }

    public static StringBuilder startBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String finishBuilder(StringBuilder builder, String first, String second) {
        // Appends first and then second to the given builder, which keeps the added text, and
        // returns the whole text.
        return builder.append(first).append(second).toString();
    }

    // Sets the visibility of two views of the activity, found by id.
    public static void setVisibilities(Activity activity, int id1, int visibility1, int id2, int visibility2) {
        activity.findViewById(id1).setVisibility(visibility1);
        activity.findViewById(id2).setVisibility(visibility2);
    }

    public static void applyLayoutParams(int width, int height, float weight, View view) {
        // Replaces the view's params; the weight only counts when the parent is a LinearLayout.
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height, weight));
    }
}
