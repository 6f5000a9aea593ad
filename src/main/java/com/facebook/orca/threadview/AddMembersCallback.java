/*
 * Reacts to the outcome of the add-members service call for one activity. Both outcomes first call
 * onAddMembersDone; success then finishes the activity.
 */
package com.facebook.orca.threadview;

import com.facebook.fbservice.ops.ServiceResultCallback;
import com.facebook.fbservice.service.ServiceException;
import com.facebook.ui.errors.ErrorDialogBuilder;

final class AddMembersCallback extends ServiceResultCallback {
  final AddMembersActivity activity;

  AddMembersCallback(AddMembersActivity activity) {
    this.activity = activity;
  }

  public final void onSuccess(Object result) {
    finishActivity();
  }

  protected final void onServiceException(ServiceException error) {
    // On failure the activity is not finished. It serves as the error dialog's context, and the
    // dialog is given the exception under the generic app error title.
    AddMembersActivity.onAddMembersDone(activity);
    ErrorDialogBuilder.create(activity)
        .setTitle(com.facebook.R.string.app_error_dialog_title)
        .setServiceException(error).show();
  }

  private void finishActivity() {
    AddMembersActivity.onAddMembersDone(activity);
    activity.finish();
  }
}
