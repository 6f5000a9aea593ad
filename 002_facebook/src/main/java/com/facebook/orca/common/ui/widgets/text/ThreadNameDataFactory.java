package com.facebook.orca.common.ui.widgets.text;

import com.facebook.inject.InjectorApi;
import com.facebook.messages.ui.name.ThreadNameInput;
import com.facebook.orca.threads.ThreadParticipant;
import com.facebook.orca.threads.ThreadSummary;
import com.google.common.collect.ImmutableList;

/** Makes the title input of a thread: its own name when it has one, and the other participants' names. */
public class ThreadNameDataFactory {
  public static ThreadNameDataFactory getInstance(InjectorApi injector) {
    return new ThreadNameDataFactory();
  }

  public ThreadNameInput createNameData(ThreadSummary summary) {
    ImmutableList.Builder<String> names = ImmutableList.builder();
    for (ThreadParticipant participant : summary.getOtherParticipants()) {
      if (participant.getName() != null) {
        names.add(participant.getName());
      }
    }
    return new ThreadNameInput(summary.hasCustomName(), summary.getThreadName(), names.build());
  }
}
