/*
 * Three override choices for a multiprocess experiment preference, each carrying the fixed title
 * text that getTitle returns for display.
 */
package com.facebook.multiprocess.experiments;

/** The choices of a {@link MultiprocessExperimentPreference}. */
enum OverrideMode {
  UseOriginal("Use original value"),
  OverrideAsEnabled("Override as enabled"),
  OverrideAsDisabled("Override as disabled");

  private final String title;

  OverrideMode(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }
}
