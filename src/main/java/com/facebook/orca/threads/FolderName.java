/*
 * Names a thread folder as a folder type plus an optional viewer id, with equality over both.
 * create interns its result in a weak pool, so equal names built that way share one object; the
 * Parcel constructor interns only the type.
 */
package com.facebook.orca.threads;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.auth.viewercontext.ViewerContext;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.Interner;
import com.google.common.collect.Interners;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/** A thread folder of one viewer: the folder type plus the viewer's user id (null when logged out). */
@Immutable
public final class FolderName implements Parcelable {
  public static final Parcelable.Creator<FolderName> CREATOR = new FolderNameCreator();

  /**
   * Weak references let an interned name be dropped once nothing else holds it, so the pool does
   * not keep every viewer's folders alive.
   */
  private static final Interner<FolderName> INTERNER = Interners.newWeakInterner();

  private final FolderType type;
  private final String viewerId;

  private FolderName(FolderType type, @Nullable String viewerId) {
    this.type = Preconditions.checkNotNull(type);
    this.viewerId = viewerId;
  }

  FolderName(Parcel parcel) {
    // Reads the type, then the viewer id, as writeToParcel writes them; interning the type maps an
    // unparcelled inbox back to the DEFAULT constant.
    this(FolderType.intern((FolderType) parcel.readParcelable(FolderType.class.getClassLoader())),
        parcel.readString());
  }

  public static FolderName create(FolderType type, @Nullable ViewerContext viewerContext) {
    return intern(new FolderName(type, viewerContext != null ? viewerContext.getUserId() : null));
  }

  /** One shared instance per distinct (type, viewer). */
  public static FolderName intern(FolderName name) {
    return INTERNER.intern(name);
  }

  public FolderType getType() {
    return type;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof FolderName)) {
      return false;
    }
    FolderName other = (FolderName) o;
    // Objects.equal treats two null viewer ids as equal, so names of one type made without a
    // viewer context are equal.
    return type.equals(other.type) && Objects.equal(viewerId, other.viewerId);
  }

  @Override
  public int hashCode() {
    return Objects.hashCode(type, viewerId);
  }

  @Override
  public String toString() {
    // A null viewer prints as "null", e.g. inbox:null.
    return type + ":" + viewerId;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeParcelable(type, flags);
    parcel.writeString(viewerId);
  }
}
