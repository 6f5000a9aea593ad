/*
 * A shared factory with no state. It names a file by its file uri, so MediaAttachment treats the
 * resource as a FILE attachment.
 */
package com.facebook.ui.media.attachments;

import android.net.Uri;

import java.io.File;

/** Makes MediaResources. */
public class MediaResourceFactory {
  private static final MediaResourceFactory INSTANCE = new MediaResourceFactory();

  public static MediaResourceFactory getInstance() {
    return INSTANCE;
  }

  public MediaResource fromFile(File file) {
    return new MediaResource(Uri.fromFile(file));
  }
}
