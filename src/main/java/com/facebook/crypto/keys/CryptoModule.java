/*
 * Wires key injection: it requires the random module, applies KeyBindings, and adds
 * KeyLifecycleListener to the auth listeners so that login and logout drive the session key.
 */
package com.facebook.crypto.keys;

import com.facebook.auth.listener.AuthListener;
import com.facebook.common.random.RandomModule;
import com.facebook.inject.AbstractModule;

public class CryptoModule extends AbstractModule {

  @Override
  protected final void configure() {
    require(RandomModule.class);

    KeyBindings.bind(getModuleBinder());

    bindMulti(AuthListener.class).add(KeyLifecycleListener.class);
  }
}
