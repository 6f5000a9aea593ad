/*
 * Supplies a new StreamCrypter on each get, each wrapping the shared KeyProviderImpl singleton, so
 * all crypters read the same stored key.
 */
package com.facebook.crypto;

import com.facebook.crypto.keys.KeyProviderImpl;
import com.facebook.inject.AbstractProvider;

public final class StreamCrypterProvider extends AbstractProvider {

  @Override
  public final Object get() {
    return createCrypter();
  }

  private StreamCrypter createCrypter() {
    return new StreamCrypter(KeyProviderImpl.getInstance(this));
  }
}
