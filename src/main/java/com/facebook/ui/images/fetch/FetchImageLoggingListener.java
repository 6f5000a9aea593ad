/*
 * Switches the FetchImageLogger it is given on or off when the gatekeeper named by GATEKEEPER
 * changes; changes to any other gatekeeper are ignored.
 */
package com.facebook.ui.images.fetch;

import com.facebook.common.util.TriState;
import com.facebook.gk.GatekeeperListener;

/** Turns image fetch logging on or off when its gatekeeper changes. */
public class FetchImageLoggingListener implements GatekeeperListener {
  static final String GATEKEEPER = "fb4a_enable_feed_fetch_image_logging";

  private final FetchImageLogger logger;

  public FetchImageLoggingListener(FetchImageLogger logger) {
    this.logger = logger;
  }

  @Override
  public void onGatekeeperChanged(String gatekeeper, TriState value) {
    if (GATEKEEPER.equals(gatekeeper)) {
      // asBoolean(false) turns the TriState into the logger's flag, with false as its default.
      logger.setEnabled(value.asBoolean(false));
    }
  }
}
