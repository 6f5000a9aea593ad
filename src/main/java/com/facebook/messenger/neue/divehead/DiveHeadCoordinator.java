package com.facebook.messenger.neue.divehead;

import com.facebook.messenger.neue.NeueMeThreadSelectionListener;

/**
 * Links the dive head's thread list to whoever opens threads: a thread picked there is passed on
 * to the given listener with its analytics tag marked as coming from the dive head.
 */
public class DiveHeadCoordinator {
  final NeueMeThreadSelectionListener threadSelectionListener;

  public DiveHeadCoordinator(NeueMeThreadSelectionListener threadSelectionListener) {
    this.threadSelectionListener = threadSelectionListener;
  }
}
