/*
 * Wraps the list of attachments from one media pick; the list passed to the constructor is kept
 * and returned as it is.
 */
package com.facebook.ui.media.attachments;

import java.util.List;

/** The media attachments a media pick produced. */
public class MediaAttachmentsResult {
  private final List<MediaAttachment> attachments;

  public MediaAttachmentsResult(List<MediaAttachment> attachments) {
    this.attachments = attachments;
  }

  public List<MediaAttachment> getAttachments() {
    return attachments;
  }
}
