package com.facebook.gk;

import com.facebook.common.util.TriState;

/** Hears when the stored value of a gatekeeper changes. */
public interface GatekeeperListener {
  void onGatekeeperChanged(String gatekeeper, TriState value);
}
