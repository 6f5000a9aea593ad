/*
 * Filter that passes when the presence of at least one device account of a fixed type, read
 * through Android's AccountManager, matches the boolean in the filter value.
 */
package com.facebook.quickpromotion.filters;

import android.accounts.AccountManager;

import com.facebook.quickpromotion.model.FilterType;
import com.facebook.quickpromotion.model.QuickPromotionDefinition;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.inject.Inject;

public class GoogleAccountFilter extends AbstractPromotionFilter {
  private AccountManager accountManager;

  @Inject
  public GoogleAccountFilter(AccountManager accountManager) {
    this.accountManager = accountManager;
  }

  @Override
  public final boolean passes(@Nonnull QuickPromotionDefinition qp, @Nonnull QuickPromotionDefinition.ContextualFilter contextualFilter) {
    Preconditions.checkNotNull(contextualFilter.value);
    // parseBoolean gives true only for "true" in any letter case, so "false" or any other text
    // requires that no such account exists.
    return hasGoogleAccount() == Boolean.parseBoolean(contextualFilter.value);
  }

  @Override
  public final FilterType getFilterType() {
    return FilterType.GOOGLE_ACCOUNT_AVAILABLE;
  }

  private boolean hasGoogleAccount() {
    return accountManager.getAccountsByType("com.google").length > 0;
  }

}
