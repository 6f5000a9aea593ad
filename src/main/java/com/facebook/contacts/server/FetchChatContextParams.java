/*
 * Carries the freshness choice for FETCH_CHAT_CONTEXT through a Bundle. writeToParcel stores the
 * enum constant's name, and createFromParcel turns it back into the constant with valueOf.
 */
package com.facebook.contacts.server;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.fbservice.service.DataFreshnessParam;

/** Parameters of FETCH_CHAT_CONTEXT: whether stored data will do. */
public final class FetchChatContextParams implements Parcelable {
  public static final Parcelable.Creator<FetchChatContextParams> CREATOR =
      new Parcelable.Creator<FetchChatContextParams>() {
        @Override
        public FetchChatContextParams createFromParcel(Parcel parcel) {
          // valueOf throws IllegalArgumentException for a name that is not a constant; a null
          // dataFreshness already fails in writeToParcel when name() is called.
          return new FetchChatContextParams(DataFreshnessParam.valueOf(parcel.readString()));
        }

        @Override
        public FetchChatContextParams[] newArray(int size) {
          return new FetchChatContextParams[size];
        }
      };

  public final DataFreshnessParam dataFreshness;

  public FetchChatContextParams(DataFreshnessParam dataFreshness) {
    this.dataFreshness = dataFreshness;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // Writing the name rather than the ordinal means the read does not depend on the order of the
    // constants.
    parcel.writeString(dataFreshness.name());
  }
}
