package com.facebook.messenger.neue.nux.phoneconfirmation;

import android.view.View;

/** Twenty seconds after the code request: shows the "still waiting for the code" line. */
final class ShortDelayRunnable implements Runnable {
  private final SkipPhoneConfirmationScheduler scheduler;

  ShortDelayRunnable(SkipPhoneConfirmationScheduler scheduler) {
    this.scheduler = scheduler;
  }

  @Override
  public void run() {
    if (scheduler.shortDelayView != null) {
      scheduler.shortDelayView.setVisibility(View.VISIBLE);
    }
  }
}
