package com.facebook.crypto.keys;

import com.facebook.crypto.exception.LoggedOutException;

/**
 * Provides the key with which streams are encrypted.
 */
public interface KeyProvider {
  /**
   * Retrieve the key used for encrypting data.
   *
   * @return The key.
   * @throws LoggedOutException If the encryption key is no longer available.
   */
  byte[] getKey() throws LoggedOutException;

  /**
   * Fill the byte array with a randomly-generated IV (initialization vector).
   *
   * @param iv The array to be filled by this call.
   */
  void fillIv(byte[] iv);

  /**
   * Generate a new key for encrypting data.
   *
   * @return the generated key.
   */
  byte[] generateKey();

  /**
   * Erase the session key.
   */
  void destroyKey();
}
