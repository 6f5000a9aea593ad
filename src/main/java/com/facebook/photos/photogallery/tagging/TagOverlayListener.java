/*
 * Receives overlay events: a tag's removal request, or a tap on a non-removable tag.
 */
package com.facebook.photos.photogallery.tagging;

import com.facebook.photos.base.tagging.Tag;

public interface TagOverlayListener {
  void onTagRemoveRequested(Tag tag);
  void onTagTapped();
}
