/*
 * Immutable record of a failed send: a message, a retriable flag and a detail string, made
 * directly, from a SendErrorBuilder or from a parcel. writeToParcel writes the message, the flag
 * as an int and then the detail, and the parcel constructor reads them back in that order.
 */
package com.facebook.messages.model.threads;

import android.os.Parcel;
import android.os.Parcelable;

import javax.annotation.concurrent.Immutable;

/** Why sending a message failed, and whether sending it again may work. */
@Immutable
public final class SendError implements Parcelable {
  public static final Parcelable.Creator<SendError> CREATOR = new SendErrorCreator();

  private final String errorMessage;
  private final boolean retriable;
  private final String failedDetail;

  public SendError(String errorMessage, boolean retriable, String failedDetail) {
    this.errorMessage = errorMessage;
    this.retriable = retriable;
    this.failedDetail = failedDetail;
  }

  SendError(SendErrorBuilder builder) {
    this(builder.getErrorMessage(), builder.isRetriable(), builder.getFailedDetail());
  }

  SendError(Parcel parcel, byte ignored) {
    // Java evaluates the arguments left to right, so the reads follow writeToParcel's order; any
    // nonzero int becomes true.
    this(parcel.readString(), parcel.readInt() != 0, parcel.readString());
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public boolean isRetriable() {
    return retriable;
  }

  public String getFailedDetail() {
    return failedDetail;
  }

  /** "permanent failure" when sending again cannot help, else "transient failure". */
  public String getType() {
    // Derived from the flag alone: a retriable error reads as a transient failure.
    return retriable ? "transient failure" : "permanent failure";
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(errorMessage);
    parcel.writeInt(retriable ? 1 : 0);
    parcel.writeString(failedDetail);
  }
}
