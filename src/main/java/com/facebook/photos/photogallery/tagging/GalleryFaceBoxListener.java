package com.facebook.photos.photogallery.tagging;

import com.facebook.photos.base.tagging.FaceBox;

/** Passes face box taps of a TagGalleryView's face box layer on to the view's listener. */
final class GalleryFaceBoxListener implements FaceBoxListener {
  final TagGalleryView view;

  GalleryFaceBoxListener(TagGalleryView view) {
    this.view = view;
  }

  @Override
  public void onFaceBoxSelected(FaceBox faceBox) {
    if (view.listener != null) {
      view.listener.onFaceBoxSelected(faceBox);
    }
  }
}
