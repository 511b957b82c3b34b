package app.ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import b.b.g.c_2;

import com.syrotec.calculator.graphcalc.R;

/**
 * Wraps a context with the theme overlay given by the materialThemeOverlay attribute.
 */
public class a {

  public static final int[] a = new int[] {android.R.attr.theme, R.attr.theme};

  public static final int[] b = new int[] {R.attr.materialThemeOverlay};

  public static Context a(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    TypedArray attributes = context.obtainStyledAttributes(attrs, b, defStyleAttr, defStyleRes);
    int themeResId = attributes.getResourceId(0 /* materialThemeOverlay */, 0);
    attributes.recycle();

    // Skip when there is no overlay, or when this context already carries this exact overlay, so
    // it is never stacked twice.
    boolean alreadyWrapped = context instanceof c_2 && ((c_2) context).a == themeResId;
    if (themeResId == 0 || alreadyWrapped) {
      return context;
    }
    c_2 wrappedContext = new c_2(context, themeResId);

    attributes = context.obtainStyledAttributes(attrs, a);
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
