/*
 * Carries an album id, new name and description across a Parcel, read back in exactly the order
 * writeToParcel writes them.
 */
package com.facebook.photos.data.method;

import android.os.Parcel;
import android.os.Parcelable;

/** New name and description for an album. */
public class UpdatePhotoAlbumParams implements Parcelable {
  public static final Parcelable.Creator<UpdatePhotoAlbumParams> CREATOR = new UpdatePhotoAlbumParamsCreator();
  private final String albumId;
  private final String name;
  private final String description;

  private UpdatePhotoAlbumParams(Parcel parcel) {
    albumId = parcel.readString();
    name = parcel.readString();
    description = parcel.readString();
  }

  /**
   * Package-visible route to the private parcel constructor; the byte argument is ignored and only
   * tells the two signatures apart.
   */
  UpdatePhotoAlbumParams(Parcel parcel, byte unused) {
    this(parcel);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(albumId);
    parcel.writeString(name);
    parcel.writeString(description);
  }
}
