/*
 * Passes changes in ComposeBroadcastFragment's attachment container on to the fragment. The
 * divider shows only while attachments exist, and the fragment's listener, when set, is told the
 * composer changed. Media attachment results are ignored here.
 */
package com.facebook.orca.broadcast;

import android.view.View;

import com.facebook.orca.compose.SendModeListener;
import com.facebook.ui.media.attachments.MediaAttachmentsResult;

final class ComposeMediaListener implements SendModeListener {
    final ComposeBroadcastFragment fragment;

    ComposeMediaListener(ComposeBroadcastFragment composeBroadcastFragment) {
        this.fragment = composeBroadcastFragment;
    }

    public final void onMediaAttachmentResult(MediaAttachmentsResult mediaAttachmentsResult) {
    }

    public final void onAttachmentsChanged() {
        boolean isEmpty = this.fragment.attachmentContainer.getMediaAttachments().isEmpty();
        this.fragment.attachmentDivider.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        if (this.fragment.listener != null) {
            this.fragment.listener.onComposerChanged();
        }
    }
}
