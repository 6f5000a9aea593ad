/*
 * Starts contact fetches through the service operation factory and reports the results to one
 * ContactFetchObserver, with at most one fetch in flight. The outstanding future lives in
 * pendingFetch. ThreadViewContactFetchCallback clears it when the fetch completes, and cancelFetch
 * clears it on cancellation. setListener has to be called before a fetch completes, because the
 * callback calls the listener directly.
 */
package com.facebook.orca.threadview;

import android.os.Bundle;

import com.facebook.contacts.server.ContactsOperationTypes;
import com.facebook.contacts.server.FetchContactParams;
import com.facebook.fbservice.ops.BlueServiceOperationFactory;
import com.facebook.fbservice.ops.BlueServiceOperationFactoryProvider;
import com.facebook.fbservice.service.DataFreshnessParam;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.inject.InjectorApi;
import com.facebook.user.model.UserKey;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;

import javax.inject.Inject;

public class ThreadViewContactFetcher {
  static final Class<?> TAG = ThreadViewContactFetcher.class;
  private final BlueServiceOperationFactory operationRunner;
  ContactFetchObserver listener;
  ListenableFuture<OperationResult> pendingFetch;

  private static ThreadViewContactFetcher createInstance(InjectorApi injector) {
    return new ThreadViewContactFetcher(
        BlueServiceOperationFactoryProvider.getInstance(injector));
  }

  /**
   * Each call builds a new fetcher, so callers do not share pending state.
   */
  public static ThreadViewContactFetcher getInstance(InjectorApi injector) {
    return createInstance(injector);
  }

  @Inject
  public ThreadViewContactFetcher(BlueServiceOperationFactory operationRunner) {
    this.operationRunner = operationRunner;
  }

  public final void fetchContact(UserKey userKey, DataFreshnessParam fetchType) {
    Preconditions.checkNotNull(userKey);
    // A call made while a fetch is pending is dropped, not queued, even when its key or freshness
    // differs.
    if (pendingFetch == null) {
      Bundle params = new Bundle();
      params.putParcelable("fetchContactParams",
          new FetchContactParams(fetchType, userKey));
      pendingFetch = operationRunner
          .newOperation(ContactsOperationTypes.FETCH_CONTACT, params).start();
      Futures.addCallback(pendingFetch,
          new ThreadViewContactFetchCallback(this, userKey), MoreExecutors.directExecutor());
    }
  }

  public final void cancelFetch() {
    if (pendingFetch != null) {
      // cancel(false) does not interrupt a running operation. Clearing the field lets a new fetch
      // start at once.
      pendingFetch.cancel(false);
      pendingFetch = null;
    }
  }

  public final void setListener(ContactFetchObserver listener) {
    this.listener = listener;
  }
}
