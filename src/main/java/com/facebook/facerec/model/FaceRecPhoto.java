package com.facebook.facerec.model;

import com.facebook.facerec.manager.FaceDetector;
import com.facebook.photos.base.tagging.FaceBox;
import com.facebook.photos.base.tagging.Tag;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

/** A photo as face detection and recognition see it. */
public interface FaceRecPhoto {
  long getId();

  String getUri();

  boolean isFaceDetectionDone();

  /** Finds the faces of the photo with the detector; the boxes come in fractions of its size. */
  ListenableFuture<List<FaceBox>> detectFaces(FaceDetector faceDetector);

  List<FaceBox> getFaceBoxes();

  boolean hasFaceBoxes();

  void setFaceBoxes(List<FaceBox> boxes);

  boolean isFaceRecognitionDone();

  List<Tag> getTags();
}
