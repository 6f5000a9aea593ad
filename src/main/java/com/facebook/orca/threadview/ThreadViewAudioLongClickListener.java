package com.facebook.orca.threadview;

import android.view.View;

/**
 * Hands the clip's message to the handler. Returns true, so the long press counts as consumed and no ordinary click follows it.
 */
final class ThreadViewAudioLongClickListener implements View.OnLongClickListener {
  final AudioAttachmentLongClickHandler listener;
  final ThreadViewAudioAttachmentView attachmentView;

  ThreadViewAudioLongClickListener(ThreadViewAudioAttachmentView view,
      AudioAttachmentLongClickHandler listener) {
    attachmentView = view;
    this.listener = listener;
  }

  public final boolean onLongClick(View view) {
    listener.onLongClick(attachmentView.getMessage());
    return true;
  }
}
