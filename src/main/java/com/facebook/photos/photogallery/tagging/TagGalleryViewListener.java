package com.facebook.photos.photogallery.tagging;

import android.graphics.PointF;

import com.facebook.photos.base.tagging.FaceBox;
import com.facebook.photos.base.tagging.Tag;

/**
 * Hears what the user does on a TagGalleryView. Points are fractions of the photo size, or null
 * when the touch was outside the photo.
 */
public interface TagGalleryViewListener {
  void onPointTapped(PointF point);

  void onPointLongPressed(PointF point);

  void onTagRemoved(Tag tag);

  void onFaceBoxSelected(FaceBox faceBox);
}
