/*
 * Adds a parameter to each periodic analytics event that records, as the text "true" or "false",
 * whether the supplier returns a non-null external cache directory when the report is made.
 */
package com.facebook.ui.images.cache;

import com.facebook.analytics.logger.AnalyticsEvent;
import com.facebook.analytics.periodicreporters.PeriodicReporter;
import com.google.common.base.Supplier;

import java.io.File;

public class ExternalCacheReporter implements PeriodicReporter {

  private final Supplier<File> cacheDirSupplier;

  public ExternalCacheReporter(Supplier<File> cacheDirSupplier) {
    this.cacheDirSupplier = cacheDirSupplier;
  }

  @Override
  public final void report(AnalyticsEvent customData) {
    customData.addParameter("image_external_cache_enabled",
        String.valueOf(cacheDirSupplier.get() != null));
  }

}
