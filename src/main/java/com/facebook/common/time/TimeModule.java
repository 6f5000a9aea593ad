/*
 * Each clock interface and its concrete class get their own provider instance. Every provider
 * returns the class's static singleton, so Clock and SystemClock injections see the same object,
 * as do MonotonicClock and RealtimeSinceBootClock.
 */
package com.facebook.common.time;

import com.facebook.inject.AbstractModule;
import com.facebook.inject.AbstractProvider;
import com.facebook.inject.InjectorApi;

/** Binds the clocks: Clock and SystemClock to the system clock, MonotonicClock to uptime. */
public class TimeModule extends AbstractModule {
  @Override
  protected void configure() {
    // Clock injections receive the SystemClock, which reads System.currentTimeMillis.
    bind(Clock.class).toProvider(new SystemClockProvider());
    bind(SystemClock.class).toProvider(new SystemClockProvider());
    // MonotonicClock maps to elapsed time since boot rather than to wall time.
    bind(MonotonicClock.class).toProvider(new RealtimeSinceBootClockProvider());
    bind(RealtimeSinceBootClock.class).toProvider(new RealtimeSinceBootClockProvider());
  }

  /** Provides the one SystemClock. */
  public static class SystemClockProvider extends AbstractProvider<SystemClock> {
    /**
     * This is the static path for code outside injection; it returns the same singleton as get.
     */
    public static SystemClock getInstance(InjectorApi injector) {
      return SystemClock.get();
    }

    @Override
    public SystemClock get() {
      return SystemClock.get();
    }
  }

  /** Provides the one RealtimeSinceBootClock. */
  public static class RealtimeSinceBootClockProvider
      extends AbstractProvider<RealtimeSinceBootClock> {
    /**
     * This is the static path for code outside injection; it returns the same singleton as get.
     */
    public static RealtimeSinceBootClock getInstance(InjectorApi injector) {
      return RealtimeSinceBootClock.get();
    }

    @Override
    public RealtimeSinceBootClock get() {
      return RealtimeSinceBootClock.get();
    }
  }
}
