/*
 * Maps the select button's checked state onto the fragment's selection calls: checking selects the
 * current photo and unchecking deselects it.
 */
package com.facebook.photos.mediapicker.gallery;

import com.facebook.widget.OnCheckedChangeListener;

final class SelectToggleListener implements OnCheckedChangeListener {
  final TaggingPhotoGalleryFragment fragment;

  SelectToggleListener(TaggingPhotoGalleryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(boolean checked) {
    if (checked) {
      fragment.enterSelectionMode();
    } else {
      fragment.exitSelectionMode();
    }
  }
}
