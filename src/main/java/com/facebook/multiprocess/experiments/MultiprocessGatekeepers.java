/*
 * Gives the gatekeeper system the names of all gatekeeper-type multiprocess configs, so they are
 * included in its set of gatekeepers.
 */
package com.facebook.multiprocess.experiments;

import com.facebook.gk.GatekeeperSetProvider;
import com.facebook.multiprocess.experiments.config.MultiprocessConfigStore;
import com.facebook.multiprocess.experiments.config.MultiprocessConfigType;
import com.google.common.collect.ImmutableSet;

import javax.inject.Inject;

public class MultiprocessGatekeepers
  implements GatekeeperSetProvider
{
  private final ImmutableSet<String> gatekeepers;

  @Inject
  public MultiprocessGatekeepers(MultiprocessConfigStore store)
  {
    // Copied once at construction, so every call returns the same set.
    this.gatekeepers = ImmutableSet.copyOf(store.getNamesOfType(MultiprocessConfigType.Gatekeeper));
  }

  @Override
  public final ImmutableSet<String> getGatekeepers()
  {
    return this.gatekeepers;
  }
}
