/*
 * Builds a ThreadNotificationHandler from the injector, constructing a new one on each get() call.
 */
package com.facebook.orca.notify;

import android.content.Context;

import com.facebook.auth.inject.LoggedInUserIdProvider;
import com.facebook.inject.AbstractProvider;
import com.facebook.messages.ipc.FrozenNotificationFactory;
import com.facebook.messages.ipc.ThreadNotificationSender;
import com.facebook.messages.ipc.ThreadUriFactory;
import com.facebook.messages.ipc.peer.MessageNotificationPeer;
import com.facebook.multiprocess.peer.state.NotificationPeerSettings;
import com.facebook.orca.intents.ThreadIntentFactory;

public final class ThreadNotificationHandlerProvider extends AbstractProvider {

    @Override
    public final Object get() {
        // The ThreadIntentFactory instance fills the ThreadUriFactory parameter, and the logged-in
        // user id comes as a provider so the handler reads the current user each time;
        // FrozenNotificationFactory is obtained without the injector.
        return new ThreadNotificationHandler(
                getInstance(Context.class),
                ThreadNotificationSender.getInstance(this),
                FrozenNotificationFactory.getInstance(),
                ThreadIntentFactory.getInstance(this),
                LoggedInUserIdProvider.getLoggedInUserIdProvider(this),
                getInstance(NotificationPeerSettings.class, MessageNotificationPeer.class));
    }

}
