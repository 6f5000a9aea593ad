package com.facebook.photos.base.tagging;

import java.util.List;

/** Something that holds tags and the face boxes found on it. */
public interface Taggable {
  List<Tag> getTags();

  List<FaceBox> getFaceBoxes();

  boolean hasFaceBoxes();

  /** Whether a tag with this profile id is already on it. */
  boolean containsTag(long profileId);
}
