/*
 * Carries one photo id across a Parcel; the constructor reads back the single string that
 * writeToParcel writes, so both sides must keep matching order if fields are added.
 */
package com.facebook.photos.data.method;

import android.os.Parcel;
import android.os.Parcelable;

/** Which photo to delete. */
public class DeletePhotoParams implements Parcelable {
  public static final Parcelable.Creator<DeletePhotoParams> CREATOR = new DeletePhotoParamsCreator();
  private final String photoId;

  public DeletePhotoParams(Parcel parcel) {
    photoId = parcel.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(photoId);
  }
}
