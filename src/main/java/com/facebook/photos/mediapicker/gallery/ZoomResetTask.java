/*
 * Runs once a gallery page's photo has loaded, as scheduled by bindPhotoView. It re-enables the
 * double tap and scaling that binding switched off. It also shows face boxes if tagging is enabled
 * and the fragment is in tag mode.
 */
package com.facebook.photos.mediapicker.gallery;

import com.facebook.photos.photogallery.tagging.TagGalleryView;

final class ZoomResetTask implements Runnable {
  final TaggingPhotoGalleryFragment fragment;
  final TagGalleryView photoView;

  ZoomResetTask(TaggingPhotoGalleryFragment fragment, TagGalleryView photoView) {
    this.fragment = fragment;
    this.photoView = photoView;
  }

  @Override
  public void run() {
    photoView.getZoomableImageView().setDoubleTapEnabled(true);
    photoView.getZoomableImageView().setScaleEnabled(true);
    if (fragment.taggingEnabled && fragment.isTagModeActive()) {
      photoView.showFaceBoxes();
    }
  }
}
