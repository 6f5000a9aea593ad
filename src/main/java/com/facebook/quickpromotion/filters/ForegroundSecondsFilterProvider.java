/*
 * Provider that builds a new ForegroundSecondsFilter on each get() call, with the AppStateManager
 * looked up by class through getInstance.
 */
package com.facebook.quickpromotion.filters;

import com.facebook.common.appstate.AppStateManager;
import com.facebook.inject.AbstractProvider;

public final class ForegroundSecondsFilterProvider extends AbstractProvider {
  @Override
  public final Object get() { return createFilter(); }

  private ForegroundSecondsFilter createFilter() {
    return new ForegroundSecondsFilter(getInstance(AppStateManager.class));
  }
}
