/*
 * Receives PhotoPagerAdapter's page events: view created, view removed, update pass finished.
 */
package com.facebook.photos.photogallery;

public interface PhotoPagerListener {
    void onPhotoViewLoaded(PhotoView photoView);

    void onPhotoViewsReady();

    void onPhotoViewsChanged();
}
