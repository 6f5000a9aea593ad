package com.facebook.photos.mediapicker.gallery;

import android.os.Handler;
import android.os.Looper;

import com.facebook.photos.data.method.TagSuggestionsCallback;
import com.facebook.tagging.model.TaggingProfile;

import java.util.List;

/**
 * Gives the default tag suggestions to the gallery. A cached answer comes during onCreateView and
 * is only stored; a fetched one comes later from the background and is also handed, on the main
 * thread, to face recognition and the typeahead.
 */
final class TagSuggestionsFetchCallback implements TagSuggestionsCallback {
  final TaggingPhotoGalleryFragment fragment;

  TagSuggestionsFetchCallback(TaggingPhotoGalleryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onTagsLoaded(final List<TaggingProfile> tags) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
      apply(tags);
      return;
    }
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        apply(tags);
      }
    });
  }

  private void apply(List<TaggingProfile> tags) {
    fragment.taggingProfiles = tags;
    if (fragment.faceRecognizer != null) {
      fragment.faceRecognizer.setTaggingProfiles(tags);
    }
    if (fragment.tagController != null) {
      fragment.tagController.setSuggestions(tags);
    }
  }
}
