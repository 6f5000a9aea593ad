/*
 * Carries an album's name and description across a Parcel; writeToParcel writes them in the order
 * the parcel constructor reads them.
 */
package com.facebook.photos.data.method;

import android.os.Parcel;
import android.os.Parcelable;

/** What a new photo album is made with: its name and description. */
public class CreatePhotoAlbumParams implements Parcelable {
  public static final Parcelable.Creator<CreatePhotoAlbumParams> CREATOR = new CreatePhotoAlbumParamsCreator();
  private final String name;
  private final String description;

  private CreatePhotoAlbumParams(Parcel parcel) {
    name = parcel.readString();
    description = parcel.readString();
  }

  /**
   * The ignored byte only gives this package-visible signature; it delegates to the private
   * reader.
   */
  CreatePhotoAlbumParams(Parcel parcel, byte unused) {
    this(parcel);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(name);
    parcel.writeString(description);
  }
}
