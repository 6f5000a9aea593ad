/*
 * Wraps the contact from FETCH_CONTACT together with the BaseResult source and client time.
 * fetchContact sets FROM_CACHE for a stored contact and FROM_SERVER after a request. Parceling
 * writes the base fields and then the contact, and the parcel constructor reads them in that
 * order; callers reach the contact only through getContact.
 */
package com.facebook.contacts.server;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.contacts.graphql.Contact;
import com.facebook.fbservice.results.BaseResult;
import com.facebook.fbservice.results.DataSource;

/** Result of FETCH_CONTACT: the contact, and whether it came from the server or the database. */
public final class FetchContactResult extends BaseResult {
  public static final Parcelable.Creator<FetchContactResult> CREATOR = new Parcelable.Creator<FetchContactResult>() {
    @Override
    public FetchContactResult createFromParcel(Parcel parcel) {
      return new FetchContactResult(parcel);
    }

    @Override
    public FetchContactResult[] newArray(int size) {
      return new FetchContactResult[size];
    }
  };

  private final Contact contact;

  public FetchContactResult(DataSource dataSource, long clientTimeMs, Contact contact) {
    super(dataSource, clientTimeMs);
    this.contact = contact;
  }

  private FetchContactResult(Parcel parcel) {
    // The base fields come first, matching super.writeToParcel; otherwise the contact read would
    // start at the wrong position.
    super(parcel);
    this.contact = parcel.readParcelable(Contact.class.getClassLoader());
  }

  public Contact getContact() {
    return contact;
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

  @Override
  public String toString() {
    // Prints the data source and the contact's own toString, for example
    // FetchContactResult{FROM_CACHE, ...}.
    return "FetchContactResult{" + getDataSource() + ", " + contact + "}";
  }
}
