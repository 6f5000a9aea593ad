package com.facebook.photos.photogallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/** The pager of a PhotoGallery; it ignores swipes while the gallery's paging is off. */
final class PhotoViewPager extends ViewPager {
  private final PhotoGallery gallery;

  PhotoViewPager(Context context, PhotoGallery gallery) {
    super(context);
    this.gallery = gallery;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    return gallery.isPagingEnabled() && super.onInterceptTouchEvent(event);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return gallery.isPagingEnabled() && super.onTouchEvent(event);
  }
}
