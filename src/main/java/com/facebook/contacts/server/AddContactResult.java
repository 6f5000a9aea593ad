/*
 * Wraps the contact the server returned for ADD_CONTACT. The BaseResult source is fixed to
 * FROM_SERVER, and the caller supplies the client time. Parceling writes the base fields first and
 * the contact after them, and the parcel constructor reads them back in that same order.
 */
package com.facebook.contacts.server;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.contacts.graphql.Contact;
import com.facebook.fbservice.results.BaseResult;
import com.facebook.fbservice.results.DataSource;

/** Result of ADD_CONTACT: the contact that was added. */
public final class AddContactResult extends BaseResult {
  public static final Parcelable.Creator<AddContactResult> CREATOR = new Parcelable.Creator<AddContactResult>() {
    @Override
    public AddContactResult createFromParcel(Parcel parcel) {
      return new AddContactResult(parcel);
    }

    @Override
    public AddContactResult[] newArray(int size) {
      return new AddContactResult[size];
    }
  };

  public final Contact contact;

  public AddContactResult(Contact contact, long clientTimeMs) {
    // FROM_SERVER every time; ContactsServiceHandler builds this result only after the POST
    // returned, passing System.currentTimeMillis().
    super(DataSource.FROM_SERVER, clientTimeMs);
    this.contact = contact;
  }

  private AddContactResult(Parcel parcel) {
    // Must run before the contact is read, because super.writeToParcel wrote the base fields
    // first; reading in any other order would misalign the parcel.
    super(parcel);
    // Contact's class loader lets the parcel find the Contact class when it is unmarshalled.
    this.contact = parcel.readParcelable(Contact.class.getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    super.writeToParcel(parcel, flags);
    parcel.writeParcelable(contact, flags);
  }
}
