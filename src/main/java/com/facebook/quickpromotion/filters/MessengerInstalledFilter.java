/*
 * Filter that passes when whether one hard-coded application package is installed, checked through
 * the PackageManager of the injected Context, matches the boolean in the filter value.
 */
package com.facebook.quickpromotion.filters;

import android.content.Context;
import android.content.pm.PackageManager;

import com.facebook.quickpromotion.model.FilterType;
import com.facebook.quickpromotion.model.QuickPromotionDefinition;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.inject.Inject;

public class MessengerInstalledFilter extends AbstractPromotionFilter {
  private final Context context;

  @Inject
  public MessengerInstalledFilter(Context context) {
    this.context = context;
  }

  @Override
  public final FilterType getFilterType() {
    return FilterType.FACEBOOK_MESSENGER_INSTALLED;
  }

  @Override
  public final boolean passes(@Nonnull QuickPromotionDefinition qp, @Nonnull QuickPromotionDefinition.ContextualFilter contextualFilter) {
    Preconditions.checkNotNull(contextualFilter.value);
    PackageManager pm = context.getPackageManager();
    boolean messengerInstalled = false;
    try {
      // getApplicationInfo throws NameNotFoundException when the package is not installed, so
      // reaching the next line means it is present.
      pm.getApplicationInfo("com.rennevik.orca", 0);
      messengerInstalled = true;
    } catch (PackageManager.NameNotFoundException e) {
    }
    // Any value other than "true" in any letter case requires the package to be absent.
    return messengerInstalled == Boolean.parseBoolean(contextualFilter.value);
  }
}
