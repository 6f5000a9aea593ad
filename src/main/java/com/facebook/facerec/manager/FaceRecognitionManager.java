package com.facebook.facerec.manager;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.facebook.facerec.model.FaceRecPhoto;
import com.facebook.photos.base.tagging.FaceBox;
import com.facebook.tagging.model.TaggingProfile;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import javax.inject.Inject;

/**
 * Runs face detection on the gallery's photos, nearest to the page on screen first, and stores
 * the boxes on each photo. Who a face is cannot be told on the device, so recognition offers the
 * tagging profiles it was given (the server's suggestions) for every face; a photo counts as
 * recognized once its faces were found.
 */
public class FaceRecognitionManager {
  private final FaceDetector faceDetector;
  private final Executor mainThread;
  private final Set<Long> recognized = new HashSet<Long>();
  private List<TaggingProfile> taggingProfiles = Collections.emptyList();
  private FaceRecognitionCallback listener;
  private boolean paused;
  private int pendingCenter;
  private SparseArray<FaceRecPhoto> pendingPhotos;

  @Inject
  public FaceRecognitionManager(FaceDetector faceDetector) {
    this.faceDetector = faceDetector;
    final Handler handler = new Handler(Looper.getMainLooper());
    this.mainThread = new Executor() {
      @Override
      public void execute(Runnable command) {
        handler.post(command);
      }
    };
  }

  public void setTaggingProfiles(List<TaggingProfile> profiles) {
    this.taggingProfiles = profiles != null ? profiles : Collections.<TaggingProfile>emptyList();
  }

  public void setListener(FaceRecognitionCallback listener) {
    this.listener = listener;
  }

  /** The profiles to suggest for a face. */
  public List<TaggingProfile> getTagSuggestions() {
    return taggingProfiles;
  }

  /**
   * Detects faces on the photos (keyed by gallery position) that have not been searched yet,
   * nearest to center first. While paused the request waits for resume.
   */
  public void processPhotos(int center, SparseArray<FaceRecPhoto> photos) {
    pendingCenter = center;
    pendingPhotos = photos;
    if (paused) {
      return;
    }
    List<Integer> positions = new ArrayList<Integer>();
    for (int i = 0; i < photos.size(); i++) {
      positions.add(photos.keyAt(i));
    }
    final int from = center;
    Collections.sort(positions, new java.util.Comparator<Integer>() {
      @Override
      public int compare(Integer a, Integer b) {
        return Math.abs(a - from) - Math.abs(b - from);
      }
    });
    for (Integer position : positions) {
      process(photos.get(position));
    }
  }

  private void process(final FaceRecPhoto photo) {
    if (photo.isFaceDetectionDone()) {
      notifyRecognized(photo);
      return;
    }
    ListenableFuture<List<FaceBox>> future = photo.detectFaces(faceDetector);
    Futures.addCallback(future, new FutureCallback<List<FaceBox>>() {
      @Override
      public void onSuccess(List<FaceBox> boxes) {
        // A page built again may have asked too; the first answer stays, with its tagged boxes.
        if (photo.isFaceDetectionDone()) {
          return;
        }
        photo.setFaceBoxes(boxes);
        if (listener != null) {
          listener.onFacesDetected(photo);
        }
        notifyRecognized(photo);
      }

      @Override
      public void onFailure(Throwable t) {
      }
    }, mainThread);
  }

  private void notifyRecognized(FaceRecPhoto photo) {
    if (recognized.add(photo.getId()) && listener != null) {
      listener.onFacesRecognized(photo);
    }
  }

  public void resume() {
    paused = false;
    if (pendingPhotos != null) {
      processPhotos(pendingCenter, pendingPhotos);
    }
  }

  public void pause() {
    paused = true;
  }
}
