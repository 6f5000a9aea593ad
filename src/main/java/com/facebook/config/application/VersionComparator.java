/*
 * Compares version names part by part and pads the shorter one with zeros, returning -1, 0 or 1,
 * so "1.2" equals "1.2.0" and "1.10" is above "1.9".
 */
package com.facebook.config.application;

/** Compares dotted version names ("1.10.2" > "1.9") number by number; missing parts count 0. */
public class VersionComparator {
  private static final VersionComparator INSTANCE = new VersionComparator();

  public static VersionComparator getInstance() {
    return INSTANCE;
  }

  public static int compare(String first, String second) {
    String[] a = first.split("\\.");
    String[] b = second.split("\\.");
    for (int i = 0; i < Math.max(a.length, b.length); i++) {
      long x = i < a.length ? parse(a[i]) : 0;
      long y = i < b.length ? parse(b[i]) : 0;
      if (x != y) {
        return x < y ? -1 : 1;
      }
    }
    return 0;
  }

  /**
   * Only the leading digits count: "3beta" reads as 3, and a part with no leading digit, such as
   * "rc1" or "", reads as 0.
   */
  private static long parse(String part) {
    int end = 0;
    while (end < part.length() && Character.isDigit(part.charAt(end))) {
      end++;
    }
    return end == 0 ? 0 : Long.parseLong(part.substring(0, end));
  }
}
