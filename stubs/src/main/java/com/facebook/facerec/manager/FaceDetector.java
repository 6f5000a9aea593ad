package com.facebook.facerec.manager;

import android.graphics.Bitmap;

import com.facebook.photos.base.tagging.FaceBox;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Stand-in for the device's face detector (a device-only part): it finds no faces on any photo,
 * so the tagging gallery offers tagging by tapping a spot only.
 */
@Singleton
public class FaceDetector {
  @Inject
  public FaceDetector() {
  }

  /** The faces on the bitmap turned upright by orientation degrees: none. */
  public ListenableFuture<List<FaceBox>> detectFaces(Bitmap bitmap, int orientation) {
    return Futures.immediateFuture(Collections.<FaceBox>emptyList());
  }
}
