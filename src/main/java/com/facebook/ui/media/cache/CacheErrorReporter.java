/*
 * Builds an error report for each cache failure and always hands it to the CacheClock logger. It
 * forwards the report to the ErrorReporter only when the logging flag is YES and the same category
 * was not forwarded within the last TIME_BETWEEN_REPORTS_MS of clock time. Throttling is per
 * category name and is kept in a concurrent map of last-forward times. getInstance makes one
 * shared instance lazily.
 */
package com.facebook.ui.media.cache;

import com.facebook.common.errorreporting.ErrorReport;
import com.facebook.common.errorreporting.ErrorReportBuilder;
import com.facebook.common.errorreporting.ErrorReporter;
import com.facebook.common.time.Clock;
import com.facebook.common.time.TimeModule;
import com.facebook.common.util.TriState;
import com.facebook.inject.ContextScope;
import com.facebook.inject.InjectorApi;
import com.facebook.inject.InjectionScopeStack;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.Maps;

import java.util.concurrent.ConcurrentMap;

import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Reports errors found in the image cache.
 */
@Singleton
public class CacheErrorReporter {
  private static final Class<?> TAG = CacheErrorReporter.class;
  /**
   * Throttle window for forwarding one category; 1800000 ms is 30 minutes.
   */
  private static final long TIME_BETWEEN_REPORTS_MS = 1800000L;

  private final Clock clock;
  private final javax.inject.Provider<TriState> cacheErrorLoggingEnabled;
  private final ErrorReporter errorReporter;
  /**
   * Maps a category name to the clock time it was last forwarded; an entry is written only when a
   * report goes out.
   */
  private final ConcurrentMap<String, Long> lastReportTimes;
  private final CacheClock errorLogger;

  private static CacheErrorReporter instance;

  private static CacheErrorReporter createInstance(InjectorApi injector) {
    return new CacheErrorReporter(
        TimeModule.SystemClockProvider.getInstance(
           injector),
           injector.getProvider(
               TriState.class,
               IsCacheErrorLoggingEnabled.class),
               injector.getInstance(ErrorReporter.class),
               CacheClock.getInstance(injector));
  }

  /**
   * Creates the instance at most once under the class lock, inside the Singleton scope and a base
   * context. Both are undone in finally blocks in reverse order, so a failed construction leaves
   * no scope pushed.
   */
  public static CacheErrorReporter getInstance(InjectorApi injector) {
    synchronized (CacheErrorReporter.class) {
      if (instance == null) {
        InjectionScopeStack fbInjectorForOverride = InjectionScopeStack.getInstance();
        fbInjectorForOverride.enterScope(Singleton.class);
        try {
          ContextScope scope = injector.getInstance(ContextScope.class);
          scope.pushBaseContext();
          try {
            instance = createInstance(injector.getApplicationInjector());
          } finally {
            scope.pop();
          }
        } finally {
          fbInjectorForOverride.exitScope(Singleton.class);
        }
      }
    }
    return instance;
  }

  @Inject
  public CacheErrorReporter(
      Clock clock,
      @IsCacheErrorLoggingEnabled javax.inject.Provider<TriState> cacheErrorLoggingEnabled,
      ErrorReporter errorReporter,
      CacheClock errorLogger) {
    this.clock = clock;
    this.cacheErrorLoggingEnabled = cacheErrorLoggingEnabled;
    this.errorReporter = errorReporter;
    this.lastReportTimes = Maps.newConcurrentMap();
    this.errorLogger = errorLogger;
  }

  public final void report(
      CacheErrorCategory category,
      Class<?> source,
      String method,
      @Nullable Throwable throwable) {
    ErrorReport error = buildError(category, source, method, throwable);
    if (shouldReport(category.name())) {
      this.errorReporter.report(error);
    }

    // Logging runs on every call, whether the report was forwarded or throttled.
    this.errorLogger.log(error);
  }

  @VisibleForTesting
  private static ErrorReport buildError(
      CacheErrorCategory cacheErrorCategory,
      Class<?> source,
      String method,
      @Nullable Throwable throwable) {
    // The report name is MEDIACACHE_ERROR_ plus the category, e.g. MEDIACACHE_ERROR_EVICTION; the
    // second argument is the class name and the method joined by a colon.
    ErrorReportBuilder errorReport = ErrorReport.newBuilder("MEDIACACHE_ERROR_" + cacheErrorCategory.name(),
        source.getName() + ":" + method).setCount(1);
    if (throwable != null) {
      errorReport.setCause(throwable);
    }

    return errorReport.build();
  }

  @VisibleForTesting
  private boolean isErrorLoggingEnabled() {
    return this.cacheErrorLoggingEnabled.get() == TriState.YES;
  }

  @VisibleForTesting
  private boolean shouldReport(String category) {
    // Because && short-circuits, isRecentlyReported runs only when logging is enabled, so a
    // disabled flag never records a timestamp.
    return (isErrorLoggingEnabled()) && (!isRecentlyReported(category));
  }

  @VisibleForTesting
  private boolean isRecentlyReported(String category) {
    long now = this.clock.now();
    Long lastUpdate = this.lastReportTimes.get(category);
    // Example: the last forward was at 1,000,000. A call at 2,000,000 is inside the window, so it
    // is throttled and the stored time stays. A call at 2,800,001 is outside it, so the report is
    // forwarded and 2,800,001 is stored.
    boolean lastReported = lastUpdate != null && now - lastUpdate.longValue() <= TIME_BETWEEN_REPORTS_MS;

    if (!lastReported) {
      this.lastReportTimes.put(category, Long.valueOf(now));
    }

    return lastReported;
  }
}
