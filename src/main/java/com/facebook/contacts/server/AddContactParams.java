/*
 * Carries the phone number for ADD_CONTACT through a Bundle as a Parcelable. The private
 * constructor is reached only through forPhoneNumber and the CREATOR, and writeToParcel writes the
 * one string that createFromParcel reads back.
 */
package com.facebook.contacts.server;

import android.os.Parcel;
import android.os.Parcelable;

/** Parameters of ADD_CONTACT: the phone number to look up. */
public final class AddContactParams implements Parcelable {
  public static final Parcelable.Creator<AddContactParams> CREATOR = new Parcelable.Creator<AddContactParams>() {
    @Override
    public AddContactParams createFromParcel(Parcel parcel) {
      // Reads the single string that writeToParcel wrote; a null number survives the round trip,
      // because Parcel strings may be null.
      return new AddContactParams(parcel.readString());
    }

    @Override
    public AddContactParams[] newArray(int size) {
      return new AddContactParams[size];
    }
  };

  public final String phoneNumber;

  private AddContactParams(String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  /**
   * Performs no checks: a null or unformatted number reaches the POST in AddContactMethod as is.
   */
  public static AddContactParams forPhoneNumber(String phoneNumber) {
    return new AddContactParams(phoneNumber);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(phoneNumber);
  }
}
