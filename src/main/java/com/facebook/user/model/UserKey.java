/*
 * Names a user by a UserKeyType and a non-null id, with equality and hashCode over both parts so
 * keys work in hash maps and sets. Two static helpers build the key of the viewer-context user
 * from the injector, returning null when there is no viewer id. Parceling writes the type's enum
 * name and then the id, and CREATOR reads them back in that order.
 */
package com.facebook.user.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.auth.inject.ViewerContextIdProvider;
import com.facebook.inject.InjectorApi;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

import javax.annotation.concurrent.Immutable;
import javax.inject.Provider;

/** Identifies a user by key type and id; written as "TYPE:id". */
@Immutable
public final class UserKey implements UserIdentifierKey, Parcelable {
  public static final Parcelable.Creator<UserKey> CREATOR = new Parcelable.Creator<UserKey>() {
    @Override
    public UserKey createFromParcel(Parcel parcel) {
      // The type name is read first and the id second, as writeToParcel wrote them; an unknown
      // name makes valueOf throw IllegalArgumentException.
      return new UserKey(UserKeyType.valueOf(parcel.readString()), parcel.readString());
    }

    @Override
    public UserKey[] newArray(int size) {
      return new UserKey[size];
    }
  };

  private final UserKeyType type;
  private final String id;

  public UserKey(UserKeyType type, String id) {
    this.type = Preconditions.checkNotNull(type);
    this.id = Preconditions.checkNotNull(id);
  }

  /** The key of the viewer-context user, or null when no one is logged in. */
  public static UserKey getViewerContextUserKey(InjectorApi injector) {
    String viewerId = ViewerContextIdProvider.getViewerContextId(injector);
    // A viewer key always has type FACEBOOK; only the id comes from the viewer context.
    return viewerId == null ? null : new UserKey(UserKeyType.FACEBOOK, viewerId);
  }

  /** A provider that looks the viewer-context user key up again on every get(). */
  public static Provider<UserKey> getViewerKeyProvider(final InjectorApi injector) {
    // Nothing is cached, so get() may return null, or a different key after the viewer changes.
    return () -> getViewerContextUserKey(injector);
  }

  public UserKeyType getType() {
    return type;
  }

  public String getId() {
    return id;
  }

  @Override
  public boolean equals(Object o) {
    // Identity check only saves the field comparison; the result is the same without it.
    if (this == o) {
      return true;
    }
    if (!(o instanceof UserKey)) {
      return false;
    }
    UserKey other = (UserKey) o;
    return type == other.type && id.equals(other.id);
  }

  @Override
  public int hashCode() {
    // Uses the same two fields as equals, so equal keys get equal hash codes.
    return Objects.hashCode(type, id);
  }

  @Override
  public String toString() {
    return type + ":" + id;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(type.name());
    parcel.writeString(id);
  }
}
