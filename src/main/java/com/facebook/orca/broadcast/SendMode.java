package com.facebook.orca.broadcast;

/**
 * How a broadcast goes out: DEFAULT when the send type checkbox is hidden (one recipient: the
 * thread with that person), BROADCAST as a separate message to each recipient, SINGLE_MESSAGE as
 * one message in a thread with all of them.
 */
public enum SendMode {
    DEFAULT,
    BROADCAST,
    SINGLE_MESSAGE
}
