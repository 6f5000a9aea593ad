package com.facebook.ui.media.attachments;

import android.net.Uri;

/** A media resource ready to be read: from a file, or through the content resolver. */
public class MediaAttachment {

  /** Where the attachment's bytes are read from. */
  public enum Scheme {
    FILE,
    CONTENT,
  }

  private final MediaResource mediaResource;
  private final Scheme scheme;

  public MediaAttachment(MediaResource mediaResource) {
    this.mediaResource = mediaResource;
    this.scheme = "content".equals(mediaResource.getUri().getScheme()) ? Scheme.CONTENT : Scheme.FILE;
  }

  public Scheme getScheme() {
    return scheme;
  }

  public MediaResource getMediaResource() {
    return mediaResource;
  }

  /** The content uri of a CONTENT attachment. */
  public Uri getContentUri() {
    return mediaResource.getUri();
  }
}
