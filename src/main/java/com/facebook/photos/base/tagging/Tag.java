package com.facebook.photos.base.tagging;

import com.facebook.tagging.model.TaggingProfileType;
import com.facebook.user.model.Name;

/** A name placed on a photo: who (profile id, or 0 for free text) and where (the target). */
public class Tag {
  private final TagTarget target;
  private final Name name;
  private final long id;
  private final TaggingProfileType tagType;

  public Tag(TagTarget target, Name name, long id, TaggingProfileType tagType) {
    this.target = target;
    this.name = name;
    this.id = id;
    this.tagType = tagType;
  }

  public TagTarget getTagTarget() {
    return target;
  }

  public Name getName() {
    return name;
  }

  /** The text shown for the tag. */
  public String getLabel() {
    return name.getDisplayName();
  }

  public long getId() {
    return id;
  }

  public TaggingProfileType getTagType() {
    return tagType;
  }
}
