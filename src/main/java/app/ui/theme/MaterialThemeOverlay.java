/*
 * Produces the context a view should inflate with. It reads materialThemeOverlay from the view's
 * attributes or style defaults and wraps the context in a ContextThemeWrapper with it. It then
 * reapplies any android:theme or app theme set on the view, so those still win over the overlay.
 * When there is nothing to add, the original context comes back untouched.
 */
package app.ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.syrotec.calculator.graphcalc.R;

/**
 * Wraps a context with the theme overlay given by the materialThemeOverlay attribute.
 */
public class MaterialThemeOverlay {

  /**
   * Order matters: wrap reads these by index, so the two entries must not be swapped.
   */
  public static final int[] ANDROID_THEME_OVERLAY_ATTRS = new int[] {android.R.attr.theme, R.attr.theme};

  public static final int[] MATERIAL_THEME_OVERLAY_ATTR = new int[] {R.attr.materialThemeOverlay};

  public static Context wrap(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    // defStyleAttr and defStyleRes let a style supply the overlay when the layout tag does not.
    TypedArray attributes = context.obtainStyledAttributes(attrs, MATERIAL_THEME_OVERLAY_ATTR, defStyleAttr, defStyleRes);
    int themeResId = attributes.getResourceId(0 /* materialThemeOverlay */, 0);
    attributes.recycle();

    // Skip when there is no overlay, or when this context already carries this exact overlay, so
    // it is never stacked twice.
    boolean alreadyWrapped = context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == themeResId;
    if (themeResId == 0 || alreadyWrapped) {
      return context;
    }
    ContextThemeWrapper wrappedContext = new ContextThemeWrapper(context, themeResId);

    // Read through the unwrapped context and the view's attributes, so the overlay itself cannot
    // supply these two themes.
    attributes = context.obtainStyledAttributes(attrs, ANDROID_THEME_OVERLAY_ATTRS);
    int androidThemeId = attributes.getResourceId(0 /* android:theme */, 0);
    int appCompatThemeId = attributes.getResourceId(1 /* theme */, 0);
    attributes.recycle();

    // android:theme takes precedence over the app theme. It is force-applied over the overlay.
    int appliedThemeId = androidThemeId == 0 ? appCompatThemeId : androidThemeId;
    if (appliedThemeId != 0) {
      wrappedContext.getTheme().applyStyle(appliedThemeId, true);
    }
    return wrappedContext;
  }
}
