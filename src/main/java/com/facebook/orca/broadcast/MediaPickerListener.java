/*
 * Passes each result of the media picker to the composer fragment's attachment container, which
 * adds the picked media to the composer.
 */
package com.facebook.orca.broadcast;

import com.facebook.orca.photos.picking.MediaPickerFragment;
import com.facebook.ui.media.attachments.MediaAttachmentsResult;

/** Puts the photos the media picker returned into the composer's attachment row. */
final class MediaPickerListener implements MediaPickerFragment.OnMediaPickedListener {
    final ComposeBroadcastFragment fragment;

    MediaPickerListener(ComposeBroadcastFragment composeBroadcastFragment) {
        this.fragment = composeBroadcastFragment;
    }

    @Override
    public final void onMediaPicked(MediaAttachmentsResult mediaAttachmentsResult) {
        // The container is read at each pick, so it must exist by the time the picker returns.
        this.fragment.attachmentContainer.addMediaAttachments(mediaAttachmentsResult);
    }
}
