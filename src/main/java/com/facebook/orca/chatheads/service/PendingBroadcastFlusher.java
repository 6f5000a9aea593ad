/*
 * Init listener that replays every queued broadcast through the dispatcher once the app is
 * initialized, then empties the queue.
 */
package com.facebook.orca.chatheads.service;

import com.facebook.common.init.InitListener;

final class PendingBroadcastFlusher extends InitListener {
    final ChatHeadsIntentDispatcher dispatcher;

    PendingBroadcastFlusher(ChatHeadsIntentDispatcher chatHeadsIntentDispatcher) {
        super();
        this.dispatcher = chatHeadsIntentDispatcher;
    }

    @Override
    public final void onInitialized() {
        for (PendingBroadcast pendingBroadcast : this.dispatcher.pendingBroadcasts) {
            this.dispatcher.handleBroadcast(pendingBroadcast.context, pendingBroadcast.intent, pendingBroadcast.receiver);
        }
        this.dispatcher.pendingBroadcasts.clear();
        // Clearing the reference lets a later broadcast that arrives before initialization
        // register a fresh flusher.
        this.dispatcher.initListener = null;
    }
}
