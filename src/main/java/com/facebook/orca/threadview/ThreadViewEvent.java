package com.facebook.orca.threadview;

import com.facebook.fbservice.results.DataSource;
import com.facebook.orca.threads.MessagesCollection;
import com.facebook.orca.threads.ThreadSummary;

/** A loaded state of the thread: its summary, its messages and where they came from. */
public final class ThreadViewEvent {
  final ThreadSummary threadSummary;
  final MessagesCollection messages;
  final DataSource dataSource;
  final long loadTimeMs;

  ThreadViewEvent(ThreadSummary threadSummary, MessagesCollection messages, DataSource dataSource,
      long loadTimeMs) {
    this.threadSummary = threadSummary;
    this.messages = messages;
    this.dataSource = dataSource;
    this.loadTimeMs = loadTimeMs;
  }
}
