package com.facebook.tagging.model;

import com.facebook.user.model.Name;

/** Someone (or some text) that can be tagged, with a picture url when there is one. */
public class TaggingProfile {
  private final Name name;
  private final long id;
  private final String imageUrl;
  private final TaggingProfileType type;

  public TaggingProfile(Name name, long id, String imageUrl, TaggingProfileType type) {
    this.name = name;
    this.id = id;
    this.imageUrl = imageUrl;
    this.type = type;
  }

  public Name getName() {
    return name;
  }

  public long getId() {
    return id;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public TaggingProfileType getType() {
    return type;
  }

  @Override
  public String toString() {
    return name.getDisplayName();
  }
}
