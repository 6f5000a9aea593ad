/*
 * Carries one message notification's contents between processes as a Parcelable. writeToParcel
 * writes the six fields in a fixed order, and CREATOR reads them back in that same order through
 * the public constructor.
 */
package com.facebook.messages.ipc;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Everything a tray notification for one new message shows, fixed at creation so it can be handed
 * to another process: thread, sender name, text, time, the intent a tap sends, and the user it is
 * for.
 */
public final class FrozenNewMessageNotification implements Parcelable {
  public static final Parcelable.Creator<FrozenNewMessageNotification> CREATOR =
      new Parcelable.Creator<FrozenNewMessageNotification>() {
        @Override
        public FrozenNewMessageNotification createFromParcel(Parcel parcel) {
          // Reads in the exact order writeToParcel writes: three strings, the long, the
          // PendingIntent, then the user id. Reordering either side shifts every later field, and
          // the PendingIntent is read with its own class's loader.
          return new FrozenNewMessageNotification(parcel.readString(), parcel.readString(), parcel.readString(),
              parcel.readLong(), (PendingIntent) parcel.readParcelable(PendingIntent.class.getClassLoader()),
              parcel.readString());
        }

        @Override
        public FrozenNewMessageNotification[] newArray(int size) {
          return new FrozenNewMessageNotification[size];
        }
      };

  private final String threadId;
  private final String title;
  private final String text;
  private final long timestampMs;
  private final PendingIntent pendingIntent;
  private final String userId;

  public FrozenNewMessageNotification(String threadId, String title, String text, long timestampMs,
      PendingIntent pendingIntent, String userId) {
    this.threadId = threadId;
    this.title = title;
    this.text = text;
    this.timestampMs = timestampMs;
    this.pendingIntent = pendingIntent;
    this.userId = userId;
  }

  public String getThreadId() {
    return threadId;
  }

  public String getTitle() {
    return title;
  }

  public String getText() {
    return text;
  }

  public long getTimestampMs() {
    return timestampMs;
  }

  public PendingIntent getPendingIntent() {
    return pendingIntent;
  }

  @Override
  public int describeContents() {
    // Zero means the parcel holds no special contents such as file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(threadId);
    parcel.writeString(title);
    parcel.writeString(text);
    parcel.writeLong(timestampMs);
    // The caller's flags are passed on, so the PendingIntent writes itself the way that caller
    // asks.
    parcel.writeParcelable(pendingIntent, flags);
    parcel.writeString(userId);
  }
}
