/*
 * Runs face detection once a photo's bitmap has finished loading. PhotoFaceDetectionAdapter chains
 * this function onto the bitmap future with Futures.transformAsync. apply then passes the loaded
 * bitmap and the owner photo's orientation to the FaceDetector and returns its future of face
 * boxes.
 */
package com.facebook.photos.mediapicker.gallery;

import android.graphics.Bitmap;

import com.facebook.facerec.manager.FaceDetector;
import com.facebook.photos.base.tagging.FaceBox;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;

final class FaceDetectionCallback implements AsyncFunction {
  final FaceDetector detector;
  final PhotoFaceDetectionAdapter owner;

  FaceDetectionCallback(PhotoFaceDetectionAdapter owner,
      FaceDetector faceDetector) {
    this.owner = owner;
    this.detector = faceDetector;
  }

  private ListenableFuture<List<FaceBox>> detectFacesInBitmap(Bitmap bitmap) {
    return detector.detectFaces(bitmap, owner.photo.getOrientation());
  }

  @Override
  public ListenableFuture apply(Object input) {
    // The raw AsyncFunction type makes the input an Object; it is the Bitmap that the chained
    // future produced.
    return detectFacesInBitmap((Bitmap) input);
  }
}
