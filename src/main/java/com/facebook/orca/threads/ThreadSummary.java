/*
 * Immutable, parcelable summary of one thread as a thread list shows it, filled from a
 * ThreadSummaryBuilder or read back from a Parcel in the exact field order writeToParcel uses.
 * Several answers are derived rather than stored: the snippet prefers the last message text, a
 * canonical thread is one with an other-user key, the version hashes name and people, and whether
 * the viewer is in the thread compares the two participant lists by user key. The four participant
 * lists are held as immutable copies.
 */
package com.facebook.orca.threads;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.messages.model.threads.ParticipantInfo;
import com.facebook.orca.compose.MessageDraft;
import com.facebook.user.model.UserKey;
import com.google.common.base.Objects;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nullable;
import javax.annotation.concurrent.Immutable;

/**
 * One row of a thread list: the thread's id and name, its participants, its last message and the
 * read, archive and folder state. Built with {@link ThreadSummaryBuilder}. "participants" include
 * the viewer, "other participants" do not.
 */
@Immutable
public final class ThreadSummary implements Parcelable {
  public static final Parcelable.Creator<ThreadSummary> CREATOR = new ThreadSummaryCreator();

  private final String threadId;
  private final String threadName;
  private final long lastReadTime;
  private final long lastSeenTime;
  /**
   * Server-supplied summary text, returned by getSnippet only when lastMessageText is null.
   */
  private final String snippet;
  private final long lastFetchTime;
  private final boolean isGroup;
  /**
   * isCanonicalThread tests nothing but this key being non-null; isGroup is not consulted.
   */
  private final UserKey otherUserKey;
  private final ImmutableList<ThreadParticipant> participants;
  private final ImmutableList<ThreadParticipant> otherParticipants;
  private final ImmutableList<ParticipantInfo> participantInfos;
  private final ImmutableList<ParticipantInfo> otherParticipantInfos;
  private final long lastActivityTime;
  private final String lastMessageText;
  private final ParticipantInfo lastMessageSender;
  private final String adminMessage;
  private final String imageUrl;
  private final Uri imageUri;
  private final boolean isArchived;
  private final boolean isBlocked;
  private final boolean isUnread;
  private final boolean isHidden;
  private final FolderName folder;
  private final MessageDraft draft;

  /**
   * ImmutableList.copyOf takes a snapshot of each builder list, so later edits to those lists do
   * not reach this summary.
   */
  ThreadSummary(ThreadSummaryBuilder builder) {
    threadId = builder.getThreadId();
    threadName = builder.getThreadName();
    lastReadTime = builder.getLastReadTime();
    lastSeenTime = builder.getLastSeenTime();
    snippet = builder.getSnippet();
    lastFetchTime = builder.getLastFetchTime();
    isGroup = builder.isGroup();
    otherUserKey = builder.getOtherUserKey();
    participants = ImmutableList.copyOf(builder.getParticipants());
    otherParticipants = ImmutableList.copyOf(builder.getOtherParticipants());
    participantInfos = ImmutableList.copyOf(builder.getParticipantInfos());
    otherParticipantInfos = ImmutableList.copyOf(builder.getOtherParticipantInfos());
    lastActivityTime = builder.getLastActivityTime();
    lastMessageText = builder.getLastMessageText();
    lastMessageSender = builder.getLastMessageSender();
    adminMessage = builder.getAdminMessage();
    imageUrl = builder.getImageUrl();
    imageUri = builder.getImageUri();
    isArchived = builder.isArchived();
    isBlocked = builder.isBlocked();
    isUnread = builder.isUnread();
    isHidden = builder.isHidden();
    folder = builder.getFolder();
    draft = builder.getDraft();
  }

  /**
   * Reads every field in the exact order writeToParcel writes it; booleans arrive as ints, and any
   * nonzero int reads as true, though the writer only uses 1 and 0.
   */
  ThreadSummary(Parcel parcel) {
    threadId = parcel.readString();
    threadName = parcel.readString();
    lastReadTime = parcel.readLong();
    lastSeenTime = parcel.readLong();
    snippet = parcel.readString();
    lastFetchTime = parcel.readLong();
    isGroup = parcel.readInt() != 0;
    otherUserKey = parcel.readParcelable(UserKey.class.getClassLoader());
    // Each typed list is rebuilt with its element CREATOR and then copied into an ImmutableList,
    // so an unparcelled summary keeps the same immutability as a built one.
    participants = ImmutableList.copyOf(parcel.createTypedArrayList(ThreadParticipant.CREATOR));
    otherParticipants =
        ImmutableList.copyOf(parcel.createTypedArrayList(ThreadParticipant.CREATOR));
    participantInfos = ImmutableList.copyOf(parcel.createTypedArrayList(ParticipantInfo.CREATOR));
    otherParticipantInfos =
        ImmutableList.copyOf(parcel.createTypedArrayList(ParticipantInfo.CREATOR));
    lastActivityTime = parcel.readLong();
    lastMessageText = parcel.readString();
    lastMessageSender = parcel.readParcelable(ParticipantInfo.class.getClassLoader());
    adminMessage = parcel.readString();
    imageUrl = parcel.readString();
    imageUri = parcel.readParcelable(Uri.class.getClassLoader());
    isArchived = parcel.readInt() != 0;
    isBlocked = parcel.readInt() != 0;
    isUnread = parcel.readInt() != 0;
    isHidden = parcel.readInt() != 0;
    folder = parcel.readParcelable(FolderName.class.getClassLoader());
    draft = parcel.readParcelable(MessageDraft.class.getClassLoader());
  }

  public String getThreadId() {
    return threadId;
  }

  @Nullable
  public String getThreadName() {
    return threadName;
  }

