package com.facebook.multiprocess.experiments;

/** The states of {@link MultiprocessExperimentSyncer}; APPLYING is final. */
enum SyncState {
  NOT_SCHEDULED,
  WAITING_SCREEN_OFF,
  WAITING_SCREEN_OFF_TIMEOUT,
  APPLYING
}
