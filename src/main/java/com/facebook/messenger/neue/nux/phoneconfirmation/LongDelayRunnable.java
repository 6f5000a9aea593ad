package com.facebook.messenger.neue.nux.phoneconfirmation;

import android.view.View;

/** Five minutes after the code request: shows the skip link. */
final class LongDelayRunnable implements Runnable {
  private final SkipPhoneConfirmationScheduler scheduler;

  LongDelayRunnable(SkipPhoneConfirmationScheduler scheduler) {
    this.scheduler = scheduler;
  }

  @Override
  public void run() {
    if (scheduler.skipView != null) {
      scheduler.skipView.setVisibility(View.VISIBLE);
    }
  }
}
