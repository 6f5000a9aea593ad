/*
 * Provider that returns a new WebrtcExperimentRegistry on each get call.
 */
package com.facebook.orca.fbwebrtc.experiment;

import com.facebook.inject.AbstractProvider;

public final class WebrtcExperimentRegistryProvider
    extends AbstractProvider {
  @Override
  public final Object get() {
    return createRegistry();
  }

  private static WebrtcExperimentRegistry createRegistry() {
    return new WebrtcExperimentRegistry();
  }
}
