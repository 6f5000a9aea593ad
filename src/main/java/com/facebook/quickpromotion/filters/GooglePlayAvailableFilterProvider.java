/*
 * Provider that builds a new GooglePlayAvailableFilter on each get() call, giving it the
 * PlayServicesAvailability instance resolved through this provider.
 */
package com.facebook.quickpromotion.filters;

import com.facebook.common.googleplay.PlayServicesAvailability;
import com.facebook.inject.AbstractProvider;

public final class GooglePlayAvailableFilterProvider extends AbstractProvider {
  @Override
  public final Object get() { return createFilter(); }

  private GooglePlayAvailableFilter createFilter() {
    return new GooglePlayAvailableFilter(PlayServicesAvailability.getInstance(this));
  }
}
