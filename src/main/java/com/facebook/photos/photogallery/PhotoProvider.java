/*
 * Supplies photos by position or id; getPhotoCount sets PhotoPagerAdapter's page count.
 */
package com.facebook.photos.photogallery;

import com.facebook.photos.base.photos.Photo;

public interface PhotoProvider {
    Photo getPhoto(int position);

    Photo getPhotoById(long id);

    int getPhotoCount();

    int getPosition(long id);
}
