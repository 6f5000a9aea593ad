package com.facebook.crypto;

import com.facebook.common.streams.OutputStreamWrapper;
import com.facebook.crypto.annotations.LoggedInUser;
import com.facebook.crypto.cipher.NativeGCMCipher;
import com.facebook.crypto.exception.CryptoException;
import com.facebook.crypto.exception.LoggedOutException;
import com.facebook.crypto.keys.KeyProvider;
import com.facebook.crypto.stream.DecryptingInputStream;
import com.facebook.crypto.stream.EncryptingOutputStream;
import com.facebook.crypto.util.NativeCryptoLibrary;
import com.google.common.base.Preconditions;
import com.google.common.io.ByteStreams;
import com.google.common.primitives.Longs;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Encrypts and decrypts streams with a key fetched from a KeyProvider.
 */
@Singleton
public class StreamCrypter {
  private final KeyProvider keyProvider;

  @Inject
  public StreamCrypter(@LoggedInUser KeyProvider keyProvider) {
    this.keyProvider = keyProvider;
  }

  /**
   * Check whether or not stream encryption is available on this platform.
   */
  public static boolean isAvailable() {
    return NativeCryptoLibrary.isAvailable();
  }

  /**
   * Encrypt a stream using a key fetched from the KeyProvider.
   *
   * @param cipherText The stream where the encrypted data will be written
   * @param tagStream The stream where the IV (Initialization vector), the authentication tag and
   *                  the ciphertext length will be written. This has to be a separate stream so
   *                  that the ciphertext can be separated from the authentication data.
   * @param assocData The associated data
   * @return An output stream ready for writing. Make sure to close the stream after writing. Not
   *         closing the stream may result in the tag and length not being written.
   * @throws CryptoException Thrown if there is an error with the underlying cipher.
   * @throws IOException Thrown if there is an IOException when writing the IV.
   */
  public final OutputStream encrypt(
    OutputStream cipherText,
    OutputStream tagStream,
    AssociatedData assocData)
    throws CryptoException, LoggedOutException, IOException {

    // This compares references only, so two distinct wrappers around one underlying stream still
    // pass.
    Preconditions.checkArgument(
      cipherText != tagStream,
      "The cipher stream and tag stream need to be distinct streams");

    // A fresh 12-byte IV is drawn for every stream. Under GCM, reusing an IV with the same key
    // exposes plaintext, so IVs must never be shared between calls.
    byte[] iv = new byte[12];
    keyProvider.fillIv(iv);

    NativeGCMCipher cipher = new NativeGCMCipher();
    // getKey may throw LoggedOutException; nothing has been written to either stream at that
    // point.
    cipher.encryptInit(keyProvider.getKey(), iv);

    // write IV to tag stream
    tagStream.write(iv);

    // Set assoc data
    byte[] assocDataBytes = assocData.getData();
    // Associated data is authenticated but not encrypted. decrypt must be given identical bytes or
    // verification fails, and it must be set before any plaintext goes through the cipher.
    cipher.updateAad(assocDataBytes, assocDataBytes.length);


    // After close, the tag stream holds a 12-byte IV, a 16-byte tag and an 8-byte big-endian
    // ciphertext length, 36 bytes in all, in the order decrypt reads them.
    return new OutputStreamWrapper(new EncryptingOutputStream(cipherText, tagStream, cipher));
  }

  /**
   * Decrypt an InputStream using a key fetched from the KeyProvider.
   *
   * @param cipherText The stream where the encrypted data will be read from
   * @param tagStream The stream where the IV (Initialization vector), the authentication tag and
   *                  the ciphertext length will be read from. This has to be a separate stream so
   *                  that the ciphertext can be separated from the authentication data.
   * @param assocData The associated data
   * @return An InputStream ready to be read. The tag is verified once the whole ciphertext has
   * been read, so check for exceptions thrown by the reads.
   * @throws CryptoException Thrown if there is an error with the underlying cipher.
   * @throws IOException Thrown if the IV, the tag or the length cannot be read.
   */
  public final InputStream decrypt(
      InputStream cipherText, InputStream tagStream, AssociatedData assocData)
      throws CryptoException, LoggedOutException, IOException {
    Preconditions.checkArgument(
        cipherText != tagStream,
        "The cipher stream and tag stream need to be distinct streams");

    // These sizes must match the writer: IV 12, tag 16, length 8.
    byte[] tag = new byte[16];
    byte[] iv = new byte[12];
    byte[] expectedContentLenBytes = new byte[8];

    // The read order must match the write order. readFully throws EOFException if the tag stream
    // is shorter than 36 bytes.
    ByteStreams.readFully(tagStream, iv);
    ByteStreams.readFully(tagStream, tag);
    ByteStreams.readFully(tagStream, expectedContentLenBytes);

    // This is the big-endian inverse of Longs.toByteArray; for example, bytes 00 00 00 00 00 00 01
    // 00 give 256.
    long expectedContentLen = Longs.fromByteArray(expectedContentLenBytes);

    NativeGCMCipher cipher = new NativeGCMCipher();
    // The tag is supplied up front but only checked once all expectedContentLen ciphertext bytes
    // have been read.
    cipher.decryptInit(keyProvider.getKey(), iv, tag);

    // set assoc data
    byte[] assocDataBytes = assocData.getData();
    cipher.updateAad(assocDataBytes, assocDataBytes.length);

    return new DecryptingInputStream(cipherText, cipher, expectedContentLen);
  }
}
