/*
 * Holds three optional name parts, read from JSON through the annotated constructor or from a
 * parcel through CREATOR. Equality and hashing compare the three stored fields, not the derived
 * display name, so two names that show the same text can still be unequal. The parcel order is
 * first, last, then display, and the creator and writeToParcel must keep that order in step.
 */
package com.facebook.user.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Objects;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/** A person's first, last and display name; any of them may be null. */
@Immutable
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public final class Name implements Parcelable {
  public static final Parcelable.Creator<Name> CREATOR = new Parcelable.Creator<Name>() {
    @Override
    public Name createFromParcel(Parcel parcel) {
      // The strings are read in the order writeToParcel writes them. Java evaluates arguments left
      // to right, so the first string read becomes firstName.
      return new Name(parcel.readString(), parcel.readString(), parcel.readString());
    }

    @Override
    public Name[] newArray(int size) {
      return new Name[size];
    }
  };

  /**
   * Getter detection is switched off, so JSON property names come only from these field
   * annotations and the constructor parameters.
   */
  @JsonProperty("firstName") private final String firstName;
  @JsonProperty("lastName") private final String lastName;
  @JsonProperty("displayName") private final String displayName;

  @JsonCreator
  public Name(@JsonProperty("firstName") @Nullable String firstName,
      @JsonProperty("lastName") @Nullable String lastName,
      @JsonProperty("displayName") @Nullable String displayName) {
    this.firstName = firstName;
    this.lastName = lastName;
    this.displayName = displayName;
  }

  public String getFirstName() {
    return firstName;
  }

  public String getLastName() {
    return lastName;
  }

  /** The display name, else "first last" from whichever parts are set, else null. */
  public String getDisplayName() {
    if (displayName != null) {
      return displayName;
    }
    if (firstName == null && lastName == null) {
      return null;
    }
    // Example: first "Ann" with last null gives "Ann". Both set gives "Ann Lee", joined with one
    // space.
    return firstName == null ? lastName : lastName == null ? firstName : firstName + " " + lastName;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof Name)) {
      return false;
    }
    Name other = (Name) o;
    return Objects.equal(firstName, other.firstName) && Objects.equal(lastName, other.lastName)
        && Objects.equal(displayName, other.displayName);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(firstName, lastName, displayName);
  }

  /** The display name, so a Name can fill a "%s" in a format string. */
  @Override
  public String toString() {
    // String.valueOf turns a null display name into the text "null" instead of returning null.
    return String.valueOf(getDisplayName());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(firstName);
    parcel.writeString(lastName);
    parcel.writeString(displayName);
  }
}
