/*
 * Caches, per thread id, the participant list shown for a thread and the matching display names.
 * An entry is rebuilt whenever the thread's version differs from the cached one. Values are held
 * weakly, so entries can disappear once no caller holds them, and a miss simply triggers a
 * rebuild. The class also keeps the newest last-seen time per user id, resolves a thread's image
 * URI, and picks a participant key for a thread id.
 */
package com.facebook.orca.thread;

import android.net.Uri;

import com.facebook.auth.annotations.ViewerContextUserKey;
import com.facebook.auth.component.UserDataCleaner;
import com.facebook.debug.log.DebugLog;
import com.facebook.debug.log.LogLimiter;
import com.facebook.messages.model.threads.ParticipantInfo;
import com.facebook.orca.attachments.AttachmentUriHelper;
import com.facebook.orca.threads.ThreadParticipant;
import com.facebook.orca.threads.ThreadParticipantSelector;
import com.facebook.orca.threads.ThreadSummary;
import com.facebook.user.model.UserKey;
import com.google.common.base.Objects;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.MapMaker;
import com.google.common.collect.Maps;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;

import javax.inject.Inject;

public class ThreadNameCache implements UserDataCleaner {
  private static final Class<?> LOG_TAG =
      ThreadNameCache.class;
  private static final LogLimiter LOG =
      new LogLimiter();

  private final ThreadDisplayNames displayNames;
  private final AttachmentUriHelper attachmentStore;
  private final ThreadParticipantSelector participantLookup;
  private final UserKey viewerKey;

  /**
   * Thread id to entry; weak values mean the map never keeps an entry alive on its own.
   */
  private final ConcurrentMap<String, ThreadNameCacheEntry> cache;
  /**
   * User id string to newest last-seen time; setLastSeen only ever raises a stored value.
   */
  private final Map<String, Long> lastSeenTimes;

  @Inject
  public ThreadNameCache(
      ThreadDisplayNames displayNames,
      AttachmentUriHelper attachmentStore,
      ThreadParticipantSelector participantLookup,
      @ViewerContextUserKey UserKey viewerKey) {
    this.displayNames = displayNames;
    this.attachmentStore = attachmentStore;
    this.participantLookup = participantLookup;
    this.cache =
        new MapMaker()
            .initialCapacity(128)
            .concurrencyLevel(2)
            .weakValues()
            .makeMap();
    this.lastSeenTimes =
        Maps.newConcurrentMap();
    this.viewerKey = viewerKey;
  }

  public void clearCache() {
    this.cache.clear();
  }

  public List<String> getParticipantNames(ThreadSummary thread) {
    ThreadNameCacheEntry entry = this.cache.get(thread.getThreadId());
    // Rebuilds on a miss or on a stale version. For example, a cached entry for version 3 is
    // replaced when the thread now reports version 4.
    if ((entry == null) || (entry.version != thread.getVersion())) {
      entry = buildEntry(thread);
      this.cache.put(thread.getThreadId(), entry);
    }
    return entry.names;
  }

  public List<ParticipantInfo> getParticipantInfos(ThreadSummary thread) {
    ThreadNameCacheEntry entry = this.cache.get(thread.getThreadId());
    // Same lookup and rebuild rule as getParticipantNames, so both lists come from one entry and
    // stay aligned.
    if ((entry == null) || (entry.version != thread.getVersion())) {
      entry = buildEntry(thread);
      this.cache.put(thread.getThreadId(), entry);
    }
    return entry.participants;
  }

