/*
 * Holds one gallery photo's URI together with the message it came from, in final fields that the
 * adapter, view and activity read back through getters.
 */
package com.facebook.orca.photos.view;

import android.net.Uri;

import com.facebook.messages.model.threads.Message;

public final class MessagePhotoItem
{
  private final Uri uri;
  private final Message message;
  private final String caption;

  public MessagePhotoItem(Uri uri, Message message, String caption)
  {
    this.uri = uri;
    this.message = message;
    this.caption = caption;
  }

  public final Uri getUri()
  {
    return this.uri;
  }

  public final Message getMessage()
  {
    return this.message;
  }
}
