/*
 * Builds a ChatHeadsNotificationHandler by resolving its seven dependencies from the injector,
 * constructing a new handler on each get() call.
 */
package com.facebook.orca.notify;

import android.app.KeyguardManager;

import com.facebook.chatheads.ipc.ChatHeadsIpcClient;
import com.facebook.common.hardware.ScreenStateChecker;
import com.facebook.inject.AbstractProvider;
import com.facebook.messages.ipc.peer.MessageNotificationPeer;
import com.facebook.multiprocess.peer.state.NotificationPeerSettings;
import com.facebook.orca.chatheads.ChatHeadsSettings;
import com.facebook.orca.chatheads.annotations.IsChatHeadsEnabled;

public final class ChatHeadsNotificationHandlerProvider extends AbstractProvider {

    @Override
    public final Object get() {
        // The chat-heads flag is passed as a provider rather than a value, so the handler re-reads
        // it per call; the peer settings are the instance qualified by MessageNotificationPeer.
        return new ChatHeadsNotificationHandler(
                getProvider(Boolean.class, IsChatHeadsEnabled.class),
                ChatHeadsSettings.getInstance(this),
                getInstance(KeyguardManager.class),
                getInstance(MessageStore.class),
                ChatHeadsIpcClient.getInstance(this),
                getInstance(NotificationPeerSettings.class, MessageNotificationPeer.class),
                ScreenStateChecker.getInstance(this));
    }

}
