/*
 * Runnable wrapper that dispatches its one held event on whatever thread calls run.
 */
package com.facebook.orca.chatheads.service;

import com.facebook.common.events.Event;

final class EventRunnable implements Runnable {
    final Event event;
    final ChatHeadService service;

    EventRunnable(ChatHeadService chatHeadService, Event event) {
        this.service = chatHeadService;
        this.event = event;
    }

    @Override
    public final void run() {
        this.event.dispatch();
    }
}
