/*
 * Event listener that passes each received event to the owning service's static postEvent method,
 * leaving any scheduling or dispatch of the event to that service.
 */
package com.facebook.orca.chatheads.service;

import com.facebook.common.events.Event;
import com.facebook.common.events.EventListener;

final class ChatHeadServiceListener implements EventListener {
    final ChatHeadService service;

    ChatHeadServiceListener(ChatHeadService chatHeadService) {
        this.service = chatHeadService;
    }

    @Override
    public final void onEvent(Event event) {
        ChatHeadService.postEvent(this.service, event);
    }
}
