/*
 * Provider that builds a new AvailableStorageFilter on each get() call, passing it the StorageInfo
 * instance resolved through this provider.
 */
package com.facebook.quickpromotion.filters;

import com.facebook.common.storage.StorageInfo;
import com.facebook.inject.AbstractProvider;

public final class AvailableStorageFilterProvider extends AbstractProvider {
  @Override
  public final Object get() { return createFilter(); }

  private AvailableStorageFilter createFilter() {
    return new AvailableStorageFilter(StorageInfo.getInstance(this));
  }
}
