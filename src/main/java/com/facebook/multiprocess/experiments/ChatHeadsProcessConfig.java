package com.facebook.multiprocess.experiments;

import com.facebook.multiprocess.experiments.config.MultiprocessConfig;
import com.facebook.multiprocess.experiments.config.MultiprocessConfigType;
import com.facebook.prefs.shared.FbSharedPreferences;

import javax.inject.Inject;

/** Whether chat heads run in a process of their own; a quick experiment decides. */
public class ChatHeadsProcessConfig extends MultiprocessConfig {
  @Inject
  public ChatHeadsProcessConfig(FbSharedPreferences prefs) {
    super(prefs);
  }

  @Override
  public String getName() {
    return "messenger_chat_heads_process";
  }

  @Override
  public MultiprocessConfigType getConfigType() {
    return MultiprocessConfigType.QuickExperiment;
  }
}
