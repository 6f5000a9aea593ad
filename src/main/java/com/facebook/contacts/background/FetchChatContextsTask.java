/*
 * Background task that fetches chat contexts from the server when the feature flag is on, the
 * cache holds none and the rate limiter allows it. canRun gates scheduling using the limiter's
 * isAllowed check, and runTask must still take a permit with tryAcquire before it starts a
 * FETCH_CHAT_CONTEXT service operation. Completion of that operation is reported through a
 * BackgroundTaskCallback. The task is tagged with ContactsTaskTag and requires network
 * connectivity and a logged-in user.
 */
package com.facebook.contacts.background;

import android.os.Bundle;

import com.facebook.backgroundtasks.AbstractBackgroundTask;
import com.facebook.backgroundtasks.BackgroundResult;
import com.facebook.backgroundtasks.BackgroundTaskCallback;
import com.facebook.backgroundtasks.TaskRequirement;
import com.facebook.common.ratelimit.SimpleRateLimiter;
import com.facebook.common.time.Clock;
import com.facebook.contacts.annotations.IsChatContextEnabled;
import com.facebook.contacts.cache.ChatContextCache;
import com.facebook.contacts.database.ContactsTaskTag;
import com.facebook.contacts.server.ContactsOperationTypes;
import com.facebook.contacts.server.FetchChatContextParams;
import com.facebook.fbservice.ops.BlueServiceOperationFactory;
import com.facebook.fbservice.ops.OperationFuture;
import com.facebook.fbservice.service.DataFreshnessParam;
import com.google.common.collect.ImmutableSet;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import java.lang.annotation.Annotation;
import java.util.EnumSet;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Provider;

public class FetchChatContextsTask extends AbstractBackgroundTask {
  private static final Class<?> TAG = FetchChatContextsTask.class;

  private final Provider<Boolean> isChatContextEnabled;
  private final Provider<ChatContextCache> chatContextCache;
  private final BlueServiceOperationFactory blueServiceOperationFactory;
  private final Clock clock;
  private final SimpleRateLimiter rateLimiter;

  @Inject
  public FetchChatContextsTask(
      @IsChatContextEnabled Provider<Boolean> isChatContextEnabled,
      Provider<ChatContextCache> chatContextCache,
      BlueServiceOperationFactory blueServiceOperationFactory,
      Clock clock) {
    super("FETCH_CHAT_CONTEXTS");
    this.isChatContextEnabled = isChatContextEnabled;
    this.chatContextCache = chatContextCache;
    this.blueServiceOperationFactory = blueServiceOperationFactory;
    this.clock = clock;
    // The limiter is built with the injected clock, a count of 2 and a 60000 ms period, and both
    // canRun and runTask consult this same instance.
    this.rateLimiter = new SimpleRateLimiter(this.clock, 2, 60000L);
  }

  @Override
  public final Set<Class<? extends Annotation>> getTaskTags() {
    return ImmutableSet.of(ContactsTaskTag.class);
  }

  @Override
  public final boolean canRun() {
    // A fetch is attempted only while the cache is empty; once contexts are stored the task stops
    // being runnable until they expire from the cache after ten minutes or are cleared on logout.
    return isChatContextEnabled.get() && rateLimiter.isAllowed() && !chatContextCache.get().hasChatContexts();
  }

  @Override
  public final Set<TaskRequirement> getRequirements() {
    return EnumSet.of(TaskRequirement.NETWORK_CONNECTIVITY, TaskRequirement.USER_LOGGED_IN);
  }

  @Override
  public final ListenableFuture<BackgroundResult> runTask() {
    // When no permit is available this returns null instead of a future, so callers of runTask
    // must handle a null result.
    if (!rateLimiter.tryAcquire()) {
      return null;
    }

    Bundle params = new Bundle();
    // The parameters travel in a Bundle under the fetchChatContextParams key, and
    // CHECK_SERVER_FOR_NEW_DATA asks for data from the server rather than local data.
    params.putParcelable(
        "fetchChatContextParams",
        new FetchChatContextParams(DataFreshnessParam.CHECK_SERVER_FOR_NEW_DATA));
    OperationFuture operation = blueServiceOperationFactory
        .newOperation(ContactsOperationTypes.FETCH_CHAT_CONTEXT, params)
        .start();

    BackgroundTaskCallback result = new BackgroundTaskCallback(TAG);
    // With the direct executor, the callback runs on whichever thread completes the operation; the
    // callback itself is returned as the task's future, so it both observes the operation and
    // carries the task result.
    Futures.addCallback(operation, result, MoreExecutors.directExecutor());
    return result;
  }
}
