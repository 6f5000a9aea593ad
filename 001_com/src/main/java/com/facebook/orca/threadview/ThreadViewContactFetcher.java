package com.facebook.orca.threadview;

import android.os.Bundle;

import com.facebook.contacts.server.ContactsOperationTypes;
import com.facebook.contacts.server.FetchContactParams;
import com.facebook.fbservice.ops.OperationFactory;
import com.facebook.fbservice.ops.OperationFactoryProvider;
import com.facebook.fbservice.service.FetchPolicy;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.inject.InjectorApi;
import com.facebook.user.model.UserKey;
import com.google.common.base.Preconditions;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import javax.inject.Inject;

public class ThreadViewContactFetcher {
  static final Class<?> TAG = ThreadViewContactFetcher.class;
  private final OperationFactory operationRunner;
  ContactFetchObserver listener;
  ListenableFuture<OperationResult> pendingFetch;

  private static ThreadViewContactFetcher createInstance(InjectorApi injector) {
    return new ThreadViewContactFetcher(
        (OperationFactory) OperationFactoryProvider.getInstance(injector));
  }

  /**
   * Not a singleton: every call builds a new fetcher.
   */
  public static ThreadViewContactFetcher getInstance(InjectorApi injector) {
    return createInstance(injector);
  }

  @Inject
  public ThreadViewContactFetcher(OperationFactory operationRunner) {
    this.operationRunner = operationRunner;
  }

  /**
   * Ignored while a fetch is pending, even for another user or policy. The listener must be set
   * first, because the result callback calls it unconditionally.
   */
  public final void fetchContact(UserKey userKey, FetchPolicy fetchType) {
    Preconditions.checkNotNull(userKey);
    if (pendingFetch == null) {
      Bundle params = new Bundle();
      params.putParcelable("fetchContactParams",
          new FetchContactParams(fetchType, userKey));
      pendingFetch = (ListenableFuture<OperationResult>) operationRunner
          .newOperation(ContactsOperationTypes.FETCH_CONTACT, params).start();
      Futures.addCallback(pendingFetch,
          new ThreadViewContactFetchCallback(this, userKey));
    }
  }

  /**
   * Cancels without interrupting, then clears the slot so the next fetchContact starts a new
   * request.
   */
  public final void cancelFetch() {
    if (pendingFetch != null) {
      pendingFetch.cancel(false);
      pendingFetch = null;
    }
  }

  /**
   * Replaces any earlier observer. Only one is ever notified.
   */
  public final void setListener(ContactFetchObserver listener) {
    this.listener = listener;
  }
}
