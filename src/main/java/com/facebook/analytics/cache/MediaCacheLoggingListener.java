package com.facebook.analytics.cache;

import com.facebook.common.util.TriState;
import com.facebook.gk.GatekeeperListener;

/** Turns cache logging on or off when the media cache logging gatekeeper changes. */
public class MediaCacheLoggingListener implements GatekeeperListener {
  static final String GATEKEEPER = "fb4a_enable_media_cache_logging";

  private final CacheAnalyticsLogger logger;

  public MediaCacheLoggingListener(CacheAnalyticsLogger logger) {
    this.logger = logger;
  }

  @Override
  public void onGatekeeperChanged(String gatekeeper, TriState value) {
    if (GATEKEEPER.equals(gatekeeper)) {
      logger.setLoggingEnabled(value.asBoolean(false));
    }
  }
}
