package com.facebook.orca.attachments;

import android.net.Uri;

import com.facebook.orca.threads.ThreadSummary;
import com.google.common.base.Strings;

import javax.annotation.Nullable;
import javax.inject.Inject;

/** Where a thread's own picture is: its image URI, else its image URL. */
public class AttachmentUriHelper {
  @Inject
  public AttachmentUriHelper() {
  }

  @Nullable
  public Uri getThreadImageUri(ThreadSummary thread) {
    if (thread.getImageUri() != null) {
      return thread.getImageUri();
    }
    return Strings.isNullOrEmpty(thread.getImageUrl()) ? null : Uri.parse(thread.getImageUrl());
  }
}
