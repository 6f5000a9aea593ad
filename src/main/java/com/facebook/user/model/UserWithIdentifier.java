/*
 * Pairs a User with the UserIdentifier through which that user was picked, both required to be
 * non-null. Parceling writes the user and then the identifier as nested Parcelables, and CREATOR
 * reads them back in the same order, each with its own class's loader.
 */
package com.facebook.user.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Preconditions;

import javax.annotation.concurrent.Immutable;

/** A user together with the identifier (id, email or phone) through which they were picked. */
@Immutable
public final class UserWithIdentifier implements Parcelable {
  public static final Parcelable.Creator<UserWithIdentifier> CREATOR =
      new Parcelable.Creator<UserWithIdentifier>() {
        @Override
        public UserWithIdentifier createFromParcel(Parcel parcel) {
          // Reading must follow the write order, user first; passing each class's loader lets the
          // parcel find the concrete class to rebuild.
          User user = parcel.readParcelable(User.class.getClassLoader());
          UserIdentifier identifier = parcel.readParcelable(UserIdentifier.class.getClassLoader());
          return new UserWithIdentifier(user, identifier);
        }

        @Override
        public UserWithIdentifier[] newArray(int size) {
          return new UserWithIdentifier[size];
        }
      };

  private final User user;
  private final UserIdentifier userIdentifier;

  public UserWithIdentifier(User user, UserIdentifier userIdentifier) {
    // A null user or identifier throws NullPointerException at construction, so the getters never
    // return null.
    this.user = Preconditions.checkNotNull(user);
    this.userIdentifier = Preconditions.checkNotNull(userIdentifier);
  }

  public User getUser() {
    return user;
  }

  public UserIdentifier getUserIdentifier() {
    return userIdentifier;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeParcelable(user, flags);
    parcel.writeParcelable(userIdentifier, flags);
  }
}
