/*
 * Handles the outcome of a contact-delete operation for its dialog. Both paths first clear the
 * dialog's pending future, so another delete can be started. Success then logs completion and
 * dismisses the dialog, while failure shows an error dialog and leaves the confirmation open.
 */
package com.facebook.messenger.neue.dialogs;

import com.facebook.fbservice.ops.OperationResultCallback;
import com.facebook.fbservice.service.ServiceException;

final class DeleteContactCallback extends OperationResultCallback
{
  final DeleteContactDialogFragment owner;

  DeleteContactCallback(DeleteContactDialogFragment owner)
  {
    this.owner = owner;
  }

  public final void onSuccessfulResult(Object result)
  {
    handleSuccess();
  }

  private void handleSuccess()
  {
    this.owner.deleteOperationFuture = null;
    this.owner.onDeleteFinished();
    this.owner.dismiss();
  }

  protected final void onFailure(ServiceException exception)
  {
    this.owner.deleteOperationFuture = null;
    this.owner.showError(exception);
  }
}
