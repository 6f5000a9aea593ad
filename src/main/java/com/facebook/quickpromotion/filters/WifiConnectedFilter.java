/*
 * Filter that passes when ConnectivityStatus.isWifiConnected() matches the boolean in the filter
 * value, allowing either a Wi-Fi or a non-Wi-Fi requirement.
 */
package com.facebook.quickpromotion.filters;

import com.facebook.device.ConnectivityStatus;
import com.facebook.quickpromotion.model.FilterType;
import com.facebook.quickpromotion.model.QuickPromotionDefinition;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.inject.Inject;

public class WifiConnectedFilter extends AbstractPromotionFilter {
  private final ConnectivityStatus deviceInfo;

  @Inject
  public WifiConnectedFilter(ConnectivityStatus deviceInfo) {
    this.deviceInfo = deviceInfo;
  }

  @Override
  public final FilterType getFilterType() {
    return FilterType.WIFI_CONNECTED;
  }

  @Override
  public final boolean passes(@Nonnull QuickPromotionDefinition qp, @Nonnull QuickPromotionDefinition.ContextualFilter contextualFilter) {
    Preconditions.checkNotNull(contextualFilter.value);
    // parseBoolean treats only "true" in any letter case as true, so "false" or any other text
    // requires Wi-Fi to be disconnected.
    return deviceInfo.isWifiConnected() == Boolean.parseBoolean(contextualFilter.value);
  }
}
