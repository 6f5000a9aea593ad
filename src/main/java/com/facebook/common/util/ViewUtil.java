package com.facebook.common.util;

import android.view.View;
import android.view.ViewParent;

import com.google.common.base.Optional;

/** View tree helpers. */
public final class ViewUtil {
  private ViewUtil() {}

  /** The nearest ancestor (the view itself included) of the given type. */
  public static <T> Optional<T> findAncestorOfType(View view, Class<T> type) {
    Object current = view;
    while (current != null) {
      if (type.isInstance(current)) {
        return Optional.of(type.cast(current));
      }
      current = current instanceof View ? ((View) current).getParent()
          : ((ViewParent) current).getParent();
    }
    return Optional.absent();
  }
}
