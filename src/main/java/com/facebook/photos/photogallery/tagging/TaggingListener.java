/*
 * Callbacks for tagging progress: start, face focus, end of zoom, start of zoom-out, tag save and
 * cancel.
 */
package com.facebook.photos.photogallery.tagging;

import com.facebook.photos.base.tagging.FaceBox;
import com.facebook.photos.base.tagging.Tag;

public interface TaggingListener {
  void onFaceBoxFocused(FaceBox faceBox);
  void onTagSaved(Tag tag, int suggestionPosition);
  void onTaggingCancelled();
  void onTaggingStarted();
  void onZoomEnded();
  void onZoomOutStarted();
}
