package com.facebook.orca.threads;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Preconditions;

import javax.annotation.concurrent.Immutable;

/** The kind of thread folder shown: the default inbox, or the folder of a logged-out session. */
@Immutable
public final class FolderType implements Parcelable {
  public static final Parcelable.Creator<FolderType> CREATOR = new FolderTypeCreator();

  public static final FolderType DEFAULT = new FolderType("inbox");
  public static final FolderType LOGGED_OUT = new FolderType("logged_out");

  private final String dbName;

  private FolderType(String dbName) {
    this.dbName = Preconditions.checkNotNull(dbName);
  }

  FolderType(Parcel parcel) {
    this(parcel.readString());
  }

  /** The constant with the same name, or the given type when it matches no constant. */
  public static FolderType intern(FolderType type) {
    if (DEFAULT.equals(type)) {
      return DEFAULT;
    }
    return LOGGED_OUT.equals(type) ? LOGGED_OUT : type;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof FolderType && dbName.equals(((FolderType) o).dbName);
  }

  @Override
  public int hashCode() {
    return dbName.hashCode();
  }

  @Override
  public String toString() {
    return dbName;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(dbName);
  }
}