  private ThreadNameCacheEntry buildEntry(ThreadSummary thread) {
    ImmutableList<ParticipantInfo> infoList = thread.getParticipantInfos();
    ImmutableList<ThreadParticipant> participantList = thread.getParticipants();
    ImmutableList<ThreadParticipant> participantsExcludedList = thread.getExcludedParticipants();

    // A LinkedHashMap keeps participants in first-seen order and drops duplicate user keys.
    LinkedHashMap<UserKey, ParticipantInfo> info =
        Maps.newLinkedHashMap();
    // The viewer is skipped in both merge loops, so the names never include the viewer.
    for (ParticipantInfo p : infoList) {
      if (!Objects.equal(p.getUserKey(), this.viewerKey)) {
        info.put(p.getUserKey(), p);
      }
    }
    for (ThreadParticipant exclude : participantsExcludedList) {
      if (info.containsKey(exclude.getUserKey())) {
        info.remove(exclude.getUserKey());
      }
    }
    // Participants absent from the info list are appended after the existing entries, and entries
    // already present are not replaced.
    for (ThreadParticipant p : participantList) {
      if ((!Objects.equal(p.getUserKey(), this.viewerKey)) && (!info.containsKey(p.getUserKey()))) {
        info.put(p.getUserKey(), p.getParticipantInfo());
      }
    }

    ImmutableList.Builder<String> nameBuilder =
        ImmutableList.builder();
    ImmutableList.Builder<ParticipantInfo> infoBuilder =
        ImmutableList.builder();

    // A single other participant gets the full display name. If that is null, the entry ends up
    // with two empty lists and only a throttled log line.
    if (info.size() == 1) {
      ParticipantInfo participantInfo = info.values().iterator().next();
      String name = this.displayNames.getDisplayName(participantInfo);
      if (name != null) {
        infoBuilder.add(participantInfo);
        nameBuilder.add(name);
      } else {
        DebugLog.logThrottled(LOG, LOG_TAG, "ParticipantInfo [%s]", new Object[] { participantInfo });
      }
    } else {
      // Group threads use short names, falling back to getName; a participant with no usable name
      // is left out of both lists. Example: the viewer, Ann and Bob give a map of size 2, so both
      // short names are used.
      for (ParticipantInfo participantInfo : info.values()) {
        String name = this.displayNames.getShortDisplayName(participantInfo);
        if (Strings.isNullOrEmpty(name)) {
          name = participantInfo.getName();
        }
        if (!Strings.isNullOrEmpty(name)) {
          // Info and name are added together so index i of participants always matches index i of
          // names.
          infoBuilder.add(participantInfo);
          nameBuilder.add(name);
        }
      }
    }

    return new ThreadNameCacheEntry(thread.getVersion(), infoBuilder.build(), nameBuilder.build());
  }

  /**
   * Counts the raw participant list, which, unlike the cached lists, is not filtered for the
   * viewer.
   */
  public static int getParticipantCount(ThreadSummary thread) {
    return thread.getParticipants().size();
  }

  public Uri getThreadImageUri(ThreadSummary thread) {
    Uri imageUri = null;
    if (thread.hasThreadImage()) {
      imageUri = this.attachmentStore.getThreadImageUri(thread);
    }
    return imageUri;
  }

  public UserKey getParticipantKey(String threadId) {
    UserKey participant = null;
    // Returns null for a null id, an unknown thread, or a thread where the selector picks no
    // participant.
    if (threadId != null) {
      ThreadSummary threadData = this.displayNames.getThreadSummary(threadId);
      if (threadData != null) {
        ThreadParticipant threadParticipant = this.participantLookup.selectParticipantForThread(threadData);
        if (threadParticipant != null) {
          participant = threadParticipant.getUserKey();
        }
      }
    }
    return participant;
  }

  /**
   * Synchronized so the read, compare and put happen as one step against other callers. Example:
   * with 100 stored, 90 is ignored, 100 is ignored, and 150 replaces it.
   */
  public synchronized void setLastSeen(UserKey userKey, long lastSeenTime) {
    if (userKey != null) {
      Long l = this.lastSeenTimes.get(userKey.getId());
      if ((l == null) || (l.longValue() < lastSeenTime)) {
        this.lastSeenTimes.put(userKey.getId(), Long.valueOf(lastSeenTime));
      }
    }
  }

  public Long getLastSeen(UserKey userKey) {
    Long lastSeen = null;
    if (userKey != null) {
      lastSeen = this.lastSeenTimes.get(userKey.getId());
    }
    return lastSeen;
  }

  @Override
  public void clearUserData() {
    clearCache();
  }
}
