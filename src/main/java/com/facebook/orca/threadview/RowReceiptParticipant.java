package com.facebook.orca.threadview;

import com.facebook.messages.model.threads.ParticipantInfo;

/** One participant who has read a message, with the time they last read the thread. */
public final class RowReceiptParticipant {
  private final ParticipantInfo participant;
  private final long readTimeMs;

  public RowReceiptParticipant(ParticipantInfo participant, long readTimeMs) {
    this.participant = participant;
    this.readTimeMs = readTimeMs;
  }

  public ParticipantInfo getParticipant() {
    return participant;
  }

  public long getReadTimeMs() {
    return readTimeMs;
  }
}
