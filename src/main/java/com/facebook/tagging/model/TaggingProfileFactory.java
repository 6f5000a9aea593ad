/*
 * Injectable factory that passes its four arguments straight to the TaggingProfile constructor, so
 * callers can get profiles through injection.
 */
package com.facebook.tagging.model;

import com.facebook.user.model.Name;

import javax.inject.Inject;

/** Makes TaggingProfiles. */
public class TaggingProfileFactory {
  @Inject
  public TaggingProfileFactory() {
  }

  public TaggingProfile create(Name name, long id, String imageUrl, TaggingProfileType type) {
    return new TaggingProfile(name, id, imageUrl, type);
  }
}
