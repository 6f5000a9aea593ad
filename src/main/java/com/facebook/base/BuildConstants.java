package com.facebook.base;

/** Facts about the build the app runs from. */
public final class BuildConstants {
  /**
   * This build has one type only, the debug one (no release signing or shrinking), so checks meant
   * for debug builds run.
   */
  private static final boolean DEBUG_BUILD = true;

  private BuildConstants() {}

  public static boolean isDebugBuild() {
    return DEBUG_BUILD;
  }
}
