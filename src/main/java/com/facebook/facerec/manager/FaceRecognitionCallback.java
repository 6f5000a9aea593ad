package com.facebook.facerec.manager;

import com.facebook.facerec.model.FaceRecPhoto;

/** Hears, on the main thread, that a photo's faces were found and then recognized. */
public interface FaceRecognitionCallback {
  void onFacesDetected(FaceRecPhoto photo);

  void onFacesRecognized(FaceRecPhoto photo);
}
