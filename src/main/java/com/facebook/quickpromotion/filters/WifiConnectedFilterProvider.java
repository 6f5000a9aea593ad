/*
 * Provider that builds a new WifiConnectedFilter on each get() call, with ConnectivityStatus
 * looked up by class.
 */
package com.facebook.quickpromotion.filters;

import com.facebook.device.ConnectivityStatus;
import com.facebook.inject.AbstractProvider;

public final class WifiConnectedFilterProvider extends AbstractProvider {
  @Override
  public final Object get() { return createFilter(); }

  private WifiConnectedFilter createFilter() {
    return new WifiConnectedFilter(getInstance(ConnectivityStatus.class));
  }
}
