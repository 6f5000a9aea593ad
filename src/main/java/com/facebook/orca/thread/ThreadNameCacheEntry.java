/*
 * Immutable snapshot of one thread's participants and display names, tagged with the thread
 * version it was built from; names and participants are index-aligned.
 */
package com.facebook.orca.thread;

import com.facebook.messages.model.threads.ParticipantInfo;
import com.google.common.collect.ImmutableList;

import javax.annotation.concurrent.Immutable;

@Immutable
final class ThreadNameCacheEntry {
  final long version;
  final ImmutableList<ParticipantInfo> participants;
  final ImmutableList<String> names;

  ThreadNameCacheEntry(long version, ImmutableList<ParticipantInfo> participants, ImmutableList<String> names) {
    this.version = version;
    this.participants = participants;
    this.names = names;
  }
}
