package com.facebook.multiprocess.experiments;

import com.facebook.multiprocess.experiments.config.MultiprocessConfig;
import com.facebook.multiprocess.experiments.config.MultiprocessConfigType;
import com.facebook.prefs.shared.FbSharedPreferences;

import javax.inject.Inject;

/** Whether the event poller runs in a process of its own; a gatekeeper decides. */
public class PushProcessConfig extends MultiprocessConfig {
  @Inject
  public PushProcessConfig(FbSharedPreferences prefs) {
    super(prefs);
  }

  @Override
  public String getName() {
    return "messenger_push_process";
  }

  @Override
  public MultiprocessConfigType getConfigType() {
    return MultiprocessConfigType.Gatekeeper;
  }
}
