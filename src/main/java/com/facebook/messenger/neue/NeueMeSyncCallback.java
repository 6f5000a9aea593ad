/*
 * Completes an asynchronous sync operation for the preference activity, clearing its in-progress
 * state on both success and failure.
 */
package com.facebook.messenger.neue;

import com.google.common.util.concurrent.FutureCallback;

final class NeueMeSyncCallback implements FutureCallback<Object> {
  final NeueMePreferenceActivity activity;

  NeueMeSyncCallback(NeueMePreferenceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(Object result) {
    NeueMePreferenceActivity.finishSyncOperation(this.activity);
    // Only a success refreshes the upload state, after the operation has been marked finished.
    this.activity.contactsUploadManager.refreshUploadState();
  }

  @Override
  public void onFailure(Throwable error) {
    // Failure also finishes the operation, so the activity never stays stuck in progress. The
    // error is not inspected.
    NeueMePreferenceActivity.finishSyncOperation(this.activity);
  }
}
