/*
 * Carries the two ids for DELETE_CONTACT through a Bundle. writeToParcel writes contactId and then
 * profileId, and createFromParcel reads them back in that order, so both sides must keep the same
 * order.
 */
package com.facebook.contacts.server;

import android.os.Parcel;
import android.os.Parcelable;

/** Parameters of DELETE_CONTACT: the contact entry id and the linked profile id. */
public final class DeleteContactParams implements Parcelable {
  public static final Parcelable.Creator<DeleteContactParams> CREATOR = new Parcelable.Creator<DeleteContactParams>() {
    @Override
    public DeleteContactParams createFromParcel(Parcel parcel) {
      // Java evaluates arguments left to right, so the first string read becomes contactId and the
      // second profileId.
      return new DeleteContactParams(parcel.readString(), parcel.readString());
    }

    @Override
    public DeleteContactParams[] newArray(int size) {
      return new DeleteContactParams[size];
    }
  };

  public final String contactId;
  /**
   * May be null; DeleteContactMethod then falls back to contactId, and the handler does not clear
   * the contact cache.
   */
  public final String profileId;

  public DeleteContactParams(String contactId, String profileId) {
    this.contactId = contactId;
    this.profileId = profileId;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(contactId);
    parcel.writeString(profileId);
  }
}
