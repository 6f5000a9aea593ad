/*
 * Supplies the tag typeahead with suggestions. Each call reads the current list from the
 * fragment's FaceRecognitionManager rather than keeping a copy.
 */
package com.facebook.photos.mediapicker.gallery;

import com.facebook.tagging.model.TaggingProfile;
import com.facebook.photos.photogallery.tagging.TaggingProfileSource;

import java.util.List;

final class TagSuggestionsSource implements TaggingProfileSource {
  final TaggingPhotoGalleryFragment fragment;

  TagSuggestionsSource(TaggingPhotoGalleryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public List<TaggingProfile> getSuggestions() {
    return fragment.faceRecognizer.getTagSuggestions();
  }
}
