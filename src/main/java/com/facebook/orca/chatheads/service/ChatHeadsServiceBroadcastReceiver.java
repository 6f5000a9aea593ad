/*
 * Routes each chat-head broadcast action to one shared dispatcher. The public no-argument
 * constructor, which the platform needs in order to create a receiver declared in the manifest,
 * builds that dispatcher and passes it to the private constructor, which keys every action name on
 * it in an immutable map handed to the base receiver.
 */
package com.facebook.orca.chatheads.service;

import com.facebook.broadcast.ActionBroadcastReceiver;
import com.facebook.broadcast.BroadcastActionReceiver;
import com.google.common.collect.ImmutableMap;

/**
 * The manifest receiver of the chat-head requests (show, open, close, queries, primary-service
 * update); {@link ChatHeadsIntentDispatcher} answers them or passes them to {@link ChatHeadService}.
 */
public class ChatHeadsServiceBroadcastReceiver extends ActionBroadcastReceiver {
  static final Class<?> TAG = ChatHeadsServiceBroadcastReceiver.class;
  /**
   * Every map key is this prefix plus an action name, so a sender must use the same full string
   * for its broadcast to match an entry.
   */
  private static final String PREFIX = "com.rennevik.orca.chatheads.";

  public ChatHeadsServiceBroadcastReceiver() {
    this(new ChatHeadsIntentDispatcher());
  }

  private ChatHeadsServiceBroadcastReceiver(BroadcastActionReceiver dispatcher) {
    // All nine actions map to the same dispatcher instance. The Guava builder throws at build time
    // on a repeated key, so each action may be listed only once.
    super(ImmutableMap.<String, BroadcastActionReceiver>builder()
        .put(PREFIX + "ACTION_UPDATE_PRIMARY_CHAT_HEAD_SERVICE", dispatcher)
        .put(PREFIX + "ACTION_QUERY_CHAT_HEAD_SETTINGS_INTENT", dispatcher)
        .put(PREFIX + "ACTION_QUERY_CHATHEADS_ENABLED", dispatcher)
        .put(PREFIX + "ACTION_OPEN_DIVE_HEAD", dispatcher)
        .put(PREFIX + "ACTION_OPEN_CHAT_HEAD", dispatcher)
        .put(PREFIX + "ACTION_POPUP_CHAT_HEAD", dispatcher)
        .put(PREFIX + "ACTION_SHOW_CHAT_HEAD", dispatcher)
        .put(PREFIX + "ACTION_CLOSE_THREAD", dispatcher)
        .put(PREFIX + "ACTION_CLOSE_ALL", dispatcher)
        .build());
  }
}
