/*
 * Provider that builds a new GoogleAccountFilter on each get() call, with the AccountManager
 * looked up by class.
 */
package com.facebook.quickpromotion.filters;

import android.accounts.AccountManager;

import com.facebook.inject.AbstractProvider;

public final class GoogleAccountFilterProvider extends AbstractProvider {
  @Override
  public final Object get() { return createFilter(); }

  private GoogleAccountFilter createFilter() {
    return new GoogleAccountFilter(getInstance(AccountManager.class));
  }
}
