/*
 * Handles message notifications for the system tray: it flags unmuted low-priority messages for
 * alerting, posts a tray notification that opens the message's thread, and clears tray entries per
 * thread or all at once on read and clear events. Every tray call is scoped to the logged-in user
 * id, read from its provider at call time.
 */
package com.facebook.orca.notify;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.facebook.auth.annotations.LoggedInUserId;
import com.facebook.messages.ipc.FrozenNewMessageNotification;
import com.facebook.messages.ipc.FrozenNotificationFactory;
import com.facebook.messages.ipc.ThreadNotificationSender;
import com.facebook.messages.ipc.ThreadUriFactory;
import com.facebook.messages.ipc.peer.MessageNotificationPeer;
import com.facebook.messages.ipc.peer.NotificationPeerKeys;
import com.facebook.messages.model.threads.Message;
import com.facebook.multiprocess.peer.state.NotificationPeerSettings;

import javax.inject.Inject;
import javax.inject.Provider;

public class ThreadNotificationHandler extends BaseNotificationHandler {
    private final Context context;
    private final ThreadNotificationSender sender;
    private final FrozenNotificationFactory frozenNotificationFactory;
    private final ThreadUriFactory uriFactory;
    private final Provider<String> loggedInUserId;
    private final NotificationPeerSettings peerSettings;

    @Inject
    public ThreadNotificationHandler(
            Context context,
            ThreadNotificationSender sender,
            FrozenNotificationFactory frozenNotificationFactory,
            ThreadUriFactory uriFactory,
            @LoggedInUserId Provider<String> loggedInUserId,
            @MessageNotificationPeer NotificationPeerSettings peerSettings)
    {
        this.context = context;
        this.sender = sender;
        this.frozenNotificationFactory = frozenNotificationFactory;
        this.uriFactory = uriFactory;
        this.loggedInUserId = loggedInUserId;
        this.peerSettings = peerSettings;
    }

    @Override
    protected final void handleNewMessage(NewMessageNotification notification) {
    	// High-priority messages are left untouched here, so only low-priority messages in threads
    	// whose peer mute value is not TRUE get the alert flag.
    	if (!notification.isHighPriority()) {
    	    String threadId = notification.getMessage().getThreadId();
            if (!Boolean.TRUE.equals(peerSettings.getValue(NotificationPeerKeys.threadMutedKey(threadId)))) {
                notification.getOptions().setAlertUser(true);
            }
    	}
    }

    @Override
    protected final void showNotification(NewMessageNotification notification) {
    	if (!notification.getOptions().isTrayNotificationBlocked()) {
	        String loggedInUserId = this.loggedInUserId.get();
	        // With no logged-in user the notification is dropped rather than posted under a null
	        // id.
	        if (loggedInUserId != null) {
	            Message message = notification.getMessage();
	            FrozenNewMessageNotification frozenNotification = frozenNotificationFactory.createNotification(
	                    message,
	                    createPendingIntent(message),
	                    loggedInUserId);
	            sender.showNotification(frozenNotification, loggedInUserId);
	        }
    	}
    }

    /**
     * Because Android matches PendingIntents on the data URI but not on extras, each thread gets
     * its own PendingIntent under request code 0; without FLAG_UPDATE_CURRENT an existing match is
     * reused unchanged, which keeps the same values since these extras never vary.
     */
    private PendingIntent createPendingIntent(Message message) {
        Uri messageUri = uriFactory.getThreadUri(message.getThreadId());
        Intent intent = new Intent(Intent.ACTION_VIEW, messageUri);
        // CLEAR_TOP brings an existing instance of the target activity forward and finishes the
        // activities above it instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("from_notification", true);
        intent.putExtra("trigger", "notification");
        return PendingIntent.getActivity(context, 0 /* requestCode */, intent, PendingIntent.FLAG_IMMUTABLE /* flags */);
    }

    /**
     * Left empty, like the two overrides below, so this handler posts nothing for friend-install,
     * failed-to-send or logged-out notifications.
     */
    @Override
    protected final void onFriendInstall(FriendInstallNotification notification) {
    }

    @Override
    protected final void onFailedToSend(FailedToSendMessageNotification notification) {
    }

    @Override
    protected final void onLoggedOut(LoggedOutMessageNotification notification) {
    }

    @Override
    protected final void handleReadThread(ReadThreadNotification notification) {
        // Delegates to markThreadRead, so each read thread's tray entry is cleared for the current
        // user id.
        for (String id: notification.getReadThreads().getThreadIds()) {
            markThreadRead(id);
        }
    }

    @Override
    public final void clearAll() {
        sender.clearAll(loggedInUserId.get());
    }

    @Override
    public final void markThreadRead(String threadId) {
        sender.clearThread(threadId, loggedInUserId.get());
    }
}
