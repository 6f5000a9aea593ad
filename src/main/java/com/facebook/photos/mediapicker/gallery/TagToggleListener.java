/*
 * Maps the tag button's checked state onto the fragment: checking enters tag mode, which shows
 * tags and face boxes, and unchecking leaves it.
 */
package com.facebook.photos.mediapicker.gallery;

import com.facebook.widget.OnCheckedChangeListener;

final class TagToggleListener implements OnCheckedChangeListener {
  final TaggingPhotoGalleryFragment fragment;

  TagToggleListener(TaggingPhotoGalleryFragment fragment){
    this.fragment = fragment;
  }

  @Override
  public void onCheckedChanged(boolean checked) {
    if (checked) {
      fragment.enterTagMode();
    } else {
      fragment.leaveTagMode();
    }
  }
}
