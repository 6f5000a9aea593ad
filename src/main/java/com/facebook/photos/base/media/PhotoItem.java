package com.facebook.photos.base.media;

import com.facebook.ipc.photos.MediaItem;
import com.facebook.ipc.photos.MediaType;
import com.facebook.photos.base.data.CropInfo;
import com.facebook.photos.base.photos.LocalPhoto;

/** A photo in the media picker, with its orientation and an optional crop. */
public class PhotoItem extends MediaItem {
  private final int orientation;
  private final CropInfo cropInfo;
  private LocalPhoto photo;

  public PhotoItem(long id, String path, long dateTaken, int orientation, CropInfo cropInfo) {
    super(id, path, MediaType.PHOTO, dateTaken);
    this.orientation = orientation;
    this.cropInfo = cropInfo;
  }

  public int getOrientation() {
    return orientation;
  }

  public boolean hasCropInfo() {
    return cropInfo != null;
  }

  public CropInfo getCropInfo() {
    return cropInfo;
  }

  /** The same LocalPhoto every time, so tags and face boxes put on it stay with the item. */
  public LocalPhoto toPhoto() {
    if (photo == null) {
      photo = new LocalPhoto(getId(), getPath(), orientation);
    }
    return photo;
  }
}
