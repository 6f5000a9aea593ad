/*
 * IOException raised when encrypting a cache entry fails, carrying the cause.
 */
package com.facebook.ui.media.cache;

import java.io.IOException;

final class EncryptionException extends IOException
{
  public EncryptionException(Throwable cause)
  {
    super("Error encrypting");
    initCause(cause);
  }
}
