/*
 * Builds the gallery's page views: each photo passed to createPhotoView becomes a TagGalleryView
 * built on the factory's context.
 */
package com.facebook.photos.photogallery.tagging;

import android.content.Context;

import com.facebook.photos.base.photos.Photo;
import com.facebook.photos.base.tagging.TaggablePhoto;
import com.facebook.photos.photogallery.PhotoView;
import com.facebook.photos.photogallery.PhotoViewFactory;

/** Builds tagging pages (TagGalleryView, with removable tags) for taggable photos. */
public class TagGalleryViewFactory extends PhotoViewFactory {
  public TagGalleryViewFactory(Context context) {
    super(context);
  }

  @Override
  public PhotoView createPhotoView(Photo photo) {
    // The photo must be a TaggablePhoto; any other Photo makes this cast throw ClassCastException.
    return new TagGalleryView(this.context, (TaggablePhoto) photo, true);
  }
}
