/*
 * Parcels the per-photo metadata strings of a fetch on top of whatever BaseResult parcels; the
 * constructor and writeToParcel mirror each other, base part first and then the string list.
 */
package com.facebook.photos.data.method;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.fbservice.results.BaseResult;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

/** The metadata of the fetched photos, one JSON object text per photo, in request order. */
public class FetchPhotosMetadataResult extends BaseResult implements Parcelable {
  public static final Parcelable.Creator<FetchPhotosMetadataResult> CREATOR =
      new FetchPhotosMetadataResultCreator();
  private final ImmutableList<String> photosMetadata;

  public FetchPhotosMetadataResult(Parcel parcel) {
    super(parcel);
    // readStringList fills an existing list, so a temporary ArrayList collects the strings before
    // they are copied into the immutable field, where Guava's copyOf rejects null elements.
    List<String> list = new ArrayList<String>();
    parcel.readStringList(list);
    photosMetadata = ImmutableList.copyOf(list);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    super.writeToParcel(parcel, flags);
    parcel.writeStringList(photosMetadata);
  }
}
