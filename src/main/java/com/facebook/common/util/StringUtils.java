package com.facebook.common.util;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/** Small string helpers. */
public final class StringUtils {
  private StringUtils() {}

  public static boolean isEmpty(CharSequence text) {
    return text == null || text.length() == 0;
  }

  public static boolean isNullOrEmpty(String text) {
    return text == null || text.length() == 0;
  }

  public static String nullToEmpty(String text) {
    return text == null ? "" : text;
  }

  /** String.format in the root locale, so the output does not depend on the device language. */
  public static String format(String format, Object... args) {
    return String.format(Locale.ROOT, format, args);
  }

  /** True when both paths name the same file once made canonical. */
  public static boolean isSamePath(String first, String second) {
    if (first == null || second == null) {
      return first == second;
    }
    try {
      return new File(first).getCanonicalPath().equals(new File(second).getCanonicalPath());
    } catch (IOException e) {
      return false;
    }
  }
}
