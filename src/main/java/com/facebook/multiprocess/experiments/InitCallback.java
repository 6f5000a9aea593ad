package com.facebook.multiprocess.experiments;

/** Starts the syncer once the preferences are loaded. */
final class InitCallback implements Runnable {
  private final MultiprocessExperimentSyncer syncer;

  InitCallback(MultiprocessExperimentSyncer syncer) {
    this.syncer = syncer;
  }

  @Override
  public void run() {
    syncer.start();
  }
}
