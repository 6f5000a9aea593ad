/*
 * Rebuilds MessagesCollection objects from an Android Parcel through their Parcel constructor, and
 * allocates MessagesCollection arrays of the requested size.
 */
package com.facebook.orca.threads;

import android.os.Parcel;
import android.os.Parcelable;

final class MessagesCollectionCreator implements Parcelable.Creator<MessagesCollection> {

  @Override
  public MessagesCollection createFromParcel(Parcel parcel) {
    return new MessagesCollection(parcel);
  }

  @Override
  public MessagesCollection[] newArray(int size) {
    return new MessagesCollection[size];
  }
}
