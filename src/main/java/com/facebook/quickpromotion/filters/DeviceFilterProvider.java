package com.facebook.quickpromotion.filters;

import com.facebook.inject.AbstractProvider;

/** Each get() builds a new DeviceFilter; it has no dependencies. */
public final class DeviceFilterProvider extends AbstractProvider {
  @Override
  public final Object get() {
    return new DeviceFilter();
  }
}
