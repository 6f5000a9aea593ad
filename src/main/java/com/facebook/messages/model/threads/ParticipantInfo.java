/*
 * Immutable pair of a user key and an optional display name, compared by both fields and
 * Parcelable so it can be carried inside a Message. writeToParcel writes the key and then the
 * name, and the parcel constructor reads them in that order.
 */
package com.facebook.messages.model.threads;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.user.model.UserKey;
import com.google.common.base.Objects;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/** One person taking part in a thread or sending a message: their user key and name. */
@Immutable
public final class ParticipantInfo implements Parcelable {
  public static final Parcelable.Creator<ParticipantInfo> CREATOR = new ParticipantInfoCreator();

  private final UserKey userKey;
  private final String name;

  public ParticipantInfo(UserKey userKey, @Nullable String name) {
    this.userKey = userKey;
    this.name = name;
  }

  /**
   * The byte argument is never read; the fields are read in writeToParcel's order, with the key
   * loaded through UserKey's class loader.
   */
  ParticipantInfo(Parcel parcel, byte ignored) {
    this.userKey = parcel.readParcelable(UserKey.class.getClassLoader());
    this.name = parcel.readString();
  }

  public UserKey getUserKey() {
    return userKey;
  }

  @Nullable
  public String getName() {
    return name;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof ParticipantInfo)) {
      return false;
    }
    ParticipantInfo other = (ParticipantInfo) o;
    // Two participants with the same key but different names, say one with a null name, are not
    // equal. hashCode uses the same two fields, so it stays consistent with equals.
    return Objects.equal(userKey, other.userKey) && Objects.equal(name, other.name);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(userKey, name);
  }

  @Override
  public String toString() {
    return userKey + " (" + name + ")";
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeParcelable(userKey, flags);
    parcel.writeString(name);
  }
}
