/*
 * Provider that builds a new MessengerInstalledFilter on each get() call, with the Context looked
 * up by class.
 */
package com.facebook.quickpromotion.filters;

import android.content.Context;

import com.facebook.inject.AbstractProvider;

public final class MessengerInstalledFilterProvider extends AbstractProvider {
  @Override
  public final Object get() { return createFilter(); }

  private MessengerInstalledFilter createFilter() {
    return new MessengerInstalledFilter(getInstance(Context.class));
  }
}