  /** True when the thread was given a name of its own. */
  public boolean hasCustomName() {
    // Example: a null or empty name gives false, while a name of one space gives true, since it is
    // not trimmed.
    return !Strings.isNullOrEmpty(threadName);
  }

  public long getLastReadTime() {
    return lastReadTime;
  }

  public long getLastSeenTime() {
    return lastSeenTime;
  }

  /** The last message's text when known locally, else the snippet the server sent. */
  @Nullable
  public String getSnippet() {
    // Example: lastMessageText "hi" and snippet "hello" give "hi"; with lastMessageText null the
    // result is "hello", or null when the snippet is also null.
    return lastMessageText != null ? lastMessageText : snippet;
  }

  /** A line shown as is in place of the snippet, e.g. "You sent a sticker"; null when none. */
  @Nullable
  public String getCustomSnippet() {
    return adminMessage;
  }

  public long getLastFetchTime() {
    return lastFetchTime;
  }

  public boolean isGroupThread() {
    return isGroup;
  }

  /** A canonical thread is the one-to-one thread with the other user, named by their key. */
  public boolean isCanonicalThread() {
    return otherUserKey != null;
  }

  @Nullable
  public UserKey getOtherUserKey() {
    return otherUserKey;
  }

  public ImmutableList<ThreadParticipant> getParticipants() {
    return participants;
  }

  public ImmutableList<ThreadParticipant> getOtherParticipants() {
    return otherParticipants;
  }

  /**
   * Participants who left the thread; the summary carries no such list, so it is always empty.
   */
  public ImmutableList<ThreadParticipant> getExcludedParticipants() {
    return ImmutableList.of();
  }

  public ImmutableList<ParticipantInfo> getParticipantInfos() {
    return participantInfos;
  }

  public ImmutableList<ParticipantInfo> getOtherParticipantInfos() {
    return otherParticipantInfos;
  }

  /** True when one participant is not among the other participants, i.e. the viewer is in it. */
  public boolean isUserInThread() {
    // Collects the other participants' user keys, then returns true at the first participant whose
    // key is not in that set. Example: participants A and B with others B give true through A;
    // participants B with others B give false; no participants give false. A null key is a set
    // member like any other, so a keyless participant matches a keyless other participant.
    Set<UserKey> others = new HashSet<>();
    for (ThreadParticipant participant : otherParticipants) {
      others.add(participant.getUserKey());
    }
    for (ThreadParticipant participant : participants) {
      if (!others.contains(participant.getUserKey())) {
        return true;
      }
    }
    return false;
  }

  /** Changes whenever the name or the people of the thread change; name caches compare it. */
  public long getVersion() {
    // A hash of the name and three of the people lists, widened from int to long;
    // otherParticipants is not part of it, and only equality between two versions carries meaning,
    // not their order.
    return Objects.hashCode(threadName, participants, participantInfos, otherParticipantInfos);
  }

  public long getLastActivityTime() {
    return lastActivityTime;
  }

  @Nullable
  public String getLastMessageText() {
    return lastMessageText;
  }

  @Nullable
  public ParticipantInfo getLastMessageSender() {
    return lastMessageSender;
  }

  @Nullable
  public String getAdminMessage() {
    return adminMessage;
  }

  @Nullable
  public String getImageUrl() {
    return imageUrl;
  }

  @Nullable
  public Uri getImageUri() {
    return imageUri;
  }

  public boolean hasThreadImage() {
    // Either image source is enough, e.g. a local Uri with no URL gives true.
    return imageUrl != null || imageUri != null;
  }

  public boolean isArchived() {
    return isArchived;
  }

  public boolean isBlocked() {
    return isBlocked;
  }

  public boolean isUnread() {
    return isUnread;
  }

  public boolean isHidden() {
    return isHidden;
  }

  @Nullable
  public FolderName getFolder() {
    return folder;
  }

  @Nullable
  public MessageDraft getDraft() {
    return draft;
  }

  @Override
  public String toString() {
    // Shows only the id and name, e.g. "ThreadSummary t1 (null)" for a thread with id t1 and no
    // name.
    return "ThreadSummary " + threadId + " (" + threadName + ")";
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // This order is the parcel layout; a field added here must be read at the same point in the
    // Parcel constructor, or every later field shifts.
    parcel.writeString(threadId);
    parcel.writeString(threadName);
    parcel.writeLong(lastReadTime);
    parcel.writeLong(lastSeenTime);
    parcel.writeString(snippet);
    parcel.writeLong(lastFetchTime);
    parcel.writeInt(isGroup ? 1 : 0);
    parcel.writeParcelable(otherUserKey, flags);
    // writeTypedList writes each element with its own writeToParcel, the counterpart of
    // createTypedArrayList with that element's CREATOR on read.
    parcel.writeTypedList(participants);
    parcel.writeTypedList(otherParticipants);
    parcel.writeTypedList(participantInfos);
    parcel.writeTypedList(otherParticipantInfos);
    parcel.writeLong(lastActivityTime);
    parcel.writeString(lastMessageText);
    parcel.writeParcelable(lastMessageSender, flags);
    parcel.writeString(adminMessage);
    parcel.writeString(imageUrl);
    parcel.writeParcelable(imageUri, flags);
    // The four flags go out in declaration order, archived, blocked, unread, hidden, and the
    // reader relies on that same order.
    parcel.writeInt(isArchived ? 1 : 0);
    parcel.writeInt(isBlocked ? 1 : 0);
    parcel.writeInt(isUnread ? 1 : 0);
    parcel.writeInt(isHidden ? 1 : 0);
    parcel.writeParcelable(folder, flags);
    parcel.writeParcelable(draft, flags);
  }
}
