/*
 * Builds a new KeyLifecycleListener on each get, wired to the process-wide KeyProviderImpl
 * singleton.
 */
package com.facebook.crypto.keys;

import com.facebook.inject.AbstractProvider;

public final class KeyLifecycleListenerProvider extends AbstractProvider {

  @Override
  public final Object get() {
    return create();
  }

  private KeyLifecycleListener create() {
    return new KeyLifecycleListener(KeyProviderImpl.getInstance(this));
  }
}
