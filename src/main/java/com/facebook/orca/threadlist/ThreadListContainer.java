package com.facebook.orca.threadlist;

/** A screen that hosts the thread list (listed in memory reports); it reports its life-cycle state. */
public interface ThreadListContainer {
  /** The screen's life-cycle state in words, e.g. "resumed". */
  String getStateDescription();

  /** True while the screen is in front of the user. */
  boolean isActive();
}
