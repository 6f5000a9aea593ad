package com.facebook.tagging.data;

import com.facebook.tagging.model.TaggingProfile;

import java.util.List;

/** Supplies every profile that can be tagged, for the tag typeahead. */
public interface TaggingProfileProvider {
  List<TaggingProfile> getProfiles();
}
