package com.facebook.photos.photogallery.tagging;

import com.facebook.photos.base.tagging.Tag;

/**
 * Passes a TagGalleryView's tag layer events on to the view's listener: a remove request as a
 * removed tag, a tap on a tag as a tap that hit no point of the photo.
 */
final class GalleryTagOverlayListener implements TagOverlayListener {
  final TagGalleryView view;

  GalleryTagOverlayListener(TagGalleryView view) {
    this.view = view;
  }

  @Override
  public void onTagRemoveRequested(Tag tag) {
    if (view.listener != null) {
      view.listener.onTagRemoved(tag);
    }
  }

  @Override
  public void onTagTapped() {
    if (view.listener != null) {
      view.listener.onPointTapped(null);
    }
  }
}
