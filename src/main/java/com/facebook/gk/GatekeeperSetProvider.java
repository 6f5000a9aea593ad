package com.facebook.gk;

import com.google.common.collect.ImmutableSet;

/** Names gatekeepers that the app wants fetched and stored. */
public interface GatekeeperSetProvider {
  ImmutableSet<String> getGatekeepers();
}
