package com.facebook.orca.threadview;

import com.facebook.messages.model.threads.Message;

import javax.annotation.Nullable;

/** Hears a long press on a voice clip (the message, when known). */
public interface AudioAttachmentLongClickHandler {
  void onLongClick(@Nullable Message message);
}
