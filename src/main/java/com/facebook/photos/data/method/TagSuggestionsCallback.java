package com.facebook.photos.data.method;

import com.facebook.tagging.model.TaggingProfile;

import java.util.List;

/** Gets the default tag suggestions; called on the thread that fetched them. */
public interface TagSuggestionsCallback {
  void onTagsLoaded(List<TaggingProfile> tags);
}
