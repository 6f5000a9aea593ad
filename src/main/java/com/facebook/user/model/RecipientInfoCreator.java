/*
 * Recreates a RecipientInfo from a parcel through its constructor that takes the parcel and a
 * byte, always passing zero. newArray gives the typed array Parcelable needs.
 */
package com.facebook.user.model;

import android.os.Parcel;
import android.os.Parcelable;

/** Parcelable creator for RecipientInfo. */
final class RecipientInfoCreator implements Parcelable.Creator<RecipientInfo> {
  @Override
  public RecipientInfo createFromParcel(Parcel parcel) {
    return new RecipientInfo(parcel, (byte) 0);
  }

  @Override
  public RecipientInfo[] newArray(int size) {
    return new RecipientInfo[size];
  }
}
