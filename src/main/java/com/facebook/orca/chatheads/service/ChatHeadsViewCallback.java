/*
 * Bridges chat heads view callbacks to the service. Interaction start and end drive the service's
 * interaction tracker unless its tracking-disabled provider returns true, and a dismiss request
 * dismisses the chat heads.
 */
package com.facebook.orca.chatheads.service;

import com.facebook.orca.chatheads.view.ChatHeadsViewListener;

final class ChatHeadsViewCallback implements ChatHeadsViewListener {
    final ChatHeadService service;

    ChatHeadsViewCallback(ChatHeadService chatHeadService) {
        this.service = chatHeadService;
    }

    @Override
    public final void onInteractionStart() {
        if (!this.service.trackingDisabledProvider.get()) {
            this.service.interactionTracker.start();
        }
    }

    @Override
    public final void onInteractionEnd() {
        if (!this.service.trackingDisabledProvider.get()) {
            this.service.interactionTracker.stop();
        }
    }

    @Override
    public final void onDismissRequested() {
        this.service.dismissChatHeads();
    }
}
