/*
 * Carries the two flags of a delete-photo reply across a Parcel. DeletePhotoResponseCreator
 * rebuilds it through the public Parcel constructor.
 */
package com.facebook.photos.data.method;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.common.parcels.ParcelUtils;

public class DeletePhotoResponse implements Parcelable {
  /**
   * Parcelable requires this public static CREATOR field for unmarshalling.
   */
  public static final Parcelable.Creator<DeletePhotoResponse> CREATOR = new DeletePhotoResponseCreator();
  private final boolean success;
  private boolean deleted;

  /**
   * Reads success then deleted, the order writeToParcel writes them, so the two must change
   * together.
   */
  public DeletePhotoResponse(Parcel parcel) {
    success = ParcelUtils.readBoolean(parcel);
    deleted = ParcelUtils.readBoolean(parcel);
  }

  @Override
  public int describeContents() {
    // Zero means the written data holds no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    ParcelUtils.writeBoolean(parcel, success);
    ParcelUtils.writeBoolean(parcel, deleted);
  }
}
