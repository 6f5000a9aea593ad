/*
 * Animation listener that holds back a fragment's pending update until an animation finishes, then
 * hands it to the fragment's UI handler.
 */
package com.facebook.orca.threadview;

import android.view.animation.Animation;

// Once the animation ends, posts the fragment's pending runnable.
final class ThreadViewAnimationEndListener implements Animation.AnimationListener {
  final ThreadViewFragment fragment;

  ThreadViewAnimationEndListener(ThreadViewFragment fragment) {
    this.fragment = fragment;
  }

  public final void onAnimationStart(Animation animation) {
  }

  public final void onAnimationEnd(Animation animation) {
    // Posting queues the runnable on the handler instead of running it inside the animation
    // callback. Start and repeat events do nothing.
    ThreadViewFragment.getUiHandler(fragment)
        .post(ThreadViewFragment.getPendingUpdateRunnable(fragment));
  }

  public final void onAnimationRepeat(Animation animation) {
  }
}
