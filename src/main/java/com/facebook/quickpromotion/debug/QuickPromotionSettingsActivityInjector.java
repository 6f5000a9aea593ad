package com.facebook.quickpromotion.debug;

import com.facebook.inject.AbstractMembersInjector;
import com.facebook.quickpromotion.filters.PromotionFilter;

/** Member injector for QuickPromotionSettingsActivity; it gives the activity the filter set. */
public final class QuickPromotionSettingsActivityInjector
    extends AbstractMembersInjector<QuickPromotionSettingsActivity> {
  @Override
  public final void injectMembers(QuickPromotionSettingsActivity activity) {
    activity.setFilters(getSet(PromotionFilter.class));
  }
}
