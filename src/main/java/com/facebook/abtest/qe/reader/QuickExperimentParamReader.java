/*
 * Parses int and long parameters from a QuickExperimentInfo. valueOf turns a null info or an
 * absent key into null, so each getter can return its default for that case or for a failed parse.
 */
package com.facebook.abtest.qe.reader;

import com.facebook.abtest.qe.data.QuickExperimentInfo;
import com.facebook.inject.InjectorApi;
import com.google.common.base.Optional;

import javax.annotation.Nullable;
import javax.inject.Inject;

/**
 * Reads numeric experiment parameters. The default is used when there is no info, the parameter
 * is absent, or its value is not a number.
 */
public class QuickExperimentParamReader {
  /**
   * Each call makes a new reader. It holds no state, so any instance behaves the same.
   */
  public static QuickExperimentParamReader getInstance(InjectorApi injector) {
    return new QuickExperimentParamReader();
  }

  @Inject
  public QuickExperimentParamReader() {
  }

  public long getLong(@Nullable QuickExperimentInfo info, String name, long defaultValue) {
    String value = valueOf(info, name);
    if (value == null) {
      return defaultValue;
    }
    try {
      // Surrounding spaces are trimmed first, so " 42 " gives 42. "4.5" or a value outside the
      // long range throws NumberFormatException, and the default is returned.
      return Long.parseLong(value.trim());
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  public int getInt(@Nullable QuickExperimentInfo info, String name, int defaultValue) {
    String value = valueOf(info, name);
    if (value == null) {
      return defaultValue;
    }
    try {
      // The same steps with the int range: "3000000000" overflows, so the default is returned.
      return Integer.parseInt(value.trim());
    } catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  @Nullable
  private static String valueOf(@Nullable QuickExperimentInfo info, String name) {
    if (info == null) {
      return null;
    }
    Optional<String> value = info.getParameter(name);
    return value.orNull();
  }
}
