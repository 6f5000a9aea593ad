/*
 * Keeps tags per photo id in memory and holds the typeahead config the gallery uses to find people
 * to tag.
 */
package com.facebook.photos.mediapicker.gallery;

import com.facebook.photos.base.tagging.Tag;
import com.facebook.tagging.typeahead.TypeaheadConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The tags the user put on the picked photos, by photo id, and the typeahead settings to add them. */
public class PhotoTagStore {
  private final Map<Long, List<Tag>> tagsByPhoto = new HashMap<Long, List<Tag>>();
  private final TypeaheadConfig tagDataSource;

  public PhotoTagStore(TypeaheadConfig tagDataSource) {
    this.tagDataSource = tagDataSource;
  }

  public TypeaheadConfig getTagDataSource() {
    return tagDataSource;
  }

  public void addTag(long photoId, Tag tag) {
    List<Tag> tags = tagsByPhoto.get(photoId);
    // The first tag for a photo creates and stores its list, which later adds reuse.
    if (tags == null) {
      tags = new ArrayList<Tag>();
      tagsByPhoto.put(photoId, tags);
    }
    tags.add(tag);
  }

  public void removeTag(long photoId, Tag tag) {
    List<Tag> tags = tagsByPhoto.get(photoId);
    // Removing from a photo with no tags does nothing; an emptied list stays in the map, and if
    // the same tag was added twice, one removal drops only the first equal entry.
    if (tags != null) {
      tags.remove(tag);
    }
  }
}
