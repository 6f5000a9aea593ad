package com.facebook.multiprocess.experiments;

/** Tells the syncer that the screen stayed off long enough to apply and restart. */
final class ApplyTimeoutRunnable implements Runnable {
  private final MultiprocessExperimentSyncer syncer;

  ApplyTimeoutRunnable(MultiprocessExperimentSyncer syncer) {
    this.syncer = syncer;
  }

  @Override
  public void run() {
    syncer.onApplyTimeout();
  }
}
