/*
 * Carries a list of photo id strings across a Parcel. writeToParcel writes the list, and the
 * Parcel constructor reads it back into a mutable list before keeping an immutable copy. The
 * package-level (Parcel, byte) constructor lets the creator reach the private one.
 */
package com.facebook.photos.data.method;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.concurrent.Immutable;

@Immutable
public final class FetchPhotoParams implements Parcelable {
  public static final Parcelable.Creator<FetchPhotoParams> CREATOR = new FetchPhotoParamsCreator();
  private final List<String> photoIds;

  @Override
  public final int describeContents() {
    return 0;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    parcel.writeStringList(photoIds);
  }

  private FetchPhotoParams(Parcel parcel) {
    ArrayList<String> arraylist = Lists.newArrayList();
    parcel.readStringList(arraylist);
    // ImmutableList.copyOf throws NullPointerException if any id read back is null.
    photoIds = ImmutableList.copyOf(arraylist);
  }

  FetchPhotoParams(Parcel parcel, byte b) {
    this(parcel);
  }
}
