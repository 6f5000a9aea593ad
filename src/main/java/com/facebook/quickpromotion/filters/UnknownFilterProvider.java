/*
 * Provider returning a new UnknownFilter on each get() call; the filter needs no dependencies.
 */
package com.facebook.quickpromotion.filters;

import com.facebook.inject.AbstractProvider;

public final class UnknownFilterProvider extends AbstractProvider {
  @Override
  public final Object get() { return createFilter(); }

  private static UnknownFilter createFilter() {
    return new UnknownFilter();
  }
}
