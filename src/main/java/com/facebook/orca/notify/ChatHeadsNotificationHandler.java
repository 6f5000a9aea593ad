/*
 * Decides, for each incoming message, whether chat heads alert the user or leave the alert to the
 * tray, and shows a chat head over inter-process calls when conditions allow. Every decision reads
 * peer settings, global or per thread, and a missing value counts as false because each check uses
 * Boolean.TRUE.equals. handleNewMessage only sets flags on the NotificationOptions;
 * showNotification reads them, claims any unconsumed sound and vibration, and marks the chat head
 * shown. The read, mark-read and clear paths close chat heads and do nothing while the chat-heads
 * flag is off.
 */
package com.facebook.orca.notify;

import android.app.KeyguardManager;

import com.facebook.chatheads.ipc.ChatHeadsIpcClient;
import com.facebook.chatheads.ipc.ChatHeadsNotificationBuilder;
import com.facebook.common.hardware.ScreenStateChecker;
import com.facebook.messages.ipc.peer.MessageNotificationPeer;
import com.facebook.messages.ipc.peer.NotificationPeerKeys;
import com.facebook.multiprocess.peer.state.NotificationPeerSettings;
import com.facebook.orca.chatheads.ChatHeadsSettings;
import com.facebook.orca.chatheads.annotations.IsChatHeadsEnabled;

import javax.inject.Inject;
import javax.inject.Provider;

public class ChatHeadsNotificationHandler extends BaseNotificationHandler {
    /**
     * Read through get() on every call rather than once at construction, so each method sees the
     * flag's current value.
     */
    private final Provider<Boolean> chatHeadsEnabled;
    private final ChatHeadsSettings threadStore;
    private final KeyguardManager keyguardManager;
    private final MessageStore messageStore;
    private final ChatHeadsIpcClient chatHeadsClient;
    private final NotificationPeerSettings peerSettings;
    
    private final ScreenStateChecker screenStateChecker;
    
    @Inject
    public ChatHeadsNotificationHandler(
    		@IsChatHeadsEnabled Provider<Boolean> chatHeadsEnabled,
            ChatHeadsSettings threadStore,
            KeyguardManager keyguardManager,
            MessageStore messageStore,
            ChatHeadsIpcClient chatHeadsClient,
            @MessageNotificationPeer NotificationPeerSettings peerSettings,
            ScreenStateChecker screenStateChecker)
    {
    	this.chatHeadsEnabled = chatHeadsEnabled;
        this.threadStore = threadStore;
        this.keyguardManager = keyguardManager;
        this.messageStore = messageStore;
        this.chatHeadsClient = chatHeadsClient;
        this.peerSettings = peerSettings;
        this.screenStateChecker = screenStateChecker;
    }

    @Override
    protected final void handleNewMessage(NewMessageNotification notification) {
        String threadId = notification.getMessage().getThreadId();
        NotificationOptions options = notification.getOptions();

        // With chat heads off the tray takes the alert and the other checks are skipped.
        if (!chatHeadsEnabled.get()) {
            options.setDeferToTray(true);
        }
        else if (Boolean.TRUE.equals(peerSettings.getValue(NotificationPeerKeys.threadChatHeadOpenKey(threadId)))) {
            options.setAlertUser(true);
        } else {
            // Both peer values are read before they are combined
            boolean chatHeadsMuted = Boolean.TRUE.equals(peerSettings.getValue(NotificationPeerKeys.CHAT_HEADS_MUTED));
            boolean threadMuted = Boolean.TRUE.equals(peerSettings.getValue(NotificationPeerKeys.threadMutedKey(threadId)));
            // The tray is used when either the global chat-head mute or this thread's mute is set.
            if (chatHeadsMuted || threadMuted)
            {
                options.setDeferToTray(true);
            } else if (peerSettings.getBoolean(NotificationPeerKeys.TRAY_WHEN_SCREEN_OFF) &&
                    !screenStateChecker.isScreenOn())
            {
                options.setDeferToTray(true);
            } else {
                options.setAlertUser(true);
            }
        }
    }

    @Override
    protected final void showNotification(NewMessageNotification notification) {
        // Any of three conditions suppresses the chat head: the options block it, the app is in
        // the foreground while a chat head is expanded, or the device is locked while the message
        // store reports an active thread.
        if (notification.getOptions().isChatHeadBlocked() ||
                (Boolean.TRUE.equals(peerSettings.getValue(NotificationPeerKeys.APP_IN_FOREGROUND)) &&
                        Boolean.TRUE.equals(peerSettings.getValue(NotificationPeerKeys.CHAT_HEAD_EXPANDED))) ||
                (keyguardManager.inKeyguardRestrictedInputMode() &&
                        messageStore.getActiveThread() != null))
        {
            return;
        }

        NotificationOptions options = notification.getOptions();
        // Checking isChatHeadShown keeps a second call with the same options from showing another
        // chat head; silent messages never get one.
        if (options.isChatHeadShown() || notification.getMessage().isSilent()) return;

        String threadId = notification.getMessage().getThreadId();
        // Low-priority messages get a chat head only when their thread's chat head is open or a
        // chat head is expanded.
        if (!notification.isHighPriority() &&
                !Boolean.TRUE.equals(peerSettings.getValue(NotificationPeerKeys.threadChatHeadOpenKey(threadId))) &&
                !Boolean.TRUE.equals(peerSettings.getValue(NotificationPeerKeys.CHAT_HEAD_EXPANDED)))
        {
            return;
        }

        boolean skipSound = false;
        boolean skipVibration = false;

        // skipSound ends up true exactly when this call is the one that consumes the sound, and
        // stays false if it was already consumed; vibration follows the same rule.
        if (!options.isSoundConsumed()) {
            skipSound = true;
            options.consumeSound();
        }

        if (!options.isVibrationConsumed()) {
            skipVibration = true;
            options.consumeVibration();
        }

        chatHeadsClient.showChatHead(
                new  ChatHeadsNotificationBuilder()
                .setMessage(notification.getMessage())
                .setSkipSound(skipSound)
                .setSkipVibration(skipVibration)
                .build());
        // Recorded after the IPC call, so the isChatHeadShown check above returns early on any
        // later call.
        options.markChatHeadShown();
    }


    @Override
    protected final void handleReadThread(ReadThreadNotification notification) {
    	if (!chatHeadsEnabled.get()) return;

        // An empty thread list closes nothing; each id is closed with the reason read_on_web.
        for (String id: notification.getReadThreads().getThreadIds()) {
            chatHeadsClient.closeThread(id, "read_on_web");
        }
    }

    @Override
    public final void markThreadRead(String threadId) {
    	if (!chatHeadsEnabled.get()) return;

    	chatHeadsClient.closeThread(threadId, null);
    }

    @Override
    public final void clearAll() {
    	if (!chatHeadsEnabled.get()) return;

        chatHeadsClient.closeAll();
    }
}
