/*
 * When run, applies the fragment's pending update once, if one exists and the fragment is active.
 */
package com.facebook.orca.threadview;

final class ThreadViewPendingUpdateRunnable implements Runnable {
  final ThreadViewFragment fragment;

  ThreadViewPendingUpdateRunnable(ThreadViewFragment fragment) {
    this.fragment = fragment;
  }

  public final void run() {
    // An inactive fragment keeps its update pending for a later run. Clearing after applying stops
    // a second run from repeating it.
    if (ThreadViewFragment.getPendingUpdate(fragment) != null && fragment.isActive()) {
      ThreadViewFragment.applyUpdate(fragment, ThreadViewFragment.getPendingUpdate(fragment));
      ThreadViewFragment.clearPendingUpdate(fragment);
    }
  }
}
