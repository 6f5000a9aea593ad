/*
 * Joins list items with ", ", appending the separator before each item except the first. Instances
 * hold no state.
 */
package com.facebook.common.text;

import com.facebook.inject.InjectorApi;

import java.util.List;

/** Joins list items (names, say) with the comma separator ", ". */
public class ListJoiner {
  private static final char SEPARATOR_CHAR = ',';
  private static final String SEPARATOR = ", ";

  /**
   * This returns a new instance on each call, which is harmless because instances hold no state.
   */
  public static ListJoiner getInstance(InjectorApi injector) {
    return new ListJoiner();
  }

  public char getSeparatorChar() {
    return SEPARATOR_CHAR;
  }

  public String getSeparator() {
    return SEPARATOR;
  }

  public String join(List<? extends CharSequence> items) {
    StringBuilder out = new StringBuilder();
    // For example, ["a", "b", "c"] gives "a, b, c", a single item gets no separator, and an empty
    // list gives "".
    for (int i = 0; i < items.size(); i++) {
      if (i > 0) {
        out.append(SEPARATOR);
      }
      out.append(items.get(i));
    }
    return out.toString();
  }
}
