package com.facebook.orca.compose;

import com.facebook.ui.media.attachments.MediaAttachmentsResult;

/** Hears the composer's attachments: new media picked, the attachment list changed. */
public interface SendModeListener {
  void onMediaAttachmentResult(MediaAttachmentsResult result);

  void onAttachmentsChanged();
}
