package com.facebook.common.util;

/** Number parsing that gives 0 for null or malformed text instead of throwing. */
public final class NumberParsing {
  private NumberParsing() {}

  public static int parseInt(String text) {
    if (text == null) {
      return 0;
    }
    try {
      return Integer.parseInt(text.trim());
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  public static double parseDouble(String text) {
    if (text == null) {
      return 0;
    }
    try {
      return Double.parseDouble(text.trim());
    } catch (NumberFormatException e) {
      return 0;
    }
  }
}
