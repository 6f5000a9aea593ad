/*
 * Holds a user's key, name, picture data, status lines, email and phone lists and four flags in
 * final fields, filled either from a UserBuilder or from a parcel. The builder path builds the key
 * from the builder's type and id, substitutes an empty Name when none is set, and copies both
 * lists into immutable ones. The parcel constructor must read fields in exactly the order
 * writeToParcel writes them, so adding a field means changing both together.
 */
package com.facebook.user.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.common.util.TriState;
import com.google.common.collect.ImmutableList;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/** A user (the viewer, a friend or a contact) as the app knows it; built with {@link UserBuilder}. */
@Immutable
public final class User implements Parcelable {
  public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
    @Override
    public User createFromParcel(Parcel parcel) {
      return new User(parcel);
    }

    @Override
    public User[] newArray(int size) {
      return new User[size];
    }
  };

  private final UserKey userKey;
  private final Name name;
  private final PicSquare picSquare;
  private final String profilePictureUrl;
  private final String statusLine;
  private final String secondaryStatusLine;
  private final String secret;
  private final ImmutableList<String> emails;
  private final ImmutableList<String> phones;
  private final TriState verificationState;
  private final boolean isEmployee;
  private final boolean isMessengerUser;
  private final boolean isPresenceVisible;
  private final boolean isFriend;

  User(UserBuilder builder) {
    this.userKey = new UserKey(builder.getType(), builder.getId());
    // A missing name becomes a Name with all parts null. This keeps getName non-null from this
    // constructor and lets getDisplayName delegate without a check.
    this.name = builder.getName() != null ? builder.getName() : new Name(null, null, null);
    this.picSquare = builder.getPicSquare();
    this.profilePictureUrl = builder.getProfilePictureUrl();
    this.statusLine = builder.getStatusLine();
    this.secondaryStatusLine = builder.getSecondaryStatusLine();
    this.secret = builder.getSecret();
    // ImmutableList.copyOf throws on a null list or a null element, so the builder must supply
    // non-null lists of non-null strings.
    this.emails = ImmutableList.copyOf(builder.getEmails());
    this.phones = ImmutableList.copyOf(builder.getPhones());
    this.verificationState = builder.getVerificationState();
    this.isEmployee = builder.isEmployee();
    this.isMessengerUser = builder.isMessengerUser();
    this.isPresenceVisible = builder.isPresenceVisible();
    this.isFriend = builder.isFriend();
  }

  private User(Parcel parcel) {
    // Each nested parcelable is read with its own class's loader so that its CREATOR can be found.
    userKey = parcel.readParcelable(UserKey.class.getClassLoader());
    name = parcel.readParcelable(Name.class.getClassLoader());
    picSquare = parcel.readParcelable(PicSquare.class.getClassLoader());
    profilePictureUrl = parcel.readString();
    statusLine = parcel.readString();
    secondaryStatusLine = parcel.readString();
    secret = parcel.readString();
    // Lists come back as mutable ArrayLists and are copied into immutable ones to match the
    // builder path.
    emails = ImmutableList.copyOf(parcel.createStringArrayList());
    phones = ImmutableList.copyOf(parcel.createStringArrayList());
    // The state travels as its enum constant name. valueOf throws for any string that is not a
    // TriState constant.
    verificationState = TriState.valueOf(parcel.readString());
    // Booleans travel as ints, 1 for true and 0 for false. Any nonzero value reads back as true.
    isEmployee = parcel.readInt() != 0;
    isMessengerUser = parcel.readInt() != 0;
    isPresenceVisible = parcel.readInt() != 0;
    isFriend = parcel.readInt() != 0;
  }

  public UserKey getUserKey() {
    return userKey;
  }

  public UserKeyType getType() {
    return userKey.getType();
  }

  public String getId() {
    return userKey.getId();
  }

  public Name getName() {
    return name;
  }

  @Nullable
  public String getDisplayName() {
    // Delegates to Name, so the result is the stored display name, a name joined from first and
    // last, or null.
    return name.getDisplayName();
  }

  @Nullable
  public PicSquare getPicSquare() {
    return picSquare;
  }

  @Nullable
  public String getProfilePictureUrl() {
    return profilePictureUrl;
  }

  @Nullable
  public String getStatusLine() {
    return statusLine;
  }

  @Nullable
  public String getSecondaryStatusLine() {
    return secondaryStatusLine;
  }

  /** The session secret stored with the logged-in user; null for everyone else. */
  @Nullable
  public String getSecret() {
    return secret;
  }

  public ImmutableList<String> getEmails() {
    return emails;
  }

  public ImmutableList<String> getPhones() {
    return phones;
  }

  public TriState getVerificationState() {
    return verificationState;
  }

  public boolean isEmployee() {
    return isEmployee;
  }

  public boolean isMessengerUser() {
    return isMessengerUser;
  }

  public boolean isPresenceVisible() {
    return isPresenceVisible;
  }

  public boolean isFriend() {
    return isFriend;
  }

  @Override
  public String toString() {
    // Joins the key and the name with one space. The name part prints its display name, or "null"
    // when there is none.
    return userKey + " " + name;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // The write order must match the parcel constructor exactly: key, name, picture, four strings,
    // two lists, state, then the four flags.
    parcel.writeParcelable(userKey, flags);
    parcel.writeParcelable(name, flags);
    parcel.writeParcelable(picSquare, flags);
    parcel.writeString(profilePictureUrl);
    parcel.writeString(statusLine);
    parcel.writeString(secondaryStatusLine);
    parcel.writeString(secret);
    parcel.writeStringList(emails);
    parcel.writeStringList(phones);
    parcel.writeString(verificationState.name());
    parcel.writeInt(isEmployee ? 1 : 0);
    parcel.writeInt(isMessengerUser ? 1 : 0);
    parcel.writeInt(isPresenceVisible ? 1 : 0);
    parcel.writeInt(isFriend ? 1 : 0);
  }
}
