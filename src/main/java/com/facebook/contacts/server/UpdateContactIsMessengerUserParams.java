/*
 * Carries a profile id and a flag for UPDATE_CONTACT_IS_MESSENGER_USER through a Bundle; the
 * handler passes both to the database without any server call. The flag travels as an int, written
 * with writeInt and read with readInt.
 */
package com.facebook.contacts.server;

import android.os.Parcel;
import android.os.Parcelable;

/** Parameters of UPDATE_CONTACT_IS_MESSENGER_USER: the profile id and the new flag. */
public final class UpdateContactIsMessengerUserParams implements Parcelable {
  public static final Parcelable.Creator<UpdateContactIsMessengerUserParams> CREATOR =
      new Parcelable.Creator<UpdateContactIsMessengerUserParams>() {
        @Override
        public UpdateContactIsMessengerUserParams createFromParcel(Parcel parcel) {
          // Any non-zero int reads as true; writeToParcel writes only 1 or 0, so true goes out as
          // 1 and comes back as true.
          return new UpdateContactIsMessengerUserParams(parcel.readString(), parcel.readInt() != 0);
        }

        @Override
        public UpdateContactIsMessengerUserParams[] newArray(int size) {
          return new UpdateContactIsMessengerUserParams[size];
        }
      };

  public final String userId;
  public final boolean isMessengerUser;

  public UpdateContactIsMessengerUserParams(String userId, boolean isMessengerUser) {
    this.userId = userId;
    // The flag replaces the stored value; it does not toggle it.
    this.isMessengerUser = isMessengerUser;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(userId);
    parcel.writeInt(isMessengerUser ? 1 : 0);
  }
}
