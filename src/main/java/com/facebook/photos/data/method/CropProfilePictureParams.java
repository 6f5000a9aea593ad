/*
 * Parcels a photo id and a crop rect. The fields are written and read in one fixed order: the id,
 * then left, top, right and bottom.
 */
package com.facebook.photos.data.method;

import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/** Which photo becomes the profile picture and the part of it to keep (fractions of its size). */
public class CropProfilePictureParams implements Parcelable {
  public static final Parcelable.Creator<CropProfilePictureParams> CREATOR =
      new CropProfilePictureParamsCreator();
  private final String photoId;
  private final RectF cropRect;

  public CropProfilePictureParams(Parcel parcel) {
    photoId = parcel.readString();
    // Java evaluates the arguments left to right, so the four reads fill left, top, right and
    // bottom in write order.
    cropRect = new RectF(parcel.readFloat(), parcel.readFloat(), parcel.readFloat(),
        parcel.readFloat());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(photoId);
    parcel.writeFloat(cropRect.left);
    parcel.writeFloat(cropRect.top);
    parcel.writeFloat(cropRect.right);
    parcel.writeFloat(cropRect.bottom);
  }
}
