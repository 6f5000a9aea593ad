/*
 * Sends the result of an add-contact operation back to the dialog fragment, except when the
 * operation was cancelled.
 */
package com.facebook.messenger.neue.dialogs;

import com.facebook.contacts.server.AddContactParams;
import com.facebook.fbservice.service.OperationResult;
import com.facebook.fbservice.service.ServiceException;
import com.google.common.util.concurrent.FutureCallback;

import java.util.concurrent.CancellationException;

/** Hands the ADD_CONTACT outcome to the dialog; a cancelled lookup (dialog closed) reports nothing. */
final class AddContactFutureCallback implements FutureCallback<OperationResult> {
  private final AddContactDialogFragment fragment;
  /**
   * Kept so the failure handler can be given the phone number the request was made for.
   */
  private final AddContactParams params;

  AddContactFutureCallback(AddContactDialogFragment fragment, AddContactParams params) {
    this.fragment = fragment;
    this.params = params;
  }

  @Override
  public void onSuccess(OperationResult result) {
    fragment.onAddContactSucceeded(result);
  }

  @Override
  public void onFailure(Throwable error) {
    // A CancellationException reports nothing. Any other error is wrapped with
    // ServiceException.forException and passed on with the requested number.
    if (!(error instanceof CancellationException)) {
      fragment.onAddContactFailed(ServiceException.forException(error), params.phoneNumber);
    }
  }
}
