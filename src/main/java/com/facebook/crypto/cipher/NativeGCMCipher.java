package com.facebook.crypto.cipher;

import com.facebook.crypto.exception.CryptoException;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM with a 12-byte iv and a 16-byte tag, done by javax.crypto. The data passes through
 * AES-CTR starting at the GCM counter (iv || 2), which gives the GCM ciphertext piece by piece;
 * an AES/GCM/NoPadding cipher sees the same data and yields the tag on encryptFinal or checks it
 * on decryptFinal. One instance serves one stream.
 */
public class NativeGCMCipher {
  private static final int BLOCK_SIZE = 16;
  private static final int TAG_BITS = 128;

  private Cipher ctr;
  private Cipher gcm;
  private byte[] expectedTag;

  public void encryptInit(byte[] key, byte[] iv) throws CryptoException {
    init(Cipher.ENCRYPT_MODE, key, iv);
  }

  public void decryptInit(byte[] key, byte[] iv, byte[] tag) throws CryptoException {
    init(Cipher.DECRYPT_MODE, key, iv);
    this.expectedTag = tag.clone();
  }

  private void init(int mode, byte[] key, byte[] iv) throws CryptoException {
    try {
      SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
      byte[] counter = new byte[BLOCK_SIZE];
      System.arraycopy(iv, 0, counter, 0, iv.length);
      counter[BLOCK_SIZE - 1] = 2;
      ctr = Cipher.getInstance("AES/CTR/NoPadding");
      ctr.init(mode, keySpec, new IvParameterSpec(counter));
      gcm = Cipher.getInstance("AES/GCM/NoPadding");
      gcm.init(mode, keySpec, new GCMParameterSpec(TAG_BITS, iv));
    } catch (GeneralSecurityException e) {
      throw new CryptoException("AES-GCM init failed", e);
    }
  }

  /** Adds associated data; must come before any update. */
  public void updateAad(byte[] data, int length) throws CipherException {
    checkInitialized();
    gcm.updateAAD(data, 0, length);
  }

  /** Encrypts or decrypts {@code length} bytes into {@code out}; returns the bytes written. */
  public int update(byte[] data, int offset, int length, byte[] out) throws CipherException {
    checkInitialized();
    try {
      gcm.update(data, offset, length);
      return ctr.update(data, offset, length, out, 0);
    } catch (GeneralSecurityException e) {
      throw new CipherException("update failed", e);
    }
  }

  /** Ends encryption and puts the first {@code length} bytes of the tag into {@code tag}. */
  public void encryptFinal(byte[] tag, int length) throws CipherException {
    checkInitialized();
    try {
      byte[] rest = gcm.doFinal();
      System.arraycopy(rest, rest.length - TAG_BITS / 8, tag, 0, length);
    } catch (GeneralSecurityException e) {
      throw new CipherException("encryptFinal failed", e);
    }
  }

  /** Ends decryption; throws if the data or the associated data do not match the tag. */
  public void decryptFinal() throws CipherException {
    checkInitialized();
    try {
      gcm.doFinal(expectedTag);
    } catch (GeneralSecurityException e) {
      throw new CipherException("The authentication tag does not match", e);
    }
  }

  public void destroy() {
    ctr = null;
    gcm = null;
    expectedTag = null;
  }

  public int getCipherBlockSize() {
    return BLOCK_SIZE;
  }

  private void checkInitialized() throws CipherException {
    if (gcm == null) {
      throw new CipherException("Cipher is not initialized or already destroyed");
    }
  }
}
