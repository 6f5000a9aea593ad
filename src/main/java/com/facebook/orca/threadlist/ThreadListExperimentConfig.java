package com.facebook.orca.threadlist;

import javax.annotation.Nullable;

/**
 * The thread list experiment's parameters: texts for the message, group and broadcast buttons;
 * each is null outside the experiment or when the parameter is absent.
 */
public final class ThreadListExperimentConfig {
  @Nullable public final String message;
  @Nullable public final String group;
  @Nullable public final String broadcast;

  /** The byte argument is unused (it only tells this constructor apart). */
  ThreadListExperimentConfig(@Nullable String message, @Nullable String group, @Nullable String broadcast, byte unused) {
    this.message = message;
    this.group = group;
    this.broadcast = broadcast;
  }
}
