/*
 * Builds each page's PhotoView from a photo and the stored context; subclasses may override
 * createPhotoView.
 */
package com.facebook.photos.photogallery;

import android.content.Context;

import com.facebook.photos.base.photos.Photo;

public class PhotoViewFactory {
    protected Context context;

    public PhotoViewFactory(Context context) {
        this.context = context;
    }

    public PhotoView createPhotoView(Photo photo) {
        return new PhotoView<>(this.context, photo);
    }
}
