/*
 * Carries a user identifier together with that user's name, so callers can pass both as one value,
 * including through a Parcel. It can be built directly or from UserWithIdentifier values, taking
 * the identifier and the wrapped user's name.
 */
package com.facebook.user.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.collect.ImmutableList;

public class RecipientInfo implements Parcelable {
  public static final Parcelable.Creator<RecipientInfo> CREATOR = new RecipientInfoCreator();

  private final UserIdentifier userIdentifier;

  private final Name name;

  public RecipientInfo(UserIdentifier userIdentifier, Name name) {
    this.userIdentifier = userIdentifier;
    this.name = name;
  }

  public static ImmutableList<RecipientInfo> fromUserWithIdentifiers(
      ImmutableList<UserWithIdentifier> userWithIdentifiers) {
    ImmutableList.Builder<RecipientInfo> builder = ImmutableList.builder();
    // Keeps the input order. A null element fails in fromUser before it reaches the builder.
    for (UserWithIdentifier userWithIdentifier : userWithIdentifiers) {
      builder.add(fromUser(userWithIdentifier));
    }

    return builder.build();
  }
  
  public static RecipientInfo fromUser(UserWithIdentifier user) {
    // Only the identifier and the name are kept. The rest of the User is dropped.
    return new RecipientInfo(user.getUserIdentifier(), user.getUser().getName());
  }

  public final UserIdentifier getUserIdentifier() {
    return userIdentifier;
  }

  public final Name getName() {
    return name;
  }

  public final String getDisplayName() {
    // Throws NullPointerException if this instance was built with a null name.
    return name.getDisplayName();
  }

  // Parcelable
  @Override
  public int describeContents() {
    return 0;
  }

  // called by the parcelable creator
  RecipientInfo(Parcel parcel, byte ignored) {
    this(parcel);
  }

  private RecipientInfo(Parcel parcel) {
    // The reads must follow the order of writeToParcel: identifier first, then name.
    this.userIdentifier = parcel.readParcelable(UserIdentifier.class.getClassLoader());
    this.name = parcel.readParcelable(Name.class.getClassLoader());
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeParcelable(userIdentifier, flags);
    parcel.writeParcelable(name , flags);
  }
}
