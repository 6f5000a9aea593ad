/*
 * Parcels a photo album's id, name and photo count; CREATOR rebuilds an album through the package
 * constructor and sizes arrays for Parcel's array reads.
 */
package com.facebook.photos.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/** A photo album: id, name and how many photos it holds. */
public class PhotoAlbum implements Parcelable {
  public static final Parcelable.Creator<PhotoAlbum> CREATOR = new Parcelable.Creator<PhotoAlbum>() {
    @Override
    public PhotoAlbum createFromParcel(Parcel parcel) {
      return new PhotoAlbum(parcel);
    }

    @Override
    public PhotoAlbum[] newArray(int size) {
      return new PhotoAlbum[size];
    }
  };

  private final String id;
  private final String name;
  private final int photoCount;

  PhotoAlbum(Parcel parcel) {
    id = parcel.readString();
    name = parcel.readString();
    // The count travels as an int after both strings; reading it earlier would misalign every
    // field that follows.
    photoCount = parcel.readInt();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(id);
    parcel.writeString(name);
    parcel.writeInt(photoCount);
  }
}
