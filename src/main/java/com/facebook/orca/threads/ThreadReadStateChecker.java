/*
 * Answers two read-state questions about a ThreadSummary: whether the viewer has unread content,
 * and whether the other participants have read up to the thread's last activity. The unread check
 * compares the locally stored last-read time with the summary's last fetch time. The read-by-all
 * check uses participant read times from the summary, or, for one-to-one threads, the participant
 * chosen by ThreadParticipantSelector. Instances come from constructor injection or from create,
 * which pulls each dependency from an injector.
 */
package com.facebook.orca.threads;

import com.facebook.inject.InjectorApi;
import com.facebook.multiprocess.peer.state.NotificationPeerSettings;
import com.facebook.messages.ipc.peer.MessageNotificationPeer;
import com.facebook.messages.model.threads.ThreadsDatabase;
import com.facebook.orca.cache.ReadStateStore;
import com.facebook.user.model.UserKey;
import com.google.common.base.Objects;

import javax.inject.Inject;

public final class ThreadReadStateChecker {

  private final ReadStateStore readStateStore;
  private final ThreadsDatabase threadsDatabase;
  private final ThreadParticipantSelector participantResolver;
  private final NotificationPeerSettings notificationPeer;

  private static ThreadReadStateChecker createFromInjector(InjectorApi injector) {
    return new ThreadReadStateChecker(
        injector.getInstance(ReadStateStore.class),
        injector.getInstance(ThreadsDatabase.class),
        injector.getInstance(ThreadParticipantSelector.class),
        injector.getInstance(NotificationPeerSettings.class,
        MessageNotificationPeer.class));
  }
  
  public static ThreadReadStateChecker create(InjectorApi injector) {
    return createFromInjector(injector);
  }

  @Inject
  public ThreadReadStateChecker(
      ReadStateStore readStateStore,
      ThreadsDatabase threadsDatabase,
      ThreadParticipantSelector participantResolver,
      @MessageNotificationPeer NotificationPeerSettings notificationPeer) {
    this.readStateStore = readStateStore;
    this.threadsDatabase = threadsDatabase;
    this.participantResolver = participantResolver;
    this.notificationPeer = notificationPeer;
  }

  public boolean isUnread(ThreadSummary threadSummary) {
    // Unread exactly when the stored last-read time is strictly earlier than the last fetch time.
    // For example, read at 1000 and fetched at 1500 gives true, while equal times give false.
    return readStateStore.getLastReadTime(threadSummary.getThreadId()) < threadSummary.getLastFetchTime();
  }

  public boolean isReadByAll(ThreadSummary threadSummary) {
    // A participant counts as having read the thread when their last-read time is at least this
    // value. With activity at 2000, a read time of 1999 fails and 2000 passes.
    long timestamp = threadSummary.getLastActivityTime();
    // Group threads need every participant other than the viewer to pass. An empty participant
    // list, or one holding only the viewer, yields true.
    if (threadSummary.isGroupThread()) {
      UserKey self = readStateStore.getViewerKey();
      
      // Check all other participants except ourselves to see if they've seen
      // the most recent message
      for (ThreadParticipant participant : threadSummary.getParticipants()) {
        if (!Objects.equal(self, participant.getUserKey())) {
          if (participant.getLastReadTime() < timestamp) {
            return false;
          }
        }
      }
      return true;
    } else {
      // One-to-one threads check only the participant picked as the other side, and the result is
      // false when none is found.
      ThreadParticipant participant = participantResolver.selectOtherParticipant(threadSummary);
      return participant != null && participant.getLastReadTime() >= timestamp;
    }
  }
}
