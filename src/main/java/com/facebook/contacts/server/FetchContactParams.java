/*
 * Carries a UserKey and a freshness choice for FETCH_CONTACT through a Bundle. The freshness is
 * written by enum name and the key as a nested Parcelable, and createFromParcel reads them in that
 * same order. ContactsServiceHandler.fetchContact uses the freshness to decide whether the cache
 * and database may answer.
 */
package com.facebook.contacts.server;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.fbservice.service.DataFreshnessParam;
import com.facebook.user.model.UserKey;

/** Parameters of FETCH_CONTACT: whose contact, and whether stored data will do. */
public final class FetchContactParams implements Parcelable {
  public static final Parcelable.Creator<FetchContactParams> CREATOR = new Parcelable.Creator<FetchContactParams>() {
    @Override
    public FetchContactParams createFromParcel(Parcel parcel) {
      // The name must be read before the key because writeToParcel writes it first; left-to-right
      // argument evaluation keeps that order.
      return new FetchContactParams(DataFreshnessParam.valueOf(parcel.readString()),
          parcel.<UserKey>readParcelable(UserKey.class.getClassLoader()));
    }

    @Override
    public FetchContactParams[] newArray(int size) {
      return new FetchContactParams[size];
    }
  };

  public final DataFreshnessParam dataFreshness;
  public final UserKey userKey;

  public FetchContactParams(DataFreshnessParam dataFreshness, UserKey userKey) {
    this.dataFreshness = dataFreshness;
    this.userKey = userKey;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(dataFreshness.name());
    parcel.writeParcelable(userKey, flags);
  }
}
