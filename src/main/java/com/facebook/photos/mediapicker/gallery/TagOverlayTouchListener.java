package com.facebook.photos.mediapicker.gallery;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

final class TagOverlayTouchListener implements View.OnTouchListener {
  final TaggingPhotoGalleryFragment fragment;

  TagOverlayTouchListener(TaggingPhotoGalleryFragment fragment){
    this.fragment = fragment;
  }

  /**
   * A touch outside the selected removable tag dismisses it; removingTag then keeps the same
   * tap from toggling the overlay. The touch itself is never consumed.
   */
  @Override
  public boolean onTouch(View view, MotionEvent event) {
    Rect displayRect = fragment.getCurrentPhotoView().getSelectedRemovableTagDisplayRect();
    // No selected tag, nothing to do
    if (displayRect == null) {
      fragment.removingTag = false;
      return false;
    }
    // Raw coordinates are screen-relative, so the display rect must use the same space.
    if (!displayRect.contains((int) event.getRawX(), (int) event.getRawY())) {
      fragment.getCurrentPhotoView().hideTagsLayer();
      fragment.removingTag = true;
    } else {
      fragment.removingTag = false;
    }
    return false;
  }
}
