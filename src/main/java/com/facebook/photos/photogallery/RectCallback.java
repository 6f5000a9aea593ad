/*
 * Argument-free completion callback registered through PhotoRectLookup.setCallback.
 */
package com.facebook.photos.photogallery;

public interface RectCallback {
    public void onComplete();
}
