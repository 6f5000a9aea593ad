/*
 * Completion handler for one fetch started by ThreadViewContactFetcher. It writes straight into
 * the fetcher's package-visible pendingFetch and listener fields, and the fetcher's own
 * fetchContact is called again for the follow-up.
 */
package com.facebook.orca.threadview;

import com.facebook.contacts.server.FetchContactResult;
import com.facebook.debug.log.DebugLog;
import com.facebook.fbservice.ops.ServiceResultCallback;
import com.facebook.fbservice.results.DataSource;
import com.facebook.fbservice.service.DataFreshnessParam;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.ServiceException;
import com.facebook.user.model.UserKey;

// Notifies the registered ContactFetchObserver of the result, then - if the
// fetched data didn't come from the server - re-checks the server for new data.
final class ThreadViewContactFetchCallback extends ServiceResultCallback {
  /**
   * The key being fetched, kept so the follow-up server check asks for the same user.
   */
  final UserKey userKey;
  final ThreadViewContactFetcher fetcher;

  ThreadViewContactFetchCallback(ThreadViewContactFetcher fetcher, UserKey userKey) {
    this.fetcher = fetcher;
    this.userKey = userKey;
  }

  public final void onSuccess(Object result) {
    handleResult((OperationResult) result);
  }

  private void handleResult(OperationResult result) {
    // This must be cleared first: fetchContact starts a request only while pendingFetch is null,
    // so the follow-up fetch below would otherwise be skipped.
    fetcher.pendingFetch = null;
    fetcher.listener.onContactFetched(result);
    // The result data is cast to FetchContactResult; the fetcher attaches this callback only to
    // FETCH_CONTACT operations.
    FetchContactResult contactResult = (FetchContactResult) result.getResultData();
    DebugLog.debug(ThreadViewContactFetcher.TAG,
        "Fetched contact successfully, result: " + contactResult);
    if (contactResult.getDataSource() == DataSource.FROM_SERVER) {
      DebugLog.debug(ThreadViewContactFetcher.TAG, "Contact fetched from server, done.");
    } else {
      DebugLog.debug(ThreadViewContactFetcher.TAG, "Checking server for new data...");
      // If this fetch again returns data not from the server, the callback runs again and fetches
      // again. The chain ends when a result comes FROM_SERVER or a fetch fails.
      fetcher.fetchContact(userKey, DataFreshnessParam.CHECK_SERVER_FOR_NEW_DATA);
    }
  }

  protected final void onServiceException(ServiceException error) {
    // Clearing the field lets the next fetchContact call start a new request after a failure.
    fetcher.pendingFetch = null;
    fetcher.listener.onContactFetchFailed(error);
  }
}
