package com.facebook.messenger.neue.nux.phoneconfirmation;

import com.facebook.R;

/** Five minutes after the code request: the waiting line now says the step can be skipped. */
final class LongDelayFollowUpRunnable implements Runnable {
  private final SkipPhoneConfirmationScheduler scheduler;

  LongDelayFollowUpRunnable(SkipPhoneConfirmationScheduler scheduler) {
    this.scheduler = scheduler;
  }

  @Override
  public void run() {
    if (scheduler.shortDelayView != null) {
      scheduler.shortDelayView.setText(R.string.phone_confirmation_long_delay);
    }
  }
}
