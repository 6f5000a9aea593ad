package com.facebook.crypto.keys;

import com.facebook.auth.listener.AuthListener;
import com.facebook.common.random.RandomModule;
import com.facebook.inject.BaseModule;

public class CryptoModule extends BaseModule {

  @Override
  protected final void configure() {
    // KeyProviderImpl needs the SecureRandom that RandomModule supplies.
    require(RandomModule.class);

    KeyBindings.bind(getBinder());

    // Registers the listener for login and logout events, so the key follows the session.
    addMultiBinding(AuthListener.class).add(KeyLifecycleListener.class);
  }
}
