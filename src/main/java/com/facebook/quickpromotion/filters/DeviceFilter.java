/*
 * Promotion filter for the DEVICE_MODEL type. It holds no state, so DeviceFilterProvider can build
 * a fresh one on each get().
 */
package com.facebook.quickpromotion.filters;

import android.os.Build;

import com.facebook.quickpromotion.model.FilterType;
import com.facebook.quickpromotion.model.QuickPromotionDefinition;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.inject.Inject;

/** Passes when the device model (Build.MODEL) is the filter value, ignoring case. */
public class DeviceFilter extends AbstractPromotionFilter {
  @Inject
  public DeviceFilter() {
  }

  @Override
  public final FilterType getFilterType() {
    return FilterType.DEVICE_MODEL;
  }

  @Override
  public final boolean passes(@Nonnull QuickPromotionDefinition promotion,
      @Nonnull QuickPromotionDefinition.ContextualFilter contextualFilter) {
    // A filter of this type that has no value throws NullPointerException instead of passing or
    // failing.
    Preconditions.checkNotNull(contextualFilter.value);
    // Case is ignored, so a value of "abc-100" passes on a device whose model is "ABC-100".
    return contextualFilter.value.equalsIgnoreCase(Build.MODEL);
  }
}
