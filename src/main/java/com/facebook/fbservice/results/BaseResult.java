/*
 * Keeps a data source and a client time for subclasses and writes them to a Parcel as the source's
 * enum name followed by a long. The Parcel constructor reads them back in that same order, so
 * subclass fields must come after them.
 */
package com.facebook.fbservice.results;

import android.os.Parcel;
import android.os.Parcelable;

/** Base of fetch results: where the data came from and when the client got it. */
public abstract class BaseResult implements Parcelable {
  private final DataSource dataSource;
  private final long clientTimeMs;

  protected BaseResult(DataSource dataSource, long clientTimeMs) {
    this.dataSource = dataSource;
    this.clientTimeMs = clientTimeMs;
  }

  protected BaseResult(Parcel parcel) {
    // valueOf throws on a name that is not a DataSource constant.
    this.dataSource = DataSource.valueOf(parcel.readString());
    this.clientTimeMs = parcel.readLong();
  }

  public DataSource getDataSource() {
    return dataSource;
  }

  public long getClientTimeMs() {
    return clientTimeMs;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(dataSource.name());
    parcel.writeLong(clientTimeMs);
  }
}
