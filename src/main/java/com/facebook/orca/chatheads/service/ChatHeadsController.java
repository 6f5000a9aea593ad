/*
 * Keeps the chat heads settings in step with the count of notified threads while started. start
 * sets the started flag, pushes the current count into the settings, then subscribes a listener
 * that calls refresh on each notification change. stop unsubscribes and clears the settings. The
 * started flag makes repeated start or stop calls do nothing.
 */
package com.facebook.orca.chatheads.service;

import com.facebook.inject.InjectorApi;
import com.facebook.orca.chatheads.ChatHeadsSettings;
import com.facebook.orca.thread.ThreadNotificationListener;
import com.facebook.orca.thread.ThreadNotificationManager;

import javax.inject.Inject;

public final class ChatHeadsController {
    private final ThreadNotificationManager threadNotificationManager;
    private final ChatHeadsSettings chatHeadsSettings;
    private final ThreadNotificationListener listener;
    /**
     * Read by the listener, so a change that arrives after stop does not refresh the settings.
     */
    boolean started;

    private static ChatHeadsController createInstance(InjectorApi injectorLike) {
        return new ChatHeadsController(ThreadNotificationManager.getInstance(injectorLike), injectorLike.getInstance(ChatHeadsSettings.class));
    }

    @Inject
    public ChatHeadsController(ThreadNotificationManager threadEventBus, ChatHeadsSettings chatHeadsSettings) {
        this.threadNotificationManager = threadEventBus;
        this.chatHeadsSettings = chatHeadsSettings;
        this.listener = new ControllerStateListener(this);
    }

    public final void start() {
        if (!this.started) {
            this.started = true;
            // Refresh before subscribing so the settings hold the current count even if no change
            // ever arrives.
            refresh();
            this.threadNotificationManager.addListener(this.listener);
        }
    }

    public final void stop() {
        if (this.started) {
            this.threadNotificationManager.removeListener(this.listener);
            this.chatHeadsSettings.clear();
            this.started = false;
        }
    }

    final void refresh() {
        this.chatHeadsSettings.update(this.threadNotificationManager.getNotifiedThreadCount());
    }

    public static ChatHeadsController getInstance(InjectorApi injectorLike) {
        return createInstance(injectorLike);
    }
}
