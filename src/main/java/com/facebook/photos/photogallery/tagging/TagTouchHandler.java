/*
 * Handles a touch on one tag view. It always brings the view to the front. When the overlay is
 * enabled, it toggles the tag's expanded state and the overlay's selection, or it reports a tap
 * when tags cannot be removed.
 */
package com.facebook.photos.photogallery.tagging;

import android.view.MotionEvent;

import com.facebook.photos.base.tagging.Tag;

final class TagTouchHandler implements TagTouchCallback {
  final TagView tagView;
  final Tag tag;
  final TagOverlayView owner;

  TagTouchHandler(TagOverlayView tagOverlayView, TagView tagView, Tag tag) {
    this.owner = tagOverlayView;
    this.tagView = tagView;
    this.tag = tag;
  }

  @Override
  public final void onTouchIgnored() {
  }

  @Override
  public final void onTagTouched(MotionEvent motionEvent) {
    this.tagView.bringToFront();
    if (this.owner.isEnabled()) {
      if (this.owner.removable) {
        if (this.tagView.isExpanded()) {
          // On an expanded tag, a touch within removeTouchWidth of the right edge asks for
          // removal; anywhere else it collapses the tag and clears the selection.
          if (motionEvent.getX() > ((float) this.tagView.getWidth()) - this.owner.removeTouchWidth) {
            this.owner.listener.onTagRemoveRequested(this.tag);
            return;
          } else {
            this.tagView.collapse();
            this.owner.selectedTag = null;
            return;
          }
        }
        this.tagView.expand();
        this.owner.selectedTag = this.tag;
      } else if (this.owner.listener != null) {
        this.owner.listener.onTagTapped();
      }
    }
  }
}
