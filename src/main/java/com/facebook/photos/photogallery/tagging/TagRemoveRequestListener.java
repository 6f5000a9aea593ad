/*
 * Callback that receives the tag whose remove button was clicked.
 */
package com.facebook.photos.photogallery.tagging;

import com.facebook.photos.base.tagging.Tag;

public interface TagRemoveRequestListener {
    void onTagRemoveRequested(Tag tag);
}
