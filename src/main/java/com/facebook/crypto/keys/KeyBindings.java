/*
 * Registers three providers with the module binder: the session KeyProvider is bound only under
 * the LoggedInUser qualifier, while StreamCrypter and KeyLifecycleListener are bound unqualified.
 */
package com.facebook.crypto.keys;

import com.facebook.crypto.StreamCrypter;
import com.facebook.crypto.StreamCrypterProvider;
import com.facebook.crypto.annotations.LoggedInUser;
import com.facebook.inject.AbstractProvider;
import com.facebook.inject.ModuleBinder;

/** Binds the session KeyProvider, the StreamCrypter and the KeyLifecycleListener. */
public final class KeyBindings {
  private KeyBindings() {
  }

  public static void bind(ModuleBinder binder) {
    // Asking for a KeyProvider without @LoggedInUser does not match this binding.
    binder.bind(KeyProvider.class).annotatedWith(LoggedInUser.class)
        .toProvider(new KeyProviderImplProvider());
    binder.bind(StreamCrypter.class).toProvider(new StreamCrypterProvider());
    binder.bind(KeyLifecycleListener.class).toProvider(new KeyLifecycleListenerProvider());
  }

  /** Provides the process-wide KeyProviderImpl. */
  static final class KeyProviderImplProvider extends AbstractProvider<KeyProvider> {
    @Override
    public KeyProvider get() {
      // Each call goes to KeyProviderImpl.getInstance, passing this provider; nothing is cached
      // here.
      return KeyProviderImpl.getInstance(this);
    }
  }
}
