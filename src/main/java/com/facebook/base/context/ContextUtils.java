package com.facebook.base.context;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.TypedValue;

/** Helpers on contexts: walking the wrapper chain and reading theme attributes. */
public final class ContextUtils {
  private ContextUtils() {}

  /**
   * The first context of the given type in the chain from {@code context} through the base
   * contexts of its wrappers, or null.
   */
  public static <T> T findContextOfType(Context context, Class<T> type) {
    Context current = context;
    while (current != null) {
      if (type.isInstance(current)) {
        return type.cast(current);
      }
      if (!(current instanceof ContextWrapper)) {
        return null;
      }
      Context base = ((ContextWrapper) current).getBaseContext();
      if (base == current) {
        return null;
      }
      current = base;
    }
    return null;
  }

  /** The resource id the theme gives for {@code attr}, or {@code defaultResId} if it gives none. */
  public static int resolveResourceId(Context context, int attr, int defaultResId) {
    TypedValue value = new TypedValue();
    if (context.getTheme().resolveAttribute(attr, value, true) && value.resourceId != 0) {
      return value.resourceId;
    }
    return defaultResId;
  }
}
