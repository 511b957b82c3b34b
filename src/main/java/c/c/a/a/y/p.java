/*
 * Auto-complete text view that a styled attribute can make non-editable, that takes its hint from
 * the nearest TextInputLayout ancestor when that layout's B is set, and that widens under an
 * AT_MOST width spec to fit its widest drop-down items. The constructor hands the j0 object e this
 * view and the adapter. setAdapter passes each new adapter on to e, and onMeasure and showDropDown
 * consult e. The ancestor is found through b(), and without one the hint and width fall back to
 * the superclass.
 */
package c.c.a.a.y;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Filterable;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import b.b.h.j0;

import com.syrotec.calculator.graphcalc.R;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Locale;

/**
 * Auto-complete text field whose drop-down width follows its items and whose hint
 * comes from an enclosing {@link TextInputLayout}.
 */
public class p extends b.b.h.d {

    /**
     * Scratch rectangle reused by onMeasure to read the background padding, so no Rect is
     * allocated per measure pass.
     */
    public final Rect g = new Rect();
    public final j0 e;
    public final AccessibilityManager f;

    public p(Context context, AttributeSet attrs) {
        super(c.c.a.a.z.a.a.a(context, attrs,
                R.attr.autoCompleteTextViewStyle, 0),
                attrs, R.attr.autoCompleteTextViewStyle);
        // Reads back the context the superclass stored, which may differ from the argument since
        // super was given the result of c.c.a.a.z.a.a.a.
        context = getContext();
        TypedArray attributes =
                c.c.a.a.q.k.d(
                        context,
                        attrs,
                        c.c.a.a.b_2.k,
                        R.attr.autoCompleteTextViewStyle,
                        R.style.Widget_AppCompat_AutoCompleteTextView);
        // Attribute 0, when present and equal to 0, removes the key listener so typing can't edit
        // the text; an absent attribute leaves editing on.
        if (attributes.hasValue(0) && attributes.getInt(0, 0) == 0) {
            setKeyListener(null);
        }
        f =
                (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        e = new j0(context, null, R.attr.listPopupWindowStyle, 0);
        e.s(true);
        e.q = this;
        e.A.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        e.o(getAdapter());
        e.r = new o(this);
        attributes.recycle();
    }

    /**
     * Sets the selected item's text without a new filter pass: API 17 and up pass filter=false,
     * while older versions detach the adapter around setText and then restore it.
     */
    public static void a(p view, Object selectedItem) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            view.setText(view.convertSelectionToString(selectedItem), false);
        } else {
            ListAdapter originalAdapter = view.getAdapter();
            view.setAdapter(null);
            view.setText(view.convertSelectionToString(selectedItem));
            view.setAdapter(originalAdapter);
        }
    }

    /**
     * Returns the nearest TextInputLayout up the parent chain, or null when there is none, as
     * before the view is attached.
     */
    public final TextInputLayout b() {
        for (ViewParent parent = getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof TextInputLayout) {
                return ((TextInputLayout) parent);
            }
        }
        return null;
    }

    @Override
    public CharSequence getHint() {
        TextInputLayout textInputLayout = b();
        if (textInputLayout != null && textInputLayout.B) {
            return textInputLayout.getHint();
        }
        return super.getHint();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On Meizu devices, set an empty hint when the enclosing layout supplies the hint.
        TextInputLayout textInputLayout = b();
        // super.getHint() bypasses the override above, which would return the layout's hint; the
        // fixed locale keeps the manufacturer match independent of the device language.
        if (textInputLayout != null
                && textInputLayout.B
                && super.getHint() == null
                && Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).equals("meizu")) {
            setHint("");
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            int measuredWidth = getMeasuredWidth();
            int measuredContentWidth = measuredWidth;
            ListAdapter adapter = getAdapter();
            TextInputLayout textInputLayout = b();
            if (adapter != null && textInputLayout != null) {
                int widthMeasureSpec2 = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.UNSPECIFIED);
                int heightMeasureSpec2 = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.UNSPECIFIED);
                final int NUM_DROPDOWN_ITEMS_TO_MEASURE = 15;
                int widestWidth = 0;
                View itemView = null;
                int itemType = 0;
                // Measure up to 15 items around the current selection.
                int start =
                        Math.max(0, (!e.a() ? -1 : e.d.getSelectedItemPosition()));
                final int end = Math.min(adapter.getCount(), start + NUM_DROPDOWN_ITEMS_TO_MEASURE);
                // The window starts at the selected row when e.a() is true, else at 0, and is
                // shifted back to hold 15 rows where possible: 40 items with row 30 selected give
                // end 40 and start 25; 10 items give rows 0 to 9; an empty adapter measures
                // nothing.
                start = Math.max(0, end - NUM_DROPDOWN_ITEMS_TO_MEASURE);
                for (int i = start; i < end; i++) {
                    int positionType = adapter.getItemViewType(i);
                    // A view is reused as convertView only within one view type; a type change
                    // resets it so getView isn't given a view of another type.
                    if (positionType != itemType) {
                        itemType = positionType;
                        itemView = null;
                    }
                    itemView = adapter.getView(i, itemView, textInputLayout);
                    if (itemView.getLayoutParams() == null) {
                        itemView.setLayoutParams(
                                new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                    itemView.measure(widthMeasureSpec2, heightMeasureSpec2);
                    widestWidth = Math.max(widestWidth, itemView.getMeasuredWidth());
                }
                // Add background padding to measured width
                Drawable popupBackground = e.n();
                if (popupBackground != null) {
                    popupBackground.getPadding(g);
                    widestWidth += g.left + g.right;
                }
                // Add end icon measured width to measured width
                widestWidth += textInputLayout.getEndIconView().getMeasuredWidth();
                measuredContentWidth = widestWidth;
            }
            // Width is the larger of the superclass and content widths, capped at the spec size:
            // 200, 350 and a 300 limit give 300; without adapter or layout it stays the superclass
            // width, capped.
            setMeasuredDimension(
                    Math.min(Math.max(measuredWidth, measuredContentWidth), MeasureSpec.getSize(widthMeasureSpec)), getMeasuredHeight());
        }
    }

    @Override
    public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
        super.setAdapter(adapter);
        e.o(getAdapter());
    }

    @Override
    public void showDropDown() {
        if (f != null && f.isTouchExplorationEnabled()) {
            e.i();
        } else {
            super.showDropDown();
        }
    }
}
