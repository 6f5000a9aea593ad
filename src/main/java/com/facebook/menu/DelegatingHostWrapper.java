/*
 * Adapts an existing FragmentHost into a HostBase by forwarding getHost() and refresh() unchanged
 * to the wrapped host, so callers needing a HostBase can use any FragmentHost.
 */
package com.facebook.menu;

import android.support.v4.app.FragmentActivity;

import com.facebook.base.host.FragmentHost;

/**
 * Wrapper for delegating host implementations.
 */
public final class DelegatingHostWrapper extends HostBase implements FragmentHost {
  private final FragmentHost delegate;

  public DelegatingHostWrapper(FragmentHost delegate) {
    this.delegate = delegate;
  }

  @Override
  public FragmentActivity getHost() {
    return delegate.getHost();
  }

  @Override
  public void refresh() {
    delegate.refresh();
  }
}
