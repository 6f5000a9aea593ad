package com.facebook.bugreporter;

import com.facebook.inject.InjectorApi;

import javax.inject.Provider;

/**
 * The problem reporter the settings screen is given; the screen offers no report row yet, so it
 * has no operations of its own.
 */
public class BugReporter {
  public static Provider<BugReporter> getProvider(InjectorApi injector) {
    return new Provider<BugReporter>() {
      @Override
      public BugReporter get() {
        return new BugReporter();
      }
    };
  }
}
