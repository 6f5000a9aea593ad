/*
 * Supplies the list of tagging profiles offered as suggestions.
 */
package com.facebook.photos.photogallery.tagging;

import com.facebook.tagging.model.TaggingProfile;

import java.util.List;

public interface TaggingProfileSource {
    List<TaggingProfile> getSuggestions();
}
