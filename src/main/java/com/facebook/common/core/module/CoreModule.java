package com.facebook.common.core.module;

import com.facebook.common.diagnostics.IsDebugLogsEnabled;
import com.facebook.debug.log.DebugLogPrefKeys;
import com.facebook.inject.AbstractModule;
import com.facebook.inject.AbstractProvider;
import com.facebook.prefs.shared.FbSharedPreferences;
import com.facebook.prefs.shared.SharedPrefsModule;

/**
 * The core services most features need: time, executors, error reporting, init, and whether
 * debug logs are on (a preference, off by default).
 */
public class CoreModule extends AbstractModule {
  @Override
  protected void configure() {
    require(com.facebook.common.time.TimeModule.class);
    require(com.facebook.common.executors.ExecutorsModule.class);
    require(com.facebook.common.errorreporting.ErrorReportingModule.class);
    require(com.facebook.common.init.AppInitModule.class);
    require(SharedPrefsModule.class);
    bind(Boolean.class).annotatedWith(IsDebugLogsEnabled.class)
        .toProvider(new IsDebugLogsEnabledProvider());
  }

  /** Reads the debug-logs preference. */
  private static final class IsDebugLogsEnabledProvider extends AbstractProvider<Boolean> {
    @Override
    public Boolean get() {
      return getInstance(FbSharedPreferences.class).getBoolean(DebugLogPrefKeys.LOGS_ENABLED, false);
    }
  }
}
