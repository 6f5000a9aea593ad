package com.facebook.photos.photogallery.tagging;

import com.facebook.photos.base.tagging.Tag;

public interface TagEventListener {
    void onTapped();

    /**
     * suggestionPosition is -1 when the suggestions were not loaded.
     */
    void onTagSelected(Tag tag, int suggestionPosition);

    void onTextChanged();
}
