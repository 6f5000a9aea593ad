/*
 * Maps a three-valued flag to booleans: the strict asBoolean throws on UNSET, while the
 * default-taking and object forms turn UNSET into the fallback or null.
 */
package com.facebook.common.util;

/** A boolean that may also be unset. */
public enum TriState {
  YES,
  NO,
  UNSET;

  public boolean isSet() {
    return this != UNSET;
  }

  public boolean asBoolean() {
    if (this == UNSET) {
      throw new IllegalStateException("No boolean equivalent for UNSET");
    }
    return this == YES;
  }

  public boolean asBoolean(boolean defaultValue) {
    return this == UNSET ? defaultValue : this == YES;
  }

  public Boolean asBooleanObject() {
    return this == UNSET ? null : Boolean.valueOf(this == YES);
  }

  public static TriState valueOf(boolean value) {
    return value ? YES : NO;
  }

  /**
   * A null Boolean becomes UNSET, so valueOf(asBooleanObject()) gives back the same constant.
   */
  public static TriState valueOf(Boolean value) {
    return value == null ? UNSET : valueOf(value.booleanValue());
  }
}
