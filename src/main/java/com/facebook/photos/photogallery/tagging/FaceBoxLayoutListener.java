package com.facebook.photos.photogallery.tagging;

import android.view.ViewTreeObserver;

import com.facebook.photos.base.tagging.FaceBox;

/** Places a face box view over its face once the view has been laid out with a size. */
final class FaceBoxLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final FaceBoxLayout layout;
  final FaceBoxView view;
  final FaceBox box;

  FaceBoxLayoutListener(FaceBoxLayout layout, FaceBoxView view, FaceBox box) {
    this.layout = layout;
    this.view = view;
    this.box = box;
  }

  @Override
  public void onGlobalLayout() {
    if (view.getWidth() > 0 && view.getHeight() > 0) {
      view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      FaceBoxLayout.repositionFaceBox(layout, box);
    }
  }
}
