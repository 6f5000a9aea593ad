package com.facebook.multiprocess.experiments.config;

import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.prefs.shared.PrefKey;
import com.facebook.prefs.shared.SharedPrefKeys;

/**
 * A setting that changes how the app's processes are laid out, so a new value only takes effect
 * when the app starts again. {@link #isEnabled} is the value this process started with;
 * {@link #setEnabled} stores the value for the next start. Modules add their configs to the set of
 * this type.
 */
public abstract class MultiprocessConfig {
  private static final PrefKey APPLIED_ROOT = SharedPrefKeys.ROOT.extend("multiprocess/applied/");

  private final FbSharedPreferences prefs;
  private Boolean enabledAtStart;

  protected MultiprocessConfig(FbSharedPreferences prefs) {
    this.prefs = prefs;
  }

  public abstract String getName();

  public abstract MultiprocessConfigType getConfigType();

  public synchronized boolean isEnabled() {
    if (enabledAtStart == null) {
      enabledAtStart = prefs.getBoolean(appliedKey(), false);
    }
    return enabledAtStart;
  }

  public void setEnabled(boolean enabled) {
    // Read the start value first, so this process keeps reporting the value it runs with.
    isEnabled();
    prefs.edit().putBoolean(appliedKey(), enabled).commit();
  }

  private PrefKey appliedKey() {
    return APPLIED_ROOT.extend(getName());
  }
}
