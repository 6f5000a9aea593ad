package com.facebook.photos.photogallery.tagging;

import com.facebook.photos.base.tagging.FaceBox;

/** Hears taps on the face boxes of a FaceBoxLayout. */
public interface FaceBoxListener {
  void onFaceBoxSelected(FaceBox faceBox);
}
