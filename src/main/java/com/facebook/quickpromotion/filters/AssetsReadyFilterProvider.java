/*
 * Provider that builds a new AssetsReadyFilter on each get() call, backed by the
 * ImagePrefetcherImpl instance resolved through this provider.
 */
package com.facebook.quickpromotion.filters;

import com.facebook.inject.AbstractProvider;
import com.facebook.quickpromotion.prefetch.ImagePrefetcherImpl;

public final class AssetsReadyFilterProvider extends AbstractProvider {
  @Override
  public final Object get() { return createFilter(); }

  private AssetsReadyFilter createFilter() {
    return new AssetsReadyFilter(ImagePrefetcherImpl.getInstance(this));
  }
}
