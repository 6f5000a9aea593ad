/*
 * IOException raised when decrypting a cached entry fails, carrying the cause.
 */
package com.facebook.ui.media.cache;

import java.io.IOException;

final class DecryptionException extends IOException
{
  public DecryptionException(Throwable cause)
  {
    super("Error decrypting");
    initCause(cause);
  }
}
