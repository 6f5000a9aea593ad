package com.facebook.orca.protocol;

import com.facebook.inject.AbstractProvider;

/** Provides a ProtocolServiceFilter over the bound ApiMethodRunner and the viewer's key. */
public class ProtocolServiceFilterProvider extends AbstractProvider<ProtocolServiceFilter> {
  @Override
  public ProtocolServiceFilter get() {
    return ProtocolServiceFilter.getInstance(this);
  }
}
