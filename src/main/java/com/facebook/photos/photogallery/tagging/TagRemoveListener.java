/*
 * Forwards a tag view's remove request to the overlay's TagOverlayListener, which must be set
 * before any request arrives.
 */
package com.facebook.photos.photogallery.tagging;

import com.facebook.photos.base.tagging.Tag;

final class TagRemoveListener implements TagRemoveRequestListener {
  final TagOverlayView owner;

  TagRemoveListener(TagOverlayView tagOverlayView) {
    this.owner = tagOverlayView;
  }

  @Override
  public final void onTagRemoveRequested(Tag tag) {
    this.owner.listener.onTagRemoveRequested(tag);
  }
}
