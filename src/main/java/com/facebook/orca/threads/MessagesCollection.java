package com.facebook.orca.threads;

import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.messages.model.threads.Message;
import com.facebook.user.model.User;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import javax.annotation.concurrent.Immutable;

/**
 * The loaded messages of one thread, newest first. Its metadata tells whether the list reaches
 * back to the thread's first message.
 */
@Immutable
public final class MessagesCollection implements Parcelable {
  public static final Parcelable.Creator<MessagesCollection> CREATOR =
      new MessagesCollectionCreator();

  private final String threadId;
  private final ImmutableList<Message> messages;
  private final boolean includesFirstMessage;

  public MessagesCollection(String threadId, ImmutableList<Message> messages,
      boolean includesFirstMessage) {
    this.threadId = threadId;
    this.messages = Preconditions.checkNotNull(messages);
    this.includesFirstMessage = includesFirstMessage;
  }

  /**
   * The result of merging newCollection into oldCollection: the merged list holds every message
   * of both, so it reaches the first message when either input did. The other arguments are not
   * kept.
   */
  MessagesCollection(String threadId, ImmutableList<Message> merged, boolean oldMetadata,
      MessagesCollection newCollection, MessagesCollection oldCollection,
      boolean keepOldMessageId, User viewer) {
    this(threadId, merged, oldMetadata || newCollection.getMetadata());
  }

  MessagesCollection(Parcel parcel) {
    this.threadId = parcel.readString();
    this.messages = ImmutableList.copyOf(parcel.createTypedArrayList(Message.CREATOR));
    this.includesFirstMessage = parcel.readInt() != 0;
  }

  public String getThreadId() {
    return threadId;
  }

  public ImmutableList<Message> getMessages() {
    return messages;
  }

  /** True when the list reaches back to the thread's first message. */
  public boolean getMetadata() {
    return includesFirstMessage;
  }

  public int getMessageCount() {
    return messages.size();
  }

  public Message getMessageAt(int index) {
    return messages.get(index);
  }

  public boolean isEmpty() {
    return messages.isEmpty();
  }

  /** The first (newest) message; the collection must not be empty. */
  public Message getNewestMessage() {
    return messages.get(0);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    parcel.writeString(threadId);
    parcel.writeTypedList(messages);
    parcel.writeInt(includesFirstMessage ? 1 : 0);
  }
}
