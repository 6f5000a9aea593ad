/*
 * Carries a photo id and its new caption across a Parcel, and rebuilds the object from the same
 * two strings.
 */
package com.facebook.photos.data.method;

import android.os.Parcel;
import android.os.Parcelable;

/** A new caption for a photo. */
public class EditPhotoCaptionParams implements Parcelable {
  public static final Parcelable.Creator<EditPhotoCaptionParams> CREATOR = new EditPhotoCaptionParamsCreator();
  private final String photoId;
  private final String caption;

  public EditPhotoCaptionParams(Parcel parcel) {
    // Reads in writeToParcel's order, id first and then caption; if either side changes order, the
    // two values are swapped.
    photoId = parcel.readString();
    caption = parcel.readString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(photoId);
    parcel.writeString(caption);
  }
}
