package com.facebook.photos.base.tagging;

import com.facebook.photos.base.photos.Photo;

/** A photo that can be tagged. */
public interface TaggablePhoto extends Photo, Taggable {
}
