/*
 * Injector provider that assembles a new FetchChatContextsTask on each get() call. The feature
 * flag and the chat context cache are passed as providers, so they are read each time canRun runs.
 * The operation factory and the system clock are passed directly.
 */
package com.facebook.contacts.background;

import com.facebook.common.time.TimeModule;
import com.facebook.contacts.annotations.IsChatContextEnabled;
import com.facebook.contacts.cache.ChatContextCache;
import com.facebook.fbservice.ops.BlueServiceOperationFactoryProvider;
import com.facebook.inject.AbstractProvider;

public final class FetchChatContextsTaskProvider extends AbstractProvider {
  @Override
  public final Object get() {
    return createTask();
  }

  private FetchChatContextsTask createTask() {
    return new FetchChatContextsTask(
        getProvider(Boolean.class, IsChatContextEnabled.class),
        getProvider(ChatContextCache.class),
        BlueServiceOperationFactoryProvider.getInstance(this),
        TimeModule.SystemClockProvider.getInstance(this));
  }
}
