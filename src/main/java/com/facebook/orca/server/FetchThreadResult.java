/*
 * Holds the outcome of a single-thread fetch: the base data source and time, the thread summary
 * and a messages collection, parcelled in that order. Readers mostly go through getMessages, which
 * turns a missing collection into an empty list so callers need no null check.
 */
package com.facebook.orca.server;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.fbservice.results.BaseResult;
import com.facebook.fbservice.results.DataSource;
import com.facebook.messages.model.threads.Message;
import com.facebook.orca.threads.MessagesCollection;
import com.facebook.orca.threads.ThreadSummary;
import com.google.common.collect.ImmutableList;

/** Result of FETCH_THREAD (and CREATE_THREAD): the thread's summary and its newest messages. */
public final class FetchThreadResult extends BaseResult {
  /**
   * Android's hook for rebuilding the object from a parcel; it hands the parcel to the private
   * constructor below.
   */
  public static final Parcelable.Creator<FetchThreadResult> CREATOR =
      new Parcelable.Creator<FetchThreadResult>() {
        @Override
        public FetchThreadResult createFromParcel(Parcel parcel) {
          return new FetchThreadResult(parcel);
        }

        @Override
        public FetchThreadResult[] newArray(int size) {
          return new FetchThreadResult[size];
        }
      };

  private final ThreadSummary threadSummary;
  private final MessagesCollection messagesCollection;

  public FetchThreadResult(DataSource dataSource, long clientTimeMs, ThreadSummary threadSummary,
      MessagesCollection messagesCollection) {
    super(dataSource, clientTimeMs);
    this.threadSummary = threadSummary;
    this.messagesCollection = messagesCollection;
  }

  private FetchThreadResult(Parcel parcel) {
    super(parcel);
    // The summary is read before the messages, after the base fields, mirroring writeToParcel. A
    // change to one side needs the same change to the other.
    this.threadSummary = parcel.readParcelable(ThreadSummary.class.getClassLoader());
    this.messagesCollection = parcel.readParcelable(MessagesCollection.class.getClassLoader());
  }

  /** The thread still to be made, for a result without a thread summary; none otherwise. */
  public ThreadInfo getThreadInfo() {
    return null;
  }

  public ThreadSummary getThreadSummary() {
    return threadSummary;
  }

  public MessagesCollection getMessagesCollection() {
    return messagesCollection;
  }

  /** The messages, newest first; empty when none were fetched. */
  public ImmutableList<Message> getMessages() {
    // A null collection maps to an empty ImmutableList. Otherwise the collection's own list is
    // returned as it is.
    return messagesCollection == null ? ImmutableList.<Message>of() : messagesCollection.getMessages();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    super.writeToParcel(parcel, flags);
    parcel.writeParcelable(threadSummary, flags);
    parcel.writeParcelable(messagesCollection, flags);
  }
}
