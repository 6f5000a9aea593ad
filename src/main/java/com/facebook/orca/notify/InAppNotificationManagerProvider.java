/*
 * Builds an InAppNotificationManager for the injector, looking up each constructor dependency in
 * argument order. The enabled flag and the thread-list component come as providers, so the manager
 * reads their values at each use rather than once here. Each call to get() constructs a new
 * manager.
 */
package com.facebook.orca.notify;

import android.content.ComponentName;

import com.facebook.chatheads.ipc.ChatHeadsIpcClient;
import com.facebook.common.executors.DefaultExecutorServiceProvider;
import com.facebook.common.executors.ForUiThread;
import com.facebook.common.executors.UiThreadAssertorProvider;
import com.facebook.config.application.FbAppType;
import com.facebook.multiprocess.peer.state.NotificationPeerSettings;
import com.facebook.messages.ipc.peer.MessageNotificationPeer;
import com.facebook.orca.annotations.IsInAppNotificationsEnabled;
import com.facebook.orca.emoji.EmojiSpanner;
import com.facebook.orca.threadlist.ForThreadListActivity;
import com.facebook.orca.threads.MessageTextUtil;

import java.util.concurrent.ExecutorService;

public final class InAppNotificationManagerProvider extends com.facebook.inject.AbstractProvider {

  @Override
  public final Object get() {
    return createManager();
  }

  private InAppNotificationManager createManager() {

    // Argument order must match the InAppNotificationManager constructor exactly; the two
    // ExecutorServices share a type and are told apart only by position and annotation.
    return new InAppNotificationManager(
        getProvider(Boolean.class, IsInAppNotificationsEnabled.class),
        getInstance(FbAppType.class),
        EmojiSpanner.getProvider(this),
        MessageTextUtil.getInstance(),
        DefaultExecutorServiceProvider.getInstance(this),
        getInstance(ExecutorService.class, ForUiThread.class),
        com.facebook.common.tracker.TrackerProvider.getInstance(this),
        getInstance(NotificationPeerSettings.class, MessageNotificationPeer.class),
        getProvider(ComponentName.class, ForThreadListActivity.class),
        ChatHeadsIpcClient.getInstance(this),
        UiThreadAssertorProvider.getInstance(this));
  }
}
