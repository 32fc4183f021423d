/*
 * Builds a themed Context for a view from its XML attributes. It reads an overlay style from the
 * view's attributes and wraps the context in a ReadState that carries that overlay. It then layers
 * any extra style resources the caller names, and finally the view's own theme attribute, on top.
 * Each applyStyle call uses force, so a later layer overrides the values of an earlier one. A
 * context that needs no overlay, or already carries the same overlay, is returned unchanged.
 */
package ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import themes.ReadState;

/**
 * Theme Overlay Utils
 *
 * <p>Wraps a context with the theme overlay resolved from the given view attributes.
 */
public abstract class ThemeOverlay {
  /**
   * wrapWithAttrs reads these by position: index 0 is android:theme and index 1 is the fallback
   * theme attribute.
   */
  public static final int[] themeAttrs =
      new int[] {android.R.attr.theme, 2130969908};
  public static final int[] styleAttrs = new int[] {2130969471};

  public static Context wrap(
      Context context,
      AttributeSet attrs,
      int defStyleAttr,
      int defStyleRes) {

      // With an empty attribute array, only the overlay layer and the theme layer are applied.
      return  wrapWithAttrs(context, attrs, defStyleAttr, defStyleRes, new int[0]);

  }

  public static Context wrapWithAttrs(
      Context context,
      AttributeSet attrs,
      int defStyleAttr,
      int defStyleRes,
      int[] attributeSet) {
    int[] RS= new int[1];
    TypedArray a = context.obtainStyledAttributes(attrs, styleAttrs, defStyleAttr, defStyleRes);
    RS[0] = a.getResourceId(0, 0);
    a.recycle();

    // A ReadState with the same overlay id is reused as is, so wrapping twice does not stack a
    // second identical layer.
    int ThemeOverlayResId = RS[0] ;
    boolean isAlreadyWrapped =
        context instanceof ReadState
            && ((ReadState) context).themeResource == ThemeOverlayResId ;
    if (ThemeOverlayResId == 0 || isAlreadyWrapped) {
      // Already wrapped, or doesn't need wrapping
      return context;
    }

    Context wrappedContext = new ReadState(context, ThemeOverlayResId);
    // This array starts zero-filled, and an attribute that names no resource stays 0 and is
    // skipped below. For example, with two attributes where only the second names a style, just
    // that style is applied.
    int[] values = new int[attributeSet.length];
    if (attributeSet.length > 0) {
      TypedArray b = context.obtainStyledAttributes(attrs, attributeSet, defStyleAttr, defStyleRes);
      for (int i = 0; i < attributeSet.length; i++) {
        values[i] = b.getResourceId(i, 0);
      }
      b.recycle();
    }

    int l = values.length ;
    for (int i = 0; i < l; i++) {
      int value = values[i];
      if (value != 0) {
        wrappedContext.getTheme().applyStyle(value, /* force= */ true);
      }
    }

    TypedArray themeA = context.obtainStyledAttributes(attrs, themeAttrs);
    int themeResId = themeA.getResourceId(0, 0);
    int materialThemeResId = themeA.getResourceId(1, 0);
    themeA.recycle();
    // Android's internal android.R.attr.theme takes precedence over the second theme attribute.
    if (themeResId == 0) {
      themeResId = materialThemeResId;
    }

    // Apply the resolved theme on top of the overlay.
    if (themeResId != 0) {
      wrappedContext.getTheme().applyStyle(themeResId, /* force= */ true);
    }


    return wrappedContext;
  }
}
