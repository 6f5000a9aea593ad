package com.facebook.abtest.qe.data;

import com.facebook.prefs.shared.PrefKey;
import com.facebook.prefs.shared.SharedPrefKeys;

/** Preference keys of the quick-experiment data ("qe/..."). */
public final class QuickExperimentPrefKeys {
  public static final PrefKey ROOT = SharedPrefKeys.ROOT.extend("qe/");

  /** When set (not 0), the time after which every experiment counts as expired. */
  public static final PrefKey SYNC_EXPIRATION_TIME = ROOT.extend("sync_expiration_time");

  /** Each experiment's data is a JSON text under "qe/experiments/<name>". */
  public static final PrefKey EXPERIMENTS = ROOT.extend("experiments/");

  private QuickExperimentPrefKeys() {}

  public static PrefKey forExperiment(String name) {
    return EXPERIMENTS.extend(name);
  }
}
