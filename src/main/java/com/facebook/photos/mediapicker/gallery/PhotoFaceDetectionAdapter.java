/*
 * Presents a gallery page's LocalPhoto to the face recognition manager as a FaceRecPhoto. Most
 * methods forward to the photo. detectFaces and setFaceBoxes also use the TagGalleryView: the
 * first detects on its bitmap and the second redraws its boxes. The fragment builds one adapter
 * per active view in onDataLoaded and hands them to FaceRecognitionManager.processPhotos.
 */
package com.facebook.photos.mediapicker.gallery;

import android.graphics.Bitmap;

import com.facebook.facerec.manager.FaceDetector;
import com.facebook.facerec.model.FaceRecPhoto;
import com.facebook.photos.base.photos.LocalPhoto;
import com.facebook.photos.base.tagging.FaceBox;
import com.facebook.photos.base.tagging.Tag;
import com.facebook.photos.photogallery.tagging.TagGalleryView;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.List;

public final class PhotoFaceDetectionAdapter implements FaceRecPhoto {

  final LocalPhoto photo;
  private final TagGalleryView photoView;

  public PhotoFaceDetectionAdapter(TagGalleryView photoView) {
    this.photoView = photoView;
    // The view's photo must be a LocalPhoto, or construction fails with a ClassCastException.
    this.photo = (LocalPhoto) photoView.getPhoto();
  }

  @Override
  public boolean isFaceDetectionDone() {
    return photo.isFaceDetectionDone();
  }

  @Override
  public ListenableFuture<List<FaceBox>> detectFaces(FaceDetector faceDetector) {
    // A cached bitmap is passed to detection at once. Otherwise detection is chained onto the
    // view's pending bitmap future, and directExecutor runs it on whichever thread completes that
    // future.
    Bitmap cachedBitmap = photoView.getCachedBitmap();
    if (cachedBitmap == null) {
      // Wait for the bitmap to load before running detection on it
      return Futures.transformAsync(photoView.getBitmap(),
          new FaceDetectionCallback(this, faceDetector), MoreExecutors.directExecutor());
    }
    return faceDetector.detectFaces(cachedBitmap, photo.getOrientation());
  }

  @Override
  public List<FaceBox> getFaceBoxes() {
    return photo.getFaceBoxes();
  }

  @Override
  public boolean hasFaceBoxes() {
    return photo.hasFaceBoxes();
  }

  @Override
  public List<Tag> getTags() {
    return photo.getTags();
  }

  @Override
  public void setFaceBoxes(List<FaceBox> boxes) {
    // The model is updated first so that refreshFaceBoxes draws the new boxes.
    photo.setFaceBoxes(boxes);
    photoView.refreshFaceBoxes();
  }

  @Override
  public boolean isFaceRecognitionDone() {
    return photo.isFaceRecognitionDone();
  }

  @Override
  public String getUri() {
    return photo.getUri();
  }

  @Override
  public long getId() {
    return photo.getId();
  }
}
