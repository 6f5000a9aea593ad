/*
 * Pairs an identifier type with its string value, both required to be non-null when constructed.
 * Equality and hashCode use both fields, so one string under two types gives two different
 * identifiers. Parceling writes the type's enum name and then the value, and CREATOR reads them
 * back in that order. getDisplayText formats phone numbers with the locale's country and shows
 * other types unchanged.
 */
package com.facebook.user.model;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.PhoneNumberUtils;

import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import javax.annotation.concurrent.Immutable;

/** How a recipient is reached: an account id, an email address or a phone number. */
@Immutable
public final class UserIdentifier implements UserIdentifierKey, Parcelable {
  public static final Parcelable.Creator<UserIdentifier> CREATOR =
      new Parcelable.Creator<UserIdentifier>() {
        @Override
        public UserIdentifier createFromParcel(Parcel parcel) {
          // Java evaluates arguments left to right, so the type name is read before the value,
          // matching writeToParcel; a name that is not an IdentifierType constant makes valueOf
          // throw IllegalArgumentException.
          return new UserIdentifier(IdentifierType.valueOf(parcel.readString()), parcel.readString());
        }

        @Override
        public UserIdentifier[] newArray(int size) {
          return new UserIdentifier[size];
        }
      };

  private final IdentifierType type;
  private final String value;

  public UserIdentifier(IdentifierType type, String value) {
    this.type = Preconditions.checkNotNull(type);
    this.value = Preconditions.checkNotNull(value);
  }

  public IdentifierType getType() {
    return type;
  }

  public String getValue() {
    return value;
  }

  /** The value as shown to the user: phone numbers are formatted for the locale's country. */
  public String getDisplayText(Resources resources) {
    if (type == IdentifierType.PHONE) {
      // formatNumber returns null when it cannot format the number for that country, in which case
      // the raw value is shown.
      String formatted = PhoneNumberUtils.formatNumber(
          value, resources.getConfiguration().locale.getCountry());
      if (formatted != null) {
        return formatted;
      }
    }
    return value;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof UserIdentifier)) {
      return false;
    }
    UserIdentifier other = (UserIdentifier) o;
    // Enum constants are compared by identity; value is never null, so equals cannot throw.
    return type == other.type && value.equals(other.value);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(type, value);
  }

  @Override
  public String toString() {
    // For example, type PHONE with value 5551234 gives PHONE:5551234.
    return type + ":" + value;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(type.name());
    parcel.writeString(value);
  }
}
