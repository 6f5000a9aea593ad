/*
 * Typed name for a message's publicity, with PUBLIC as the one constant shown here. Instances are
 * equal when their names are equal, so a copy read from a parcel with the name "public" equals
 * PUBLIC.
 */
package com.facebook.messages.model.threads;

import android.os.Parcel;
import android.os.Parcelable;

import javax.annotation.concurrent.Immutable;

/** Whether a message was posted in a public thread; compared by name. */
@Immutable
public final class Publicity implements Parcelable {
  public static final Parcelable.Creator<Publicity> CREATOR = new PublicityCreator();

  public static final Publicity PUBLIC = new Publicity("public");

  private final String name;

  private Publicity(String name) {
    this.name = name;
  }

  Publicity(Parcel parcel, byte ignored) {
    this(parcel.readString());
  }

  @Override
  public boolean equals(Object o) {
    // Compares by name rather than by identity because each parcel read makes a new instance.
    return o instanceof Publicity && name.equals(((Publicity) o).name);
  }

  @Override
  public int hashCode() {
    return name.hashCode();
  }

  @Override
  public String toString() {
    return name;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(name);
  }
}
