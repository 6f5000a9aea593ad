package com.facebook.photos.photogallery;

import android.graphics.Rect;

/**
 * Looks up the on-screen rects of photos by photo id.
 */
public interface PhotoRectLookup {
    Rect getPhotoRect(long photoId);

    void setCallback(RectCallback callback);

    void showPhoto(long photoId);

    void hidePhoto(long photoId);

    void removePhoto(long photoId);
}
