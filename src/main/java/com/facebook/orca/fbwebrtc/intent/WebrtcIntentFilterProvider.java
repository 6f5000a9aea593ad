/*
 * Provider that returns a new WebrtcIntentFilter on each get call.
 */
package com.facebook.orca.fbwebrtc.intent;

import com.facebook.inject.AbstractProvider;

public final class WebrtcIntentFilterProvider
    extends AbstractProvider {
  @Override
  public final Object get() {
    return createIntentFilter();
  }

  private static WebrtcIntentFilter createIntentFilter() {
    return new WebrtcIntentFilter();
  }
}
